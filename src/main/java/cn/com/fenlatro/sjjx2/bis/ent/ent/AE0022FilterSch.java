/*
 * Presents the schools returned by the we0020 getCmpToSchInfo call as a single-choice list and
 * returns the chosen school id and name to the screen that opened it. The class is marked
 * @Deprecated. onIcCreate runs initView, initData and setOnClickListener in that order, so the
 * views exist before initData sets the title and before listeners are attached. The reply is
 * parsed into mSchList, and when the list is non-empty, SchAdapter and the item listener are
 * attached to mlvToWhatSch. Tapping a row saves its id in mStrFilterSch, fills mIntent, sets
 * TO_SCH_REQ_CODE as the result code and finishes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020SchOfCmpUnionSchDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 所属学校
 */
@Deprecated
public class AE0022FilterSch extends CmpBaseActivity implements AE002xConst, AdapterView.OnItemClickListener {
    /**
     * Sent back through setResult; its extras are set only in onItemClick.
     */
    Intent mIntent = new Intent();
    /**
     * 填入适配器
     */
    private SchAdapter mAdpter;
    /**
     * 标题旁边“+”图标
     */
    private ImageButton mibAddOrEdit;
    /**
     * 标题左侧返回图标
     */
    private ImageButton mibBackOrMenu;
    /**
     * 标题
     */
    private TextView mtvTitle;
    /**
     * 控件
     */
    private ListView mlvToWhatSch;
    /**
     * 过滤条件
     */
    private String mStrFilterSch = null;
    /**
     * 获取list数据
     */
    private List<We0020SchOfCmpUnionSchDto> mSchList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_ae0022_sch);
        // 初始化视图组件
        initView(savedInstanceState);
        // 初始化取数据
        initData(savedInstanceState);
        // 为组件设置监听
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // findViewById is generic here, so the views need no casts.
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        mlvToWhatSch = findViewById(R.id.lvToWhatSch);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.ae0023_to_sch));
        Intent intent = getIntent();
        // The caller's current school id, or null when the extra is missing; it decides which row
        // getView marks.
        mStrFilterSch = intent.getStringExtra("toSchIntentKey");

        // The request is sent with an empty JSON body; the reply is delivered to onResultReceived,
        // because this activity is the registered listener.
        JSONObject mSendJson = new JSONObject();
        WebServiceTool webServiceTool = new WebServiceTool(
                this, mSendJson, "we0020", "getCmpToSchInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Showing the mark on the tapped row gives immediate feedback; notifyDataSetChanged below
        // redraws every row from mStrFilterSch anyway.
        ImageView ivBeenChecked = view
                .findViewById(R.id.ivAe0023ToWhatSchNo);
        ivBeenChecked.setVisibility(View.VISIBLE);
        TextView tvToSchNo = view.findViewById(R.id.tvAe0023ToWhatSchNo);
        TextView tvToSch = view.findViewById(R.id.tvAe0023ToWhatSch);

        // The id is taken from the row's id TextView, which getView fills with schId; mAdpter is
        // always set when this listener is attached.
        mStrFilterSch = tvToSchNo.getText().toString();
        // 实时刷新adpter，确认哪一项被选中
        mAdpter.notifyDataSetChanged();

        // 将所属学校编号传回
        mIntent.putExtra("toSchIntentKey", mStrFilterSch);
        // 传回所属学校 名称
        mIntent.putExtra("toSchIntentTextKey",
                tvToSch.getText().toString());
        // 回到筛选界面
        setResult(TO_SCH_REQ_CODE, mIntent);
        // The name is returned under toSchIntentTextKey, with Text before Key, unlike the id key,
        // so the caller must read that exact key.
        finish();

    }

    /**
     * ws返回
     */

    @Override
    public void onResultReceived(String response, String methodName) {
        // Replies without a method name are ignored, and only getCmpToSchInfo is handled.
        if (methodName == null) {
            return;
        }
        switch (methodName) {
            case "getCmpToSchInfo":
                if (!StringUtil.isEquals(response, "SYSTEM_ERR")) {
                    mSchList = WSHelper
                            .getResData(response,
                                    new TypeToken<List<We0020SchOfCmpUnionSchDto>>() {
                                    }.getType());
                    // SYSTEM_ERR, a null parse result or an empty list leaves the list without an
                    // adapter or item listener.
                    if (mSchList != null && 0 != mSchList.size()) {
                        mAdpter = new SchAdapter();
                        mlvToWhatSch.setAdapter(mAdpter);
                        // 监听子项点击
                        mlvToWhatSch.setOnItemClickListener(this);
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads mSchList directly, so it is only valid after onResultReceived has stored a non-empty
     * list.
     */
    private class SchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSchList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final ViewCache cache;

            // On first use, inflates a row and caches its three child views in the tag; a recycled
            // row gets them back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.filter_ae0022_sch_item, null);
                cache = new ViewCache();
                cache.toWhatSch = convertView
                        .findViewById(R.id.tvAe0023ToWhatSch);
                cache.toWhatSchNo = convertView
                        .findViewById(R.id.tvAe0023ToWhatSchNo);
                cache.toWhatSchMark = convertView
                        .findViewById(R.id.ivAe0023ToWhatSchNo);
                convertView.setTag(cache);

            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // Positions past the end of the list return the row unchanged.
            if (position < mSchList.size()) {
                cache.toWhatSch.setText(mSchList.get(position).schNm);
                // The id view holds schId so that onItemClick can read it back.
                cache.toWhatSchNo.setText(mSchList.get(position).schId);

                // 根据筛选条件给被选中项打上勾
                if (StringUtil.isEquals(mStrFilterSch, mSchList.get(position).schId)) {
                    // For example, mStrFilterSch "S1" marks only the row whose schId is "S1".
                    cache.toWhatSchMark.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtil.isEmpty(mSchList.get(position).schId) && StringUtil.isEmpty(mStrFilterSch)) {
                        // 全部列表和空筛选，默认全部选中
                        cache.toWhatSchMark.setVisibility(View.VISIBLE);
                    } else {

                        // Setting GONE clears any mark a recycled row may carry from its previous
                        // position.
                        cache.toWhatSchMark.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;

        }

        /**
         * Per-row view holder, stored as the row's tag.
         */
        private final class ViewCache {
            TextView toWhatSch;
            TextView toWhatSchNo;
            ImageView toWhatSchMark;
        }
    }


}
