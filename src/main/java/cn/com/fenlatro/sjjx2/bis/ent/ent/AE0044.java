/*
 * Shows a paged list of weekly reports fetched from the we0040 getPrcWeeklyInfo web service and
 * lets the user reorder, filter and open them. Requests go through getStuInfo, which writes the
 * status, ids and page numbers into the shared param object and runs a WebServiceTool on
 * asyncThreadPool. The reply comes back in onResultReceived, which appends the page to
 * mFinalWorklistInfo and mListData in step, and on the first non-empty reply builds the adapter
 * and the pull-to-load listener. Order choices reset paging and refetch at once. Filter choices
 * made in child activities are only stored in param until the filter popup's confirm button resets
 * and refetches.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040StuPagingInfoDto;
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

public class AE0044 extends CmpBaseActivity implements AE004xConst {

    private View mFooter;

    /**
     * Adapter rows, one map per report, in the same order as mFinalWorklistInfo; WeeklyAdapter
     * reads both by the same position, so they must grow and be cleared together.
     */
    private List<Map<String, Object>> mListData;

    /**
     * Inner ListView taken from the pull list when the adapter is first built; it stays null until
     * the first non-empty reply arrives.
     */
    private ListView mListView;

    /**
     * Only the items of the most recent reply; each reply replaces this reference with its own
     * list.
     */
    private List<We0040StuInfoDto> mWorklistInfo = new ArrayList<We0040StuInfoDto>();

    /**
     * True after start or a reset; the next non-empty reply builds a new adapter and clears it,
     * and later replies only notify the existing adapter.
     */
    private boolean mIsListInited;

    private SimpleAdapter mAdapter;

    private PullToRefreshListView mlistView;

    /**
     * Request body reused for every call. Keys written by the order buttons and the filter results
     * stay until overwritten, so each refetch carries the last chosen order and week range.
     */
    private JSONObject param = new JSONObject();

    // all items loaded so far across pages, in list order
    private List<We0040StuInfoDto> mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();

    private PopupWindow mPopupOrder;

    private PopupWindow mPopupFilter;

    private RelativeLayout mrlOrder;

    private RelativeLayout mrlFilter;

    /**
     * Row layout handed to WeeklyAdapter; getWeeklyInfo sets it before every fresh fetch.
     */
    private int mItemLayoutId = 0;

    /**
     * Page count from the last reply; 0 at start and after each reset, until a reply arrives.
     */
    private int mTotalPages = 0;

    /**
     * One-based number of the page last requested; the pull listener raises it and a failed pull
     * lowers it back.
     */
    private int mCurrentPageNo = 1;

    private TextView mtvTitle;

    /**
     * Sent as KEY_WORK_TIME_STATUS; starts as FILTER_NOT_SURE and changes only through the status
     * picker's result.
     */
    private String mFilterStatus = null;

    private String mBeginYear = null;
    private String mEndYear = null;
    /**
     * Week bounds chosen in AE0044FilterWeekly; an empty value leaves that side of the range open.
     */
    private String mBeginDate = null;
    private String mEndDate = null;

    private TextView mtvOrder;
    private TextView mtvFilter;
    private TextView mtvNoData;
    private ImageButton mibBackOrMenu;
    private TextView mtvAe0044Weekly;
    private TextView mtvAe0044NewFill;
    private TextView mtvAe0044NewSure;
    private ImageButton mibAddOrEdit;

    private TextView mtvAe0044Status;
    private LinearLayout mllAe0044Status;

    private TextView mtvAe0044Date;
    private LinearLayout mllAe0044Date;

    private TextView mtvAe004xOk;

    /**
     * Read from the launching intent's KEY_KBN and passed on unchanged to AE0047.
     */
    private String atKbn;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // The order matters: initView must look up the views before initData writes the status
        // label and setListeners attaches handlers to them.
        setContentView(R.layout.activity_ae0044);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The label starts at the not-confirmed text to match the initial FILTER_NOT_SURE filter
        // set below.
        mtvAe0044Status.setText(this.getResources().getText(R.string.ae0043_prcConfirmFlg_0));

        atKbn = getIntent().getStringExtra("KEY_KBN");

        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;
        mFilterStatus = FILTER_NOT_SURE;
        // Starts the first request; the list appears only once onResultReceived handles the reply.
        getWeeklyInfo();
    }

    private void getWeeklyInfo() {
        // Entry point for every fresh fetch: it fixes the row layout, then sends the current page
        // and filters.
        mItemLayoutId = R.layout.item_ae0044;
        getStuInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //orderBy and filter
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mlistView = (PullToRefreshListView) findViewById(R.id.lvWeeklyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        //returnButton
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("周报");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        View viewOrder = getLayoutInflater().inflate(R.layout.popup_ae0044_order, null);
        // The fourth argument makes the popup focusable, and with outside touch enabled a tap
        // outside it dismisses it, which runs the dismiss listener that undoes the dimming.
        mPopupOrder = new PopupWindow(viewOrder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);

        mPopupOrder.setOnDismissListener(new orderDismissListener());

        View viewFilter = getLayoutInflater().inflate(R.layout.popup_ae0044_filter, null);
        mPopupFilter = new PopupWindow(viewFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);

        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);

        // The order options live in the popup's own inflated view, so they are looked up there
        // rather than in the activity layout.
        mtvAe0044Weekly = (TextView) viewOrder.findViewById(R.id.tvAe0044Weekly);
        mtvAe0044NewFill = (TextView) viewOrder.findViewById(R.id.tvAe0044NewFill);
        mtvAe0044NewSure = (TextView) viewOrder.findViewById(R.id.tvAe0044NewSure);

        // The filter rows and the confirm button likewise come from the filter popup's view.
        mtvAe0044Status = (TextView) viewFilter.findViewById(R.id.tvAe0044Status);
        mllAe0044Status = (LinearLayout) viewFilter.findViewById(R.id.llAe0044Status);

        mtvAe0044Date = (TextView) viewFilter.findViewById(R.id.tvAe0044Date);
        mllAe0044Date = (LinearLayout) viewFilter.findViewById(R.id.llAe0044Date);

        mtvAe004xOk = (TextView) viewFilter.findViewById(R.id.tvAe0044Ok);

        mFooter = View.inflate(this, R.layout.list_footer, null);

    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAe0044Weekly.setOnClickListener(this);
        mtvAe0044NewFill.setOnClickListener(this);
        mtvAe0044NewSure.setOnClickListener(this);
        mllAe0044Status.setOnClickListener(this);
        mllAe0044Date.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped report; a result code of KBN_CHECK_PRC on
                // return reloads the list from page 1.
                Intent intent = new Intent(AE0044.this, AE0047.class);

                // position counts the list's header views (the pull list's loading header); without
                // them it indexes mFinalWorklistInfo, matching the mListData order behind the adapter.
                We0040StuInfoDto wInfoDto = mFinalWorklistInfo.get(position - mListView.getHeaderViewsCount());
                intent.putExtra("KEY_RPT_ID", wInfoDto.rptId);
                intent.putExtra("KEY_SCH_ID", wInfoDto.schId);
                intent.putExtra("prcPeriodId", wInfoDto.prcPeriod);
                intent.putExtra("cmpConfirmFlg", wInfoDto.confirmFlg);
                intent.putExtra("KEY_KBN", atKbn);
                startActivityForResult(intent, KBN_CHECK_PRC);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Opening a popup turns its label blue with an up
        // arrow and dims the page to half alpha; the popup's dismiss listener reverses all three.
        if (v.getId() == R.id.ibBackOrMenu) {
            //返回
            this.onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            //排序
            Drawable upDrawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvOrder.setTextColor(getResources().getColor(R.color.blue));
            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
                    upDrawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, upDrawable, null);

            mPopupOrder.showAsDropDown(mrlOrder);

            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvFilter) {
            //筛选
            Drawable upDrawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(getResources().getColor(R.color.blue));
            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
                    upDrawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, upDrawable, null);
            mPopupFilter.showAsDropDown(mrlFilter);

            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvAe0044Weekly) {
            //upWeekly
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // The default weekly order passes null for KEY_ORDER_TYPE, while the other two options
            // pass their KBN_ORDER constants.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", null);
            getWeeklyInfo();
        } else if (v.getId() == R.id.tvAe0044NewFill) {
            //upNewFill
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_FILL);
            getWeeklyInfo();

        } else if (v.getId() == R.id.tvAe0044NewSure) {
            //upNewSure
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_SURE);
            getWeeklyInfo();
        } else if (v.getId() == R.id.llAe0044Status) {
            //条件设置-审核状态
            Intent intent = new Intent(AE0044.this, AE004XFilterStatus.class);
            intent.putExtra("status", mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);
        } else if (v.getId() == R.id.llAe0044Date) {
            //条件设置-周数
            Intent intent = new Intent(AE0044.this, AE0044FilterWeekly.class);
            intent.putExtra("beginTime", mBeginDate);
            intent.putExtra("endTime", mEndDate);
            startActivityForResult(intent, KBN_DATE);
        } else if (v.getId() == R.id.tvAe0044Ok) {
            //条件选择的确定按钮
            mPopupFilter.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // The adapter is still null if no non-empty reply has arrived yet, so the notify call
            // is guarded.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            getWeeklyInfo();
        }

    }

    private void getStuInfo() {
        // Rewrites status, ids, paging and period on every request. KEY_ORDER_TYPE and the week
        // bounds are left as they are, so the last choices carry over.
        super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        super.setJSONObjectItem(param, "KEY_STU_ID", getIntent().getStringExtra("KEY_STU_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "prcPeriodId", super.getCmpUserDto().prcPeriodId);
        // The request runs on asyncThreadPool, and its reply is delivered to onResultReceived
        // because this activity is registered as the listener.
        WebServiceTool webTool = new WebServiceTool(this,
                param, "we0040", "getPrcWeeklyInfo");
        webTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webTool);
    }

    private void getWorkInfo() {
        // Sends the same request with only the two paging keys refreshed; all other keys in param
        // are reused as they stand.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webTool = new WebServiceTool(this,
                param, "we0040", "getPrcWeeklyInfo");
        webTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webTool);
    }


    public void backgroundAlpha(float bgAlpha) {
        // Dims the activity's root layout rather than the window; the value is 0.5 while a popup
        // is open and 1.0 after it is dismissed.
        View v = findViewById(R.id.llAe0044Activity);
        v.setAlpha(bgAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == KBN_STATUS) {
            mFilterStatus = data.getExtras().getString("status");
            // Any status other than not-sure or sure is shown with the common "all" label.
            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {
                mtvAe0044Status.setText(this.getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvAe0044Status.setText(this.getResources().getText(R.string.ae0043_prcConfirmFlg_1));
            } else {
                mtvAe0044Status.setText(this.getResources().getText(R.string.common_all));
            }
            // The status is only stored here; getStuInfo writes it again on the next fetch.
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);

        } else if (resultCode == KBN_DATE) {
            mBeginDate = data.getExtras().getString("beginTime");
            mEndDate = data.getExtras().getString("endTime");
            String termNm = data.getExtras().getString("termNm");
            // Label rules: both bounds empty shows "all"; only a begin week, for example 3, shows
            // the term name with 第3周 followed by 以后 ("after"); only an end week shows it with 以前
            // ("before"); both bounds are joined with " ~ ".
            if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
                mtvAe0044Date.setText(this.getResources().getText(R.string.common_all));
            } else {
                String date1 = "";
                String date2 = "";
                if (!StringUtil.isEmpty(mBeginDate)) {
                    date1 = StringUtil.getJoinString(termNm, "第", mBeginDate, "周");
                }
                if (!StringUtil.isEmpty(mEndDate)) {
                    date2 = StringUtil.getJoinString(termNm, "第", mEndDate, "周");
                }

                if (StringUtil.isEmpty(date2)) {
                    mtvAe0044Date.setText(date1 + "以后");
                } else {
                    if (StringUtil.isEmpty(date1)) {
                        mtvAe0044Date.setText(date2 + "以前");
                    } else {
                        mtvAe0044Date.setText(StringUtil.getJoinString(date1, " ", "~", " ", date2));
                    }
                }
            }
            // Stored for the next fetch; the list itself reloads only when the confirm button is
            // tapped.
            super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);
        } else if (resultCode == KBN_CHECK_PRC) {
            // Returning from the detail screen reloads from page 1, so any change made there shows
            // up in the list.
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mAdapter.notifyDataSetChanged();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            getWeeklyInfo();

        }
    }


    @Override
    public void onResultReceived(String json, String methodName) {
        // A null methodName is ignored. The text "SYSTEM_ERR" marks a failed call, and every other
        // reply is parsed as one page of results.
        if (methodName != null) {
            if (!StringUtil.isEquals(json, "SYSTEM_ERR")) {
                Type type = new TypeToken<We0040StuPagingInfoDto>() {
                }.getType();
                We0040StuPagingInfoDto dto = WSHelper.getResData(json, type);
                // totalPageNo from this reply decides later whether a pull asks for another page.
                mTotalPages = dto.totalPageNo;
                mWorklistInfo = dto.detailDtoList;
                if (mWorklistInfo.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlistView.setVisibility(View.VISIBLE);
                    // Appending to mFinalWorklistInfo before adding the matching maps to mListData
                    // keeps the two lists aligned position by position.
                    mFinalWorklistInfo.addAll(mWorklistInfo);

                    for (We0040StuInfoDto wInfoDto : mWorklistInfo) {

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("rptId", wInfoDto.rptId);
                        // Builds the bracketed start~end range that is bound to the row's date
                        // text.
                        map.put("beginEndDate", StringUtil.getJoinString("(", wInfoDto.startDt, "~", wInfoDto.endDt, ")"));
                        map.put("rptDay", wInfoDto.rptDay);
                        map.put("cmpConfirmFlg", wInfoDto.confirmFlg);
                        map.put("comment", wInfoDto.comment);
                        map.put("createDt", wInfoDto.createDt);
                        map.put("name", wInfoDto.name);
                        map.put("schNm", wInfoDto.schNm);
                        map.put("teaRemark", wInfoDto.teaRemark);
                        map.put("empRemark", wInfoDto.empRemark);
                        mListData.add(map);
                    }

                    if (mIsListInited) {
                        mIsListInited = false;
                        // The from and to arrays pair up by index, for example rptDay goes to
                        // tvAE0044PrcDay. teaRemark and empRemark are not bound here; getView sets
                        // them.
                        mAdapter = new WeeklyAdapter(this, mListData, mItemLayoutId,
                                new String[]{"rptDay",
                                        "beginEndDate", "cmpConfirmFlg", "comment", "createDt", "name", "schNm"},
                                new int[]{R.id.tvAE0044PrcDay,
                                        R.id.tvAE0044StartEndDate, R.id.tvAE0044PrcStatus, R.id.tvAE0044DailyContent,
                                        R.id.tvAE0044CreateDate, R.id.tv_name, R.id.tv_class});
                        mListView = mlistView.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        // Only a pull at the list's end is enabled, and that pull is the way
                        // further pages are loaded.
                        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // With totalPageNo 3, pulls at pages 1 and 2 request pages 2 and
                                // 3. At page 3 no request is sent; the pull is ended after one
                                // second and a message is shown.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo = mCurrentPageNo + 1;
                                    getStuInfo();
                                } else {
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlistView.onRefreshComplete();
                                            getActivity().showErrorMsg(getActivity().getMessage("_0054"));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        mlistView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Ends any pull in progress now that the page has been added.
                    mlistView.onRefreshComplete();
                } else {
                    // Any empty page, including a later one reached by pulling, hides the whole
                    // list and shows the server's noData text.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(dto.noData);
                    mlistView.setVisibility(View.GONE);
                }
            } else if (mCurrentPageNo > 1) {
                // A "SYSTEM_ERR" response to a pull ends the pull and steps the page back; the
                // rows already loaded stay shown.
                mlistView.onRefreshComplete();
                mCurrentPageNo--;
            } else {
                // A "SYSTEM_ERR" response to the first page shows the empty-state view with no text.
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("");
                mlistView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Adds per-row review details on top of the SimpleAdapter binding, reading them from
     * mFinalWorklistInfo at the same position as the row.
     */
    protected class WeeklyAdapter extends SimpleAdapter {

        public WeeklyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass call fills the bound fields first, so the status text below already
            // reflects this row's cmpConfirmFlg.
            View view = super.getView(position, convertView, parent);
            TextView tvPrcJudgeResult = (TextView) view.findViewById(R.id.tvAE0044PrcStatus);
            LinearLayout llRemark = (LinearLayout) view.findViewById(R.id.llRemark);
            RatingBar rbTeacher = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar);
            RatingBar rbEnt = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2);
            TextView tvTeacher = (TextView) view.findViewById(R.id.tvComments);
            TextView tvEnt = (TextView) view.findViewById(R.id.tvCompComments);
            // An empty teacher or company remark is shown as 暂无评价 ("no review yet").
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaRemark)) {
                tvTeacher.setText("暂无评价");
            } else {
                tvTeacher.setText(mFinalWorklistInfo.get(position).teaRemark);
            }
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).empRemark)) {
                tvEnt.setText("暂无评价");
            } else {
                tvEnt.setText(mFinalWorklistInfo.get(position).empRemark);
            }
            // The remark block is hidden when the bound status text equals [未批阅] ("not reviewed")
            // and shown for any other text.
            if (StringUtil.isEquals(tvPrcJudgeResult.getText().toString(), "[未批阅]")) {
                llRemark.setVisibility(View.GONE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
            }

            // Star counts are strings. An empty one gives a rating of 0, and a non-numeric one
            // makes Float.parseFloat throw NumberFormatException.
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaJudgeStarCnt)) {
                rbTeacher.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).teaJudgeStarCnt));
            } else {
                rbTeacher.setRating(Float.parseFloat("0"));
            }

            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).empJudgeStarCnt)) {
                rbEnt.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).empJudgeStarCnt));
            } else {
                rbEnt.setRating(Float.parseFloat("0"));
            }

            return view;
        }
    }

    /**
     * Runs however the order popup closes, whether by choosing an option or tapping outside. It
     * restores full alpha, the down arrow and the grey label.
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {

        public void onDismiss() {
            backgroundAlpha(1.0f);

            findViewById(R.id.llAe0044Activity).setBackgroundResource(0);
            //popupOrder
            Drawable downDrawable = getResources().getDrawable(R.drawable.common_filter_down);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
                    downDrawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, downDrawable, null);

            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Does the same for the filter popup and its label.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        public void onDismiss() {
            backgroundAlpha(1.0f);

            findViewById(R.id.llAe0044Activity).setBackgroundResource(0);
            Drawable downDrawable = getResources().getDrawable(R.drawable.common_filter_down);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
                    downDrawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, downDrawable, null);

            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
