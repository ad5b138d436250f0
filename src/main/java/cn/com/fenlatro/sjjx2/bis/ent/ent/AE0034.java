/*
 * Lists three reply-status filters and hands the chosen one back to the caller. onIcCreate binds
 * the views, fills the list through ReplyStatusAdapter and then attaches listeners. A tap puts the
 * chosen label in the replyStatus extra, sets result code 10000 and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;

import java.util.ArrayList;
import java.util.List;

public class AE0034  extends CmpBaseActivity {

    private ImageButton ibBackOrMenu;// 返回按钮
    private ListView lvMyReport;// 展示列表
    private List<String> replyStatusLists ;// 回复状态列表
    private ReplyStatusAdapter replyStatusAdapter; // 回复状态适配器

    /**
     * 初始化数据接口
     */
    @Override
    public void initData(Bundle pSavedInstanceState) {
        // Positions 0, 1 and 2 follow this insertion order, and the label text itself is what gets
        // returned, not the position.
        replyStatusLists = new ArrayList<String>();
        replyStatusLists.add("全部");
        replyStatusLists.add("未回复");
        replyStatusLists.add("已回复");
        replyStatusAdapter = new ReplyStatusAdapter(this,replyStatusLists);
        lvMyReport.setAdapter(replyStatusAdapter);
    }

    /**
     * 初始化界面接口
     */
    @Override
    public void initView(Bundle pSavedInstanceState) {
        lvMyReport = (ListView)findViewById(R.id.lvMyReport);
        ibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
    }

    /**
     * 设置监听事件
     */
    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
        // 选择回复状态之后返回到上一个页面
        lvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("replyStatus",replyStatusLists.get(position));
                // Callers must check for result code 10000; leaving through the back button
                // finishes without this result or extra.
                setResult(10000,intent);
                finish();
            }
        });
    }

    @Override
    public void onIcCreate(Bundle pSavedInstanceState) {
        setContentView(R.layout.activity_ae0034);
        // This order is required: initData sets the adapter on lvMyReport and setOnClickListener
        // uses ibBackOrMenu, and both views are bound only in initView.
        initView(pSavedInstanceState);
        initData(pSavedInstanceState);
        setOnClickListener();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu){
            onBackPressed();
        }
    }

    /**
     * 回复状态列表的适配器
     */
    public class ReplyStatusAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mList;

        public ReplyStatusAdapter(Context context,List<String> mList) {
            mContext = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but its TextView is looked up again on every call.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_prc, null);
            }
            TextView tvPrcPeriod = (TextView)convertView.findViewById(R.id.tvPrcPeriod);
            tvPrcPeriod.setText(mList.get(position));
            return convertView;
        }
    }
}
