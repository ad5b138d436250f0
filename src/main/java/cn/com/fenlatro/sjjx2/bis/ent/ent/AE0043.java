/*
 * Lists a student's daily reports page by page from we0040.getPrcDailyInfo, with a sort popup and
 * a filter popup for review status and date range. All request values live in the shared param
 * object: sort clicks and filter results write into it, and getStuInfo adds the status, ids,
 * paging and period keys before each call. reload clears the loaded rows and starts again from
 * page 1. onResultReceived appends each page to both mListData and mFinalWorklistInfo, and pulling
 * up from the list end requests the next page. Tapping a row opens AE0046, and a KBN_CHECK_PRC
 * result reloads the list.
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

/**
 * 日报列表
 * <P>
 * 排序、筛选（批阅状态、日期范围）的弹出窗口，上拉加载下一页（we0040.getPrcDailyInfo），点击进入日报详细画面。
 * 画面布局沿用周报列表，列表行沿用月报列表。
 */
public class AE0043 extends CmpBaseActivity implements AE004xConst {

    // Popup界面的成员
    private PopupWindow                 mPopupOrder;                           // 排序界面中成员
    private PopupWindow                 mPopupFilter;                          // 筛选界面的成员

    // Popup界面选择窗的按钮
    private TextView                    mtvOrder;
    private TextView                    mtvFilter;
    private TextView                    mtvAe0043Daily;
    private TextView                    mtvAe0043NewFill;
    private TextView                    mtvAe0043NewSure;
    private TextView                    mtvAe0043Status;
    private LinearLayout                mllAe0043Status;
    private TextView                    mtvAe0043Date;
    private LinearLayout                mllAe0043Date;
    private TextView                    mtvAe004xOk;

    private RelativeLayout              mrlOrder;
    private RelativeLayout              mrlFilter;
    /**
     * The pull-to-refresh wrapper. mListView is the inner ListView it wraps, and it is set when
     * the adapter is first built.
     */
    private PullToRefreshListView       mlistView;
    private TextView                    mtvNoData;
    private ListView                    mListView;
    private SimpleAdapter               mAdapter;
    private ImageButton                 mibBackOrMenu;
    private TextView                    mtvTitle;
    private ImageButton                 mibAddOrEdit;

    // 存放到adapter里参数的值
    private List<Map<String, Object>>   mListData          = new ArrayList<Map<String, Object>>();
    // 已加载的所有页的数据，与mListData同序
    private List<We0040StuInfoDto>      mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();

    /**
     * Request body shared by every page call. Keys stay until overwritten, so sort and filter
     * choices carry over to all later reloads.
     */
    private JSONObject                  param              = new JSONObject();

    /**
     * Reported by the server on each page; it stays 0 until the first response arrives.
     */
    private int                         mTotalPages        = 0;
    /**
     * The 1-based page being requested. It is incremented before a next-page call and decremented
     * again if that call fails.
     */
    private int                         mCurrentPageNo     = 1;
    /**
     * True after reload until the first non-empty page builds the adapter.
     */
    private boolean                     mIsListInited;
    /**
     * The status filter sent as KEY_WORK_TIME_STATUS. It is compared with FILTER_NOT_SURE and
     * FILTER_SURE to pick its label.
     */
    private String                      mFilterStatus      = null;
    /**
     * The date range in yyyyMMdd as handed back by the date filter screen; it stays null until one
     * is chosen.
     */
    private String                      mBeginDate         = null;
    private String                      mEndDate           = null;
    private String                      mTermBeginDate;                        // 学期开始时间
    private String                      mTermEndDate;                          // 学期结束时间

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView has to run before initData, because initData writes the status label and sends
        // the first request.
        setContentView(R.layout.activity_ae0044);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 筛选按钮里默认为未批阅
        mtvAe0043Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
        Intent intent = getIntent();
        // The term dates are only passed on to the date filter screen.
        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");
        // This default filter matches the label set above; reload then sends the first request.
        mFilterStatus = FILTER_NOT_SURE;
        reload();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mlistView = (PullToRefreshListView) findViewById(R.id.lvWeeklyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("日报");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 排序和筛选的popupwindow，可触摸，点击外部时消失
        View viewOrder = getLayoutInflater().inflate(R.layout.popup_ae0044_order, null);
        // The last argument makes the popup focusable. Both popups share the same touch, animation
        // and dismiss settings below.
        mPopupOrder = new PopupWindow(viewOrder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View viewFilter = getLayoutInflater().inflate(R.layout.popup_ae0044_filter, null);
        mPopupFilter = new PopupWindow(viewFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (PopupWindow popup : new PopupWindow[] { mPopupOrder, mPopupFilter }) {
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setAnimationStyle(R.style.popwindow_drop_down_style);
            popup.setOnDismissListener(new DismissListener());
        }

        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        mtvAe0043Daily = (TextView) viewOrder.findViewById(R.id.tvAe0044Weekly);
        // Relabels the reused layout's first sort entry for sorting by date.
        mtvAe0043Daily.setText("按日期排序");
        mtvAe0043NewFill = (TextView) viewOrder.findViewById(R.id.tvAe0044NewFill);
        mtvAe0043NewSure = (TextView) viewOrder.findViewById(R.id.tvAe0044NewSure);
        mtvAe0043Status = (TextView) viewFilter.findViewById(R.id.tvAe0044Status);
        mllAe0043Status = (LinearLayout) viewFilter.findViewById(R.id.llAe0044Status);
        mtvAe0043Date = (TextView) viewFilter.findViewById(R.id.tvAe0044Date);
        mllAe0043Date = (LinearLayout) viewFilter.findViewById(R.id.llAe0044Date);
        ((TextView) mllAe0043Date.getChildAt(0)).setText("日期");
        mtvAe004xOk = (TextView) viewFilter.findViewById(R.id.tvAe0044Ok);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAe0043Daily.setOnClickListener(this);
        mtvAe0043NewFill.setOnClickListener(this);
        mtvAe0043NewSure.setOnClickListener(this);
        mllAe0043Status.setOnClickListener(this);
        mllAe0043Date.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 日报详细，结果4时重新加载；位置含列表的头部（上拉列表的加载头），减去后为行号
                We0040StuInfoDto dto = mFinalWorklistInfo.get(position - mListView.getHeaderViewsCount());
                Intent intent = new Intent(AE0043.this, AE0046.class);
                intent.putExtra("KEY_RPT_ID", dto.rptId);
                intent.putExtra("KEY_SCH_ID", dto.schId);
                intent.putExtra("prcPeriodId", dto.prcPeriod);
                intent.putExtra("cmpConfirmFlg", dto.confirmFlg);
                // KBN_CHECK_PRC is used as the request code. onActivityResult reloads when that
                // value comes back as the result code.
                startActivityForResult(intent, KBN_CHECK_PRC);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder || v.getId() == R.id.tvFilter) {
            // 展开排序或筛选，背景半透明
            TextView tv = (TextView) v;
            // The up arrow and blue text mark the button whose popup is open. DismissListener puts
            // back the down arrow and gray text.
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.setCompoundDrawables(null, null, drawable, null);
            if (v.getId() == R.id.tvOrder) {
                mPopupOrder.showAsDropDown(mrlOrder);
            } else {
                mPopupFilter.showAsDropDown(mrlFilter);
            }
            // Dims the page's root layout, not the window, while a popup is open.
            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvAe0044Weekly || v.getId() == R.id.tvAe0044NewFill
                || v.getId() == R.id.tvAe0044NewSure) {
            // 排序: 按日期(null)、最新填写("1")、最新批阅("2")
            for (TextView tv : new TextView[] { mtvAe0043Daily, mtvAe0043NewFill, mtvAe0043NewSure }) {
                // Only the chosen entry turns blue; the other two turn black.
                tv.setTextColor(getResources().getColorStateList(tv == v ? R.color.blue : R.color.black));
            }
            mPopupOrder.dismiss();
            // Sorting takes effect at once: the order key is written and the list reloads from
            // page 1.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", v == mtvAe0043Daily ? null
                    : v == mtvAe0043NewFill ? KBN_ORDER_NEW_FILL : KBN_ORDER_NEW_SURE);
            reload();
        } else if (v.getId() == R.id.llAe0044Status) {
            Intent intent = new Intent(AE0043.this, AE004XFilterStatus.class);
            // The current status is passed along, and the choice comes back through
            // onActivityResult.
            intent.putExtra("status", mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);
        } else if (v.getId() == R.id.llAe0044Date) {
            Intent intent = new Intent(AE0043.this, AE0043FilterDaily.class);
            // Passes the current range and the term bounds; the chosen range comes back with
            // result code KBN_DATE.
            intent.putExtra("beginTime", mBeginDate);
            intent.putExtra("endTime", mEndDate);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivityForResult(intent, KBN_DATE);
        } else if (v.getId() == R.id.tvAe0044Ok) {
            // 以onActivityResult中写入param的状态和日期从第1页重新加载
            mPopupFilter.dismiss();
            reload();
        }
    }

    /**
     * 清空已加载的数据，从第1页重新加载.
     */
    private void reload() {
        // Both lists are cleared together so row positions and report records stay aligned.
        mListData.clear();
        mFinalWorklistInfo.clear();
        if (mAdapter != null) {
            // Notifying empties the visible list at once, before the first page returns.
            mAdapter.notifyDataSetChanged();
        }
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        getStuInfo();
    }

    private void getStuInfo() {
        // The status is rewritten from mFilterStatus on every call. The student and school ids are
        // taken from the launching intent each time.
        super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        super.setJSONObjectItem(param, "KEY_STU_ID", getIntent().getStringExtra("KEY_STU_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        // Paging values are sent as strings: page 2 of 5 is sent as "2" and "5", and the first
        // request sends total_pages "0".
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages)); // 总页数
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo)); // 当前页面
        super.setJSONObjectItem(param, "prcPeriodId", super.getCmpUserDto().prcPeriodId); // 实践区间
        WebServiceTool task = new WebServiceTool(this, param, "we0040", "getPrcDailyInfo");
        task.setOnResultReceivedListener(this);
        // Queued on asyncThreadPool; the reply arrives in onResultReceived through the listener
        // set above.
        asyncThreadPool.execute(task);
    }

    /**
     * 设置背景的透明度.
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha is 0.5 while a popup is shown and 1.0 after it is dismissed.
        findViewById(R.id.llAe0044Activity).setAlpha(bgAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches on the result code, compared with the same KBN constants this screen uses as
        // request codes.
        if (resultCode == KBN_STATUS) {
            // 返回状态过滤数据，按OK键后重新加载
            mFilterStatus = intent.getExtras().getString("status");
            // The label shows not reviewed or reviewed for those two values. Any other value,
            // including null, shows the all label.
            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {
                mtvAe0043Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvAe0043Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_1));
            } else {
                mtvAe0043Status.setText(getResources().getText(R.string.common_all));
            }
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        } else if (resultCode == KBN_DATE) {
            // 返回开始和结束日期(yyyyMMdd)，显示为"yyyy-MM-dd以后"、"以前"或"A ~ B"
            mBeginDate = intent.getExtras().getString("beginTime");
            mEndDate = intent.getExtras().getString("endTime");
            String beginDispDate = DateUtil.changeDisplayDate(mBeginDate, "-");
            String endDispDate = DateUtil.changeDisplayDate(mEndDate, "-");
            if (StringUtil.isEmpty(beginDispDate) && StringUtil.isEmpty(endDispDate)) {
                mtvAe0043Date.setText(getResources().getText(R.string.common_all));
            } else if (StringUtil.isEmpty(endDispDate)) {
                mtvAe0043Date.setText(beginDispDate + "以后");
            } else if (StringUtil.isEmpty(beginDispDate)) {
                mtvAe0043Date.setText(endDispDate + "以前");
            } else {
                mtvAe0043Date.setText(StringUtil.getJoinString(beginDispDate, " ", TO, " ", endDispDate));
            }
            // Both bounds are written together, so a new choice replaces the previous range in the
            // request body.
            super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);
        } else if (resultCode == KBN_CHECK_PRC) {
            // 批阅完成，重新加载
            reload();
        }
    }

    /**
     * 接收日报列表数据并显示.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        if (methodName == null) {
            return;
        }
        // A failed next-page load rolls the page number back, so the next pull asks for the same
        // page again. If page 3 fails, mCurrentPageNo goes back to 2.
        if (StringUtil.isEquals(result, "SYSTEM_ERR") && mCurrentPageNo > 1) {
            // 上拉加载失败：结束刷新，页码退回，已取得的列表照旧显示
            mlistView.onRefreshComplete();
            mCurrentPageNo--;
            return;
        }
        // A failure on the first page shows the no-data area with empty text in place of the list.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("");
            mlistView.setVisibility(View.GONE);
            return;
        }
        We0040StuPagingInfoDto dto = WSHelper.getResData(result,
                new TypeToken<We0040StuPagingInfoDto>() {
                }.getType());
        // The total is refreshed from every reply, so the end-of-list check in onRefresh uses the
        // latest count.
        mTotalPages = dto.totalPageNo;
        // An empty page shows the server's noData text and hides the list; rows already held in
        // the lists are not cleared here.
        if (dto.detailDtoList.size() == 0) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText(dto.noData);
            mlistView.setVisibility(View.GONE);
            return;
        }
        mtvNoData.setVisibility(View.GONE);
        mlistView.setVisibility(View.VISIBLE);
        for (We0040StuInfoDto dtoReal : dto.detailDtoList) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("rptDay", dtoReal.rptDay);
            item.put("cmpConfirmFlg", dtoReal.confirmFlg);
            item.put("comment", dtoReal.comment);
            item.put("createDt", dtoReal.createDt);
            item.put("name", dtoReal.name);
            item.put("schNm", dtoReal.schNm);
            mListData.add(item);
        }
        // Appended in the same order as the row maps above, which keeps the position-based lookups
        // in onItemClick and DailyAdapter valid.
        mFinalWorklistInfo.addAll(dto.detailDtoList);

        // 重置后的第一个非空页建立adapter，之后的页只通知adapter
        if (mIsListInited) {
            mIsListInited = false;
            // Columns map by index. rptDay goes to the day text, and cmpConfirmFlg goes to the
            // status text that DailyAdapter later reads. The rest follow in order through name and
            // class.
            mAdapter = new DailyAdapter(this, mListData, R.layout.item_ae0045,
                    new String[] { "rptDay", "cmpConfirmFlg", "comment", "createDt", "name", "schNm" },
                    new int[] { R.id.tvAE0045PrcDay, R.id.tvAE0045PrcStatus, R.id.tvAE0045DailyContent,
                            R.id.tvAE0045CreateDate, R.id.tv_name, R.id.tv_class });
            mListView = mlistView.getRefreshableView();
            // Only pull-up from the list end is enabled, and it is used as load-more.
            mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 未到最后一页时加载下一页
                    if (mCurrentPageNo != mTotalPages) {
                        // With 3 total pages, pulls after pages 1 and 2 request pages 2 and 3; a
                        // pull at page 3 takes the else branch.
                        mCurrentPageNo = mCurrentPageNo + 1;
                        getStuInfo();
                    } else {
                        // The last-page notice waits 1000 ms, then ends the refresh indicator and
                        // shows message _0054.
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
        // Ends the pull indicator for the first page and for later pages alike.
        mlistView.onRefreshComplete();
    }

    /**
     * 日报列表的adapter，评语和评分按位置取自mFinalWorklistInfo.
     */
    protected class DailyAdapter extends SimpleAdapter {

        public DailyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Uses the same index as the row map, since both lists grow together.
            We0040StuInfoDto dto = mFinalWorklistInfo.get(position);
            // The status text was already bound by super.getView, so this lookup must follow that
            // call. Empty remarks show "暂无评价", and an empty star count shows 0 stars. Any other
            // star count is parsed as a float, so "3.5" gives three and a half stars.
            TextView tvPrcJudgeResult = (TextView) view.findViewById(R.id.tvAE0045PrcStatus);
            // 未批阅时不显示评价
            view.findViewById(R.id.llRemark).setVisibility(
                    StringUtil.isEquals(tvPrcJudgeResult.getText().toString(), "[未批阅]") ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvComments)).setText(
                    StringUtil.isEmpty(dto.teaRemark) ? "暂无评价" : dto.teaRemark);
            ((TextView) view.findViewById(R.id.tvCompComments)).setText(
                    StringUtil.isEmpty(dto.empRemark) ? "暂无评价" : dto.empRemark);
            ((RatingBar) view.findViewById(R.id.rbCompanyRemarkStar)).setRating(
                    StringUtil.isEmpty(dto.teaJudgeStarCnt) ? 0 : Float.parseFloat(dto.teaJudgeStarCnt));
            ((RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2)).setRating(
                    StringUtil.isEmpty(dto.empJudgeStarCnt) ? 0 : Float.parseFloat(dto.empJudgeStarCnt));
            return view;
        }
    }

    /**
     * 监听popupwindow取消，恢复背景和按钮.
     */
    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs for either popup and resets both buttons and the page alpha.
            backgroundAlpha(1.0f);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            for (TextView tv : new TextView[] { mtvOrder, mtvFilter }) {
                tv.setCompoundDrawables(null, null, drawable, null);
                tv.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }
}
