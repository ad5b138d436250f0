/*
 * Shows a student's monthly reports as a paged, pull-to-load list fetched from the "we0040"
 * service's "getPrcMonthlyInfo" method, and lets the user re-sort, filter and open each report.
 * Every request is built in the one shared JSONObject param, so order, status and date choices
 * stay in it across requests until they are overwritten. Each sort or filter change and each
 * KBN_CHECK_PRC return resets the page counters and both row lists, then calls getMonthlyInfo.
 * onResultReceived turns each page into adapter rows, builds the adapter on the first non-empty
 * page after a reset, and then only appends. Row taps open AE0048.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuPagingInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AE0045 extends CmpBaseActivity implements AE004xConst {

    private String                      atKbn;

    // Popup界面的成员
    private PopupWindow                 mPopupOrder;                           // 排序界面中成员
    private PopupWindow                 mPopupFilter;                          // 筛选界面的成员

    // Popup界面选择窗的按钮
    private TextView                    mtvOrder;
    private TextView                    mtvFilter;
    private TextView                    mtvAe0045Monthly;
    private TextView                    mtvAe0045NewFill;
    private TextView                    mtvAe0045NewSure;
    private TextView                    mtvAe0045Status;
    private LinearLayout                mllAe0045Status;
    private TextView                    mtvAe0045Date;
    private LinearLayout                mllAe0045Date;
    private TextView                    mtvAe004xOk;

    private RelativeLayout              mrlOrder;
    private RelativeLayout              mrlFilter;
    private PullToRefreshListView       mlistView;
    private View                        mFooter;
    private TextView                    mtvNoData;

    private ListView                    mListView;

    private SimpleAdapter               mAdapter;
    private ImageButton                 mibBackOrMenu;
    private TextView                    mtvTitle;
    private ImageButton                 mibAddOrEdit;

    // 新增的Map集合
    private List<Map<String, Object>>   mListData;                             // 存放到adapter里参数的值
    /**
     * Holds only the page just received; it is reassigned to each response's list. mListData and
     * mFinalWorklistInfo are filled in the same order and always cleared together, so index i of
     * one matches index i of the other; MonthlyAdapter and the row click depend on that.
     */
    private List<We0040StuInfoDto>      mWorklistInfo      = new ArrayList<We0040StuInfoDto>();

    /**
     * Request parameters shared by every call: order type, status, date range, ids and paging keys
     * accumulate here and are re-sent with each page.
     */
    private JSONObject                  param              = new JSONObject();
    // 已加载的所有页的数据
    private List<We0040StuInfoDto>      mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();

    /**
     * Zero until getMonthlyInfo runs, which always happens before the first request is sent.
     */
    private int                         mItemLayoutId      = 0;

    /**
     * Page count reported by the last response; sent back as "total_pages", so it is 0 on the
     * first request after a reset.
     */
    private int                         mTotalPages        = 0;
    /**
     * 1-based number of the page requested last; a pull adds one and a failed pull subtracts it
     * again.
     */
    private int                         mCurrentPageNo     = 1;

    /**
     * True means the next non-empty result creates a new MonthlyAdapter and refresh listener;
     * false means rows are appended and the existing adapter is notified.
     */
    private boolean                     mIsListInited;
    /**
     * Status filter sent as KEY_WORK_TIME_STATUS; initData sets it to FILTER_NOT_SURE and the
     * status picker replaces it.
     */
    private String                      mFilterStatus      = null;
    /**
     * Date range chosen in AE0045FilterMonthly; null until that screen returns, and passed back to
     * it so it reopens with the last choice.
     */
    private String                      mBeginDate         = null;

    private String                      mEndDate           = null;
    private String                      mTermBeginDate;                        // 开始时间
    private String                      mTermEndDate;                          // 结束时间

    /**
     * Views must exist before initData, because initData writes the status label and starts the
     * first request; listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_ae0045);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * Sets the filter's default state to "not reviewed", both the label and mFilterStatus, so the
     * two agree before the first request goes out.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        
        // 筛选按钮里默认为未批阅
        mtvAe0045Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
        Intent intent = getIntent();
        mListData = new ArrayList<Map<String, Object>>();
        atKbn = intent.getStringExtra("KEY_KBN");

        // Term bounds are only forwarded to the date picker; they are never put into the request
        // here.
        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        // Marks the list as needing a fresh adapter, so the first non-empty result builds it.
        mIsListInited = true;
        mFilterStatus = FILTER_NOT_SURE;
        getMonthlyInfo();
    }

    /**
     * Single entry point for loading from page mCurrentPageNo; callers reset the paging state
     * first when they want page 1.
     */
    private void getMonthlyInfo() {

        // mItemLayoutId is the row layout used when the adapter is next created, so it is set
        // before the request is sent.
        mItemLayoutId = R.layout.item_ae0045;
        getStuInfo();

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mrlOrder = (RelativeLayout) this.findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) this.findViewById(R.id.rlFilter);
        mlistView = (PullToRefreshListView) this.findViewById(R.id.lvMonthlyList);
        mtvNoData = (TextView) this.findViewById(R.id.tvNoData);

        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setText("月报");
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 初始化排序按钮点击展开的popupwindow
        View viewOrder = this.getLayoutInflater().inflate(R.layout.popup_ae0045_order, null);
        // The last argument makes the popup focusable; together with outside touch, a tap anywhere
        // else dismisses it and fires its dismiss listener.
        mPopupOrder = new PopupWindow(viewOrder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 可触摸，点击外部时消失
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);

        // ColorDrawable(0) is a fully transparent background for the popup.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        // 消失监听
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        // 初始化筛选按钮点击展开的popupwindow
        View viewFilter = this.getLayoutInflater().inflate(R.layout.popup_ae0045_filter, null);
        mPopupFilter = new PopupWindow(viewFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 可触摸，点击外部时消失
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);

        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // 消失监听
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mtvOrder = (TextView) this.findViewById(R.id.tvOrder);
        mtvFilter = (TextView) this.findViewById(R.id.tvFilter);
        // The three order options and the filter controls live in the popup layouts, so they are
        // looked up in the inflated popup views, not in the activity.
        mtvAe0045Monthly = (TextView) viewOrder.findViewById(R.id.tvAt0045Monthly);
        mtvAe0045NewFill = (TextView) viewOrder.findViewById(R.id.tvAt0045NewFill);
        mtvAe0045NewSure = (TextView) viewOrder.findViewById(R.id.tvAt0045NewSure);

        mtvAe0045Status = (TextView) viewFilter.findViewById(R.id.tvAe0045Status);
        mllAe0045Status = (LinearLayout) viewFilter.findViewById(R.id.llAe0045Status);
        mtvAe0045Date = (TextView) viewFilter.findViewById(R.id.tvAe0045Date);
        mllAe0045Date = (LinearLayout) viewFilter.findViewById(R.id.llAe0045Date);
        mtvAe004xOk = (TextView) viewFilter.findViewById(R.id.tvAe0045Ok);
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    /**
     * Both this method and setOnClickListener route every click to onClick, which dispatches on
     * the view id.
     */
    public void setListeners() {

        this.setOnClickListener();

    }

    /**
     * 设置监听事件.
     */
    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAe0045Monthly.setOnClickListener(this);
        mtvAe0045NewFill.setOnClickListener(this);
        mtvAe0045NewSure.setOnClickListener(this);
        mllAe0045Status.setOnClickListener(this);
        mllAe0045Date.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);
        // Only rows from mFinalWorklistInfo can be clicked, and mListView is assigned the first
        // time a page arrives with rows, so it is set by the time a row can be tapped.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AE0045.this, AE0048.class);
                // The click position counts the list's header views (the pull list's loading
                // header); without them it indexes mFinalWorklistInfo, in the order the rows were
                // added.
                We0040StuInfoDto dto = mFinalWorklistInfo.get(position - mListView.getHeaderViewsCount());

                intent.putExtra("KEY_RPT_ID", dto.rptId);
                intent.putExtra("KEY_SCH_ID", dto.schId);
                intent.putExtra("prcPeriodId", dto.prcPeriod);
                intent.putExtra("cmpConfirmFlg", dto.confirmFlg);
                // On return, onActivityResult reloads the whole list only if AE0048 finishes with
                // result code KBN_CHECK_PRC.
                startActivityForResult(intent, KBN_CHECK_PRC);

            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }
        else if (v.getId() == R.id.tvOrder) {
            // Opening either popup switches its tab to blue with an up arrow and dims the page;
            // the matching dismiss listener restores the gray text, down arrow and full opacity.
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvOrder.setTextColor(getResources().getColor(R.color.blue));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            // 以哪个控件为基准，在下面显示 title
            mPopupOrder.showAsDropDown(mrlOrder);
            // 0.5 dims the activity root while the popup is open; both dismiss listeners set it
            // back to 1.0.
            backgroundAlpha(0.5f);

        }
        else if (v.getId() == R.id.tvFilter) {
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(getResources().getColor(R.color.blue));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            // 以哪个控件为基准，在下面显示 title
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha(0.5f);

        }
        else if (v.getId() == R.id.tvAt0045Monthly) {

            // Each order option highlights itself, grays the other two, and reloads from page 1
            // with its own KEY_ORDER_TYPE value; the default order passes null for that key.
            this.mtvAe0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            this.mtvAe0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            this.mtvAe0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // All three lists and both page counters are reset before reloading; otherwise the new
            // order's first page would be appended to the old rows.
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(this.param, "KEY_ORDER_TYPE", null);
            getMonthlyInfo();

        }
        else if (v.getId() == R.id.tvAt0045NewFill) {

            this.mtvAe0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            this.mtvAe0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            this.mtvAe0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(this.param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_FILL);
            getMonthlyInfo();

        }
        else if (v.getId() == R.id.tvAt0045NewSure) {

            this.mtvAe0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            this.mtvAe0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            this.mtvAe0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(this.param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_SURE);
            getMonthlyInfo();

        }
        else if (v.getId() == R.id.llAe0045Status) {// 状态

            // The status picker gets the current value and reports back through onActivityResult
            // with result code KBN_STATUS; nothing is reloaded until OK is tapped.
            Intent intent = new Intent(AE0045.this, AE004XFilterStatus.class);
            intent.putExtra("status", mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);

        }
        else if (v.getId() == R.id.llAe0045Date) {// 设置日期

            // The date picker gets the current range plus the term bounds, and its choice comes
            // back with result code KBN_DATE.
            Intent intent = new Intent(AE0045.this, AE0045FilterMonthly.class);
            intent.putExtra("beginTime", mBeginDate);
            intent.putExtra("endTime", mEndDate);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivityForResult(intent, KBN_DATE);

        }
        else if (v.getId() == R.id.tvAe0045Ok) {// OK键

            // OK only resets and reloads; the status and date chosen earlier are already stored in
            // param and mFilterStatus by onActivityResult.
            mPopupFilter.dismiss();
            mListData.clear();
            mFinalWorklistInfo.clear();
            mWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;

            getMonthlyInfo();

        }

    }

    /**
     * Rewrites status, student id, school id, paging and practice period on every call, then runs
     * the request on asyncThreadPool; the reply reaches onResultReceived because this activity is
     * its listener.
     */
    private void getStuInfo() {

        super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        // Student and school ids are read from the launching intent each time, so they never
        // change while this screen is open.
        super.setJSONObjectItem(param, "KEY_STU_ID", getIntent().getStringExtra("KEY_STU_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages)); // 总页数
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo)); // 当前页面
        super.setJSONObjectItem(param, "prcPeriodId", super.getCmpUserDto().prcPeriodId); // 实践区间
        WebServiceTool task = new WebServiceTool(this, param, "we0040", "getPrcMonthlyInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * Sends the same request with only the two paging keys refreshed, reusing whatever else param
     * already holds.
     */
    private void getWorkInfo() {

        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages)); // 总页数
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo)); // 当前页面
        WebServiceTool task = new WebServiceTool(this, param, "we0040", "getPrcMonthlyInfo");

        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    /**
     * 设置背景的透明度.
     * 
     * @param bgAlpha
     *            透明度
     */
    public void backgroundAlpha(float bgAlpha) {

        // Changes the alpha of the root view llAe0045Activity, not of the window.
        findViewById(R.id.llAe0045Activity).setAlpha(bgAlpha);

    }

    /**
     * Branches are chosen by resultCode, not requestCode, so each child screen must finish with
     * its own KBN_ value for its result to be handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 返回状态过滤数据
        if (resultCode == KBN_STATUS) {
            // Assumes the child returned an intent with extras; the value chosen decides the
            // label: FILTER_NOT_SURE gives prcConfirmFlg_0, FILTER_SURE gives prcConfirmFlg_1,
            // anything else, null included, gives "all".
            mFilterStatus = intent.getExtras().getString("status");

            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {

                mtvAe0045Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            }
            else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvAe0045Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_1));

            }
            else {
                mtvAe0045Status.setText(getResources().getText(R.string.common_all));
            }
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        }
        // 返回开始和结束时间过滤数据
        else if (resultCode == KBN_DATE) {
            // Either bound may be empty. For example, a begin date with no end date makes the
            // label "<begin>以后", an end date alone makes "<end>以前", both make "<begin> ~ <end>",
            // and neither makes "all".
            mBeginDate = intent.getExtras().getString("beginTime");
            String beginDispDate = DateUtil.changeDisplayDate(mBeginDate, "-");
            mEndDate = intent.getExtras().getString("endTime");
            String endDispDate = DateUtil.changeDisplayDate(mEndDate, "-");

            if (StringUtil.isEmpty(beginDispDate) && StringUtil.isEmpty(endDispDate)) {
                mtvAe0045Date.setText(getResources().getText(R.string.common_all));
            }
            else if (StringUtil.isEmpty(endDispDate)) {
                mtvAe0045Date.setText(new StringBuilder(beginDispDate).append("以后").toString());
            }
            else if (StringUtil.isEmpty(beginDispDate)) {
                mtvAe0045Date.setText(new StringBuilder(endDispDate).append("以前").toString());
            }
            else {
                mtvAe0045Date.setText(StringUtil.getJoinString(beginDispDate, " ", "~", " ", endDispDate));
            }
            // Raw dates, not the display strings, go into the request.
            super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);
        }
        // 返回数据初始化
        else if (resultCode == KBN_CHECK_PRC) {
            // mAdapter must already exist here; that is the case because this result follows a tap
            // on a row of a loaded list.
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            // The adapter is notified right after its backing list is emptied, so it stops showing
            // rows that mFinalWorklistInfo no longer holds.
            mAdapter.notifyDataSetChanged();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;

            getMonthlyInfo();
        }

    }

    /**
     * 接收月报列表数据并显示.
     */
    @Override
    public void onResultReceived(String result, String methodName) {

        // Replies with a null method name are ignored.
        if (methodName != null) {
            // "SYSTEM_ERR" to a pull ends the pull and steps the page back, keeping the rows
            // already shown; to the first page it shows an empty no-data text and hides the list.
            if (StringUtil.isEquals(result, "SYSTEM_ERR") && mCurrentPageNo > 1) {
                mlistView.onRefreshComplete();
                mCurrentPageNo--;
            }
            else if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("");
                mlistView.setVisibility(View.GONE);

            }
            else {

                // totalPageNo from each response replaces mTotalPages, so the pull limit follows
                // the server's latest count.
                We0040StuPagingInfoDto dto = WSHelper.getResData(result,
                    new TypeToken<We0040StuPagingInfoDto>() {
                    }.getType());
                mTotalPages = dto.totalPageNo;

                // 取得页数

                mWorklistInfo = dto.detailDtoList;
                // An empty detail list, even on a later page, hides the list and shows the
                // response's noData text without ending the pull.
                if (mWorklistInfo.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlistView.setVisibility(View.VISIBLE);
                    // Each DTO becomes one map row; only the six keys given to the adapter are
                    // bound by SimpleAdapter, and the remarks and star counts are set in
                    // MonthlyAdapter.getView from mFinalWorklistInfo.
                    for (We0040StuInfoDto dtoReal : mWorklistInfo) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("rptId", dtoReal.rptId);
                        item.put("rptDay", dtoReal.rptDay);
                        item.put("cmpConfirmFlg", dtoReal.confirmFlg);
                        item.put("comment", dtoReal.comment);
                        item.put("createDt", dtoReal.createDt);
                        item.put("name", dtoReal.name);
                        item.put("schNm", dtoReal.schNm);
                        item.put("teaRemark", dtoReal.teaRemark);
                        item.put("empRemark", dtoReal.empRemark);
                        mListData.add(item);
                    }
                    // Appending after the map rows keeps both lists the same length, so a position
                    // means the same report in each.
                    mFinalWorklistInfo.addAll(mWorklistInfo);

                    // Flag is cleared first, so later pages of this reset go to the notify branch
                    // instead of building another adapter.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new MonthlyAdapter(this,
                            mListData,
                            mItemLayoutId,
                            new String[] { "rptDay",
                                "cmpConfirmFlg",
                                "comment",
                                "createDt",
                                "name",
                                "schNm" },

                            new int[] { R.id.tvAE0045PrcDay,
                                R.id.tvAE0045PrcStatus,
                                R.id.tvAE0045DailyContent,
                                R.id.tvAE0045CreateDate,
                                R.id.tv_name,
                                R.id.tv_class, });

                        mListView = mlistView.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        // Only pulling from the bottom is enabled, which loads the next page;
                        // there is no pull-down refresh.
                        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                                // Example with totalPageNo 3: pulls request pages 2 and then 3;
                                // the next pull finds 3 == 3, sends nothing, and after 1000 ms
                                // ends the pull and shows message "_0054".
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo = mCurrentPageNo + 1;
                                    getStuInfo();

                                }
                                else {
                                    // The delay keeps the loading footer visible briefly before it
                                    // is closed and the message shown.
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlistView.onRefreshComplete();
                                            getActivity().showErrorMsg(getActivity().getMessage("_0054"));
                                        }
                                    }, 1000);
                                    // 判断不加载
                                }
                            }
                        });
                        // The adapter is set on both the inner ListView and the pull wrapper.
                        mlistView.setAdapter(mAdapter);

                    }
                    else {
                        mAdapter.notifyDataSetChanged();
                    }

                    // Ends the pull after the new rows are in place, on both the first and later
                    // pages.
                    mlistView.onRefreshComplete();

                }
                else {
                    // On the first page this is the only way the no-data view appears with text;
                    // the error branch above shows it empty.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(dto.noData);
                    mlistView.setVisibility(View.GONE);

                }
            }

        }

    }

    /**
     * SimpleAdapter that binds the six map fields, then fills remarks, visibility and star ratings
     * from the DTO at the same position in mFinalWorklistInfo.
     */
    protected class MonthlyAdapter extends SimpleAdapter {

        public MonthlyAdapter(Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {

            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // After super.getView the status cell holds confirmFlg as text, or an empty string
            // when it is null, which the remark check below reads.
            View view = super.getView(position, convertView, parent);

            TextView tvPrcJudgeResult = (TextView) view.findViewById(R.id.tvAE0045PrcStatus);
            LinearLayout llRemark = (LinearLayout) view.findViewById(R.id.llRemark);

            RatingBar rbCompanyRemarkStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar);
            RatingBar rbCompanyRemarkStar2 = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2);

            TextView tvTeaRemark = (TextView) view.findViewById(R.id.tvComments);
            TextView tvEmpRemark = (TextView) view.findViewById(R.id.tvCompComments);

            // 备注信息
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaRemark)) {
                // Empty or null remarks show the placeholder instead of a blank field.
                tvTeaRemark.setText("暂无评价");
            }
            else {
                tvTeaRemark.setText(mFinalWorklistInfo.get(position).teaRemark);
            }

            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).empRemark)) {
                tvEmpRemark.setText("暂无评价");
            }
            else {
                tvEmpRemark.setText(mFinalWorklistInfo.get(position).empRemark);
            }

            // The remark block is hidden only when the bound status text is exactly "[未批阅]"; every
            // other value shows it.
            if (StringUtil.isEquals(tvPrcJudgeResult.getText().toString(), "[未批阅]")) {
                llRemark.setVisibility(View.GONE);
            }
            else {
                llRemark.setVisibility(View.VISIBLE);
            }

            // 老师评分
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaJudgeStarCnt)) {
                // Star counts are parsed as floats; an empty count gives 0 stars, and a value that
                // is not a number throws NumberFormatException.
                rbCompanyRemarkStar.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).teaJudgeStarCnt));
            }
            else {
                rbCompanyRemarkStar.setRating(Float.parseFloat("0"));
            }
            // 企业评分
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).empJudgeStarCnt)) {
                rbCompanyRemarkStar2.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).empJudgeStarCnt));
            }
            else {
                rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
            }

            return view;
        }

    }

    /**
     * 监听popupwindow取消.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether from an option, OK or an outside tap, so the page
            // is never left dimmed.
            backgroundAlpha(1.0f);
            // Clears any background resource on the root view.
            findViewById(R.id.llAe0045Activity).setBackgroundResource(0);

            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));

        }
    }

    /**
     * 监听popupwindow取消.
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Same restore steps as the filter listener, applied to the order tab.
            backgroundAlpha(1.0f);
            findViewById(R.id.llAe0045Activity).setBackgroundResource(0);

            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));

        }
    }

}
