/*
 * Shows a paged, searchable list of companies fetched from the "we0080" web service and returns
 * the tapped company's id and name to the calling screen. getCmpList sends the search text and
 * paging state asynchronously. onResultReceived parses the reply and appends rows to the shared
 * mlistData through getListData. The first reply with data after start or after a search builds
 * the adapter and the pull-up pager. Pulling up at the list end advances mCurrentPageNo and
 * fetches again until it equals mTotalPages, while a search resets paging and empties the shared
 * list so the next reply rebuilds the view.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx2.bis.ent.constants.web_method.WE0080Method;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080CmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0080.We0080CmpPagingDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择公司
 *
 */
public class AE0080ChooseCmp extends CmpBaseActivity implements AE008xConst, AE008xConst.IntentKey, AE008xConst.StartActivityForResult, WE0080Method {

    // 公司Dto
    private List<We0080CmpDto> mCmpDtoList;

    // 分页Dto
    private We0080CmpPagingDto pageDto;

    // 公司ID
    private String mCmpId;

    // 初始化flag
    private boolean mIsListInited;

    // 总页数
    private int mTotalPages = 0;

    // 当前页页码
    private int mCurrentPageNo = 1;

    // 后退或菜单
    private ImageButton mibBackOrMenu;
    //搜索框
    private EditText metCmpNm;
    //搜索按钮
    private TextView mtvSearch;
    //公司列表
    private ListView mlistView;
    //公司下拉列表
    private PullToRefreshListView mlvCmp;
    // 标题
    private TextView mtvTitle;
    //没有数据的时候显示
    private TextView mtvNoData;
    // 编辑按钮
    private ImageButton mibAddOrEdit;

    // 公司List数据
    private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();

    // 公司适配器
    private CmpAdapter mAdapter;

    /**
     * 页面数据初始化(取得公司列表)
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化flag
        mIsListInited = true;
        // 取得公司列表
        getCmpList();
        // The id and name are read from the clicked row view itself, whose tag and text getView
        // sets, rather than by looking the row up by position.
        mlvCmp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is a plain TextView built by CmpAdapter.getView, so the cast holds,
                // and its tag is the company id stored as a String.
                TextView cmpName = (TextView) view;
                // The result carries "cmpId" and "cmpNm" extras and is returned with result code 1
                // just before the screen closes.
                Intent intent = new Intent();
                intent.putExtra("cmpId", (String) cmpName.getTag());
                intent.putExtra("cmpNm", cmpName.getText().toString());
                // 公司选择返回结果
                AE0080ChooseCmp.this.setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * 组件初始化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mlvCmp = (PullToRefreshListView) findViewById(R.id.lvCmp);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The shared title bar's add/edit button is hidden on this screen and gets no listener.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        metCmpNm = (EditText) findViewById(R.id.etCmpNm);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0080_choose_cmp));
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mtvSearch = (TextView) findViewById(R.id.tvSearch);
    }

    /**
     * 画面监听
     */
    @Override
    public void setOnClickListener() {
        // Both buttons route to onClick, which switches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvSearch.setOnClickListener(this);
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 后退或菜单
            case R.id.ibBackOrMenu:
                // 返回上一个布局文件
                finish();
                break;
            //搜索按钮
            case R.id.tvSearch:
                // 初始化flag
                mIsListInited = true;
                // 公司List数据
                mlistData.clear();
                // 总页数
                mTotalPages = 0;
                // 当前页页码
                mCurrentPageNo = 1;
                // The search resets the page to 1 and total pages to 0, then empties mlistData in
                // place and notifies the adapter so old rows vanish at once. Clearing in place
                // matters because the adapter holds this same list object.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The previous page's DTO list is cleared as well. The mIsListInited flag set
                // above makes the next reply build a fresh adapter and pull listener.
                if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
                    mCmpDtoList.clear();
                }
                getCmpList();
                break;

        }
    }

    /**
     * 当调用Activity_onCreate时调用 处理逻辑
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first, then initData starts the first fetch and sets the
        // item listener on mlvCmp, and only then are click listeners attached.
        setContentView(R.layout.activity_ae0080_choose_cmp);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 取得公司列表数据
     *
     * @param cmpList（返回的公司列表）
     */
    private List<Map<String, Object>> getListData(List<We0080CmpDto> cmpList) {
        // Appends one map per DTO to the shared mlistData and returns that same list, so callers
        // assigning the result keep the adapter's reference. For example, two replies of 20
        // companies each leave 40 rows.
        for (We0080CmpDto dto : cmpList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cmpId", dto.cmpId);
            map.put("cmpNm", dto.cmpNm);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * 取得公司列表
     */
    private void getCmpList() {
        // The request carries the current search text, mCurrentPageNo and mTotalPages, all sent as
        // strings. On the first call the total pages value is "0".
        JSONObject cmpInfo = new JSONObject();
        setJSONObjectItem(cmpInfo, "cmpNm", this.metCmpNm.getText().toString());
        setJSONObjectItem(cmpInfo, "current_page_no", String.valueOf(mCurrentPageNo));
        //当前页总页数
        setJSONObjectItem(cmpInfo, "total_pages", String.valueOf(mTotalPages));
        // 接口通讯
        WebServiceTool transmitter = new WebServiceTool(this, cmpInfo, "we0080", "getCmpList");
        // The request runs on asyncThreadPool, so this method returns at once. The reply comes
        // back through onResultReceived with webMethod "getCmpList".
        transmitter.setOnResultReceivedListener(this);
        asyncThreadPool.execute(transmitter);
    }

    /**
     * 公司列表的Adapter
     */
    private class CmpAdapter extends BaseAdapter {
        /**
         * This is the list passed in, which is mlistData, so rows appended later appear after
         * notifyDataSetChanged without creating a new adapter.
         */
        private List<Map<String, Object>> dataList;

        private CmpAdapter(List<Map<String, Object>> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A single-line, vertically centred TextView sized from dimension resources is built
            // only when no recycled view is given. A recycled view is reused as is, since every
            // row has the same shape.
            if (convertView == null) {
                tv = new TextView(AE0080ChooseCmp.this);
                tv.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.ae0080_choose_cmp_line_height)));
                tv.setSingleLine(true);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                int tvPadding = getResources().getDimensionPixelSize(R.dimen.margin_between_20);
                tv.setPaddingRelative(tvPadding, 0, tvPadding, 0);
                tv.setLineSpacing(getResources().getDimension(R.dimen.common_line_spacing), 1.0f);
                tv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin));
            } else {
                tv = (TextView) convertView;
            }
            // Text and tag are reset on every call because recycled views still carry the previous
            // row's values. The tag is what the item listener returns as cmpId.
            tv.setText(dataList.get(position).get("cmpNm").toString());
            tv.setTag(dataList.get(position).get("cmpId").toString());
            // The row whose cmpId equals mCmpId gets an orange checkmark at its end. Every other
            // row has its drawables cleared, so a recycled view does not keep a stale mark.
            if (StringUtil.isEquals(mCmpId, dataList.get(position).get("cmpId").toString())) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
            } else {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            return tv;
        }
    }

    @Override
    public void onResultReceived(String result, String webMethod) {
        // SYSTEM_ERR undoes the page advance made in onRefresh, for example from 3 back to 2, so
        // the next pull requests page 3 again. Page 1 is never lowered, and the pull indicator is
        // reset.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // 取得失败时结束刷新，下次上拉重新取得该页
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvCmp.onRefreshComplete();
            return;
        }
        switch (webMethod) {
            // 取得公司列表
            case "getCmpList":
                //判断当前页是否有数据
                if (result.contains("noData")) {
                    // A reply containing "noData" is parsed as a paging DTO that holds the total
                    // page count, the page's companies and a no-data message. Any other reply is
                    // parsed as a bare company list without paging data.
                    Type paramPageType = new TypeToken<We0080CmpPagingDto>() {
                    }.getType();
                    pageDto = WSHelper.getResData(result, paramPageType);
                    // The server's page count is what onRefresh compares mCurrentPageNo against to
                    // decide whether another page exists.
                    mTotalPages = pageDto.totalPageNo;
                    mCmpDtoList = pageDto.we0080CmpDtoList;
                    if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
                        //有数据的时候没有显示
                        mtvNoData.setVisibility(View.GONE);
                        mlvCmp.setVisibility(View.VISIBLE);
                        mlistData = getListData(mCmpDtoList);
                        // Only the first reply with data after start or a search creates the
                        // adapter, switches the list to pull-from-end mode and registers the
                        // pager. Later pages only append and notify.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new CmpAdapter(mlistData);
                            mlistView = mlvCmp.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            mlvCmp.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvCmp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                // With mTotalPages at 3, the first two pulls request pages 2 and
                                // 3, and the third pull reaches the else branch.
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    //当前页和总页数不相等的是进入if中
                                    if (mCurrentPageNo != mTotalPages) {
                                        //页码++
                                        mCurrentPageNo++;
                                        //获取公司数据
                                        getCmpList();
                                    } else {
                                        // On the last page the pull indicator is ended after a
                                        // one-second delay and a no-more-data message is shown.
                                        mlistView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvCmp.onRefreshComplete();
                                                getActivity().showErrorMsg("没有更多数据了");
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        // The adapter is notified and then the refresh ends, so the appended rows
                        // show and the pull indicator resets.
                        mAdapter.notifyDataSetChanged();
                        mlvCmp.onRefreshComplete();
                    } else {
                        //显示没有数据
                        mtvNoData.setVisibility(View.VISIBLE);
                        //解析数据，显示没有数据的原因
                        mtvNoData.setText(pageDto.noData);
                        // On an empty page the list is hidden and the server's noData text is
                        // shown in its place.
                        mlvCmp.setVisibility(View.GONE);
                    }
                } else {
                    // This branch shows the rows and builds the adapter on first use, but it sets
                    // no pull listener or paging mode.
                    Type paramMsgType = new TypeToken<List<We0080CmpDto>>() {
                    }.getType();
                    mCmpDtoList = WSHelper.getResData(result, paramMsgType);
                    if (mCmpDtoList != null && mCmpDtoList.size() > 0) {
                        //数据展示
                        mtvNoData.setVisibility(View.GONE);
                        mlvCmp.setVisibility(View.VISIBLE);
                        mlistData = getListData(mCmpDtoList);
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new CmpAdapter(mlistData);
                            mlistView = mlvCmp.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
