/*
 * Lists selectable periods and returns the chosen one to the caller. initData sends a
 * "getEmpMschExtPrcPeriodList" request to "wc0110" on the shared thread pool with an empty JSON
 * body. onResultReceived parses the reply into We0030SchPrcDto items and shows their prcPeriodCtg
 * through PrcAdapter. A tap puts that item's prcPeriodCtg and prcPeriodId into the result intent
 * with result code 10000 and closes the screen, while the back button leaves without setting a
 * result.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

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
import cn.com.fenlatro.sjjx2.bis.ent.ent.CmpBaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0030.We0030SchPrcDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ChoosePrcActivity extends CmpBaseActivity {
    
    private ListView lvMyReport;

    private ImageButton ibBackOrMenu;

    private PrcAdapter prcAdapter;

    /**
     * Filled only when a reply arrives; the list view has no adapter before then, so item clicks
     * cannot read it while it is still null.
     */
    private List<We0030SchPrcDto> prcList;

    @Override
    public void initView(Bundle savedInstanceState) {
        lvMyReport = (ListView) findViewById(R.id.lvMyReport);
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPeriodList();

    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);

        lvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("prcPeriodCtg", prcList.get(position).prcPeriodCtg);
                intent.putExtra("prcPeriodId", prcList.get(position).prcPeriodId);
                // The caller must check for result code 10000 to read the two extras.
                setResult(10000, intent);
                finish();

            }
        });

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_prc);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /** 期间数据取得 **/
    private void getPeriodList() {
        JSONObject jsonObj = new JSONObject();
        WebServiceTool mwst = new WebServiceTool(this, jsonObj, "wc0110", "getEmpMschExtPrcPeriodList");
        mwst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mwst);

    }
    
    @Override
    public void onResultReceived(String result, String tag) {
        // A reply equal to "SYSTEM_ERR" is ignored, which leaves the list empty with no message
        // shown.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Type prcListTp = new TypeToken<List<We0030SchPrcDto>>() {
            }.getType();
            prcList = WSHelper.getResData(result, prcListTp);
            
            // A new adapter is built for each reply instead of updating the old one.
            prcAdapter = new PrcAdapter(this, prcList);
            lvMyReport.setAdapter(prcAdapter);
        }
        
    }
    
    /**
     * Adapter over the fetched list; it keeps the list reference it is given rather than a copy.
     */
    public class PrcAdapter extends BaseAdapter {

        private Context mContext;

        private List<We0030SchPrcDto> mList;

        public PrcAdapter(Context mContext, List<We0030SchPrcDto> mList) {
            this.mContext = mContext;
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
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered; reused rows just get new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_prc, null);
            }
            TextView tvPrcPeriod = ((TextView) convertView.findViewById(R.id.tvPrcPeriod));
            tvPrcPeriod.setText(mList.get(position).prcPeriodCtg);
            return convertView;
        }

    }

}
