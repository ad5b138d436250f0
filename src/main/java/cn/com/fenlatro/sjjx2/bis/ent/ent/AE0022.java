/*
 * Shows a paged list of received resumes that comes from the "we0020" web service through
 * "getResumeInfo", with a sort popup, a filter popup and a name search. Every query condition
 * lives in the shared JSON object mParam, and initResumeList sends it with the current page
 * number. Results come back in onResultReceived, and setResumeInfo appends each page to
 * mFinalResumeInfoDtoList, which backs the adapter. Each path that changes a condition first
 * clears that list, sets the page to 1 and the total to 0, and raises mIsListInited, so the next
 * non-empty response builds a fresh adapter.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020ResumeInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020ResumePagingDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements AE002xConst to get JOB_TYPE_REQ_CODE, CLS2_REQ_CODE and UNREAD_FLG without qualifying
 * them.
 */
public class AE0022 extends CmpBaseActivity implements AE002xConst {

    private ListView mListView;
    private boolean mIsListInited;
    /**
     * Recreated by setResumeInfo whenever mIsListInited is set, so it stays null until the first
     * non-empty page arrives; callers check for null before notifying it.
     */
    private ResumeAdapter mAdapter;
    private PullToRefreshListView mlvResume;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private LinearLayout mllAe0023JobType;
    private LinearLayout mllAe0023Cls2;
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private TextView mtvTitle;
    private EditText metSearch;
    private TextView mtvNoData;

    /**
     * Holds only the most recently parsed page, while mFinalResumeInfoDtoList below gathers all
     * pages loaded since the last reset.
     */
    private List<We0020ResumeInfoDto> mResumeInfoDtoList;
    private List<We0020ResumeInfoDto> mFinalResumeInfoDtoList;
    /**
     * Set from the server's totalPageNo on every response; the pull handler compares
     * mCurrentPageNo to it to decide whether another page exists.
     */
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;
    private TextView mtvOrder;
    private TextView mtvSendNewest;
    private TextView mtvOrderSch;
    private TextView mtvFilter;
    /**
     * Carries every search condition between requests, so a sort or filter choice stays in force
     * for later pages and reloads until it is overwritten.
     */
    private JSONObject mParam;
    private TextView mtvAe0023JobType;
    private TextView mtvAe0023Cls2;
    /**
     * Job type code chosen in AE0022FilterJobType, null meaning no restriction; it is sent back to
     * that picker under the key it returns.
     */
    private String mFilterStr = null;
    /**
     * Trade class code chosen in AE0022FilterCls2, null meaning no restriction.
     */
    private String mCls2No = null;
    private TextView mtvAe0023Ok;
    private String mResumeName;
    /**
     * Raised when a row opens AE0023, so onRestart reloads only after a return from the detail
     * page and not after the search or filter pickers.
     */
    private boolean mIsBackFromDetailPage = false;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The list is created before initData because its first request's response appends to it,
        // and setListeners runs last because it needs the views that initView finds.
        setContentView(R.layout.activity_ae0022);
        mFinalResumeInfoDtoList = new ArrayList<We0020ResumeInfoDto>();
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_ae0022));
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("职位名、姓名");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mlvResume = (PullToRefreshListView) findViewById(R.id.lvResume);
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // Both popups are built once and reused. The fourth argument makes them focusable, and
        // outside touches dismiss them, which runs the dismiss listeners that undo the dimming.
        View vOrder = this.getLayoutInflater().inflate(R.layout.popup_ae0022_order, null);
        mPopupOrder = new PopupWindow(vOrder, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setOnDismissListener(new OrderDismissListener());

        mtvSendNewest = (TextView) vOrder.findViewById(R.id.tvSendNewest);
        mtvOrderSch = (TextView) vOrder.findViewById(R.id.tvOrderSch);

        initFilterView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts in the "fresh list" state so the first response builds the adapter and pull
        // handler.
        mIsListInited = true;
        mParam = new JSONObject();
        initResumeList();
    }

    public void initFilterView() {
        View vFilter = this.getLayoutInflater().inflate(R.layout.popup_ae0022_filter_sch, null);
        mPopupFilter = new PopupWindow(vFilter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setOnDismissListener(new FilterDismissListener());
        mllAe0023JobType = (LinearLayout) vFilter.findViewById(R.id.llAe0023JobType);
        mllAe0023Cls2 = (LinearLayout) vFilter.findViewById(R.id.llAe0023Cls2);
        mtvAe0023JobType = (TextView) vFilter.findViewById(R.id.tvAe0023JobType);
        mtvAe0023Cls2 = (TextView) vFilter.findViewById(R.id.tvAe0023Cls2);
        mtvAe0023Ok = (TextView) vFilter.findViewById(R.id.tvAe0023Ok);
    }

    /**
     * All clicks, including those inside both popups, go to this activity's onClick.
     */
    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvSendNewest.setOnClickListener(this);
        mtvOrderSch.setOnClickListener(this);
        mllAe0023JobType.setOnClickListener(this);
        mllAe0023Cls2.setOnClickListener(this);
        mtvAe0023Ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // The search field opens CommonSearch instead of taking input here; its result comes back
        // to onActivityResult under result code 1.
        case R.id.etSearch:
            Intent intent = new Intent(this, CommonSearch.class);
            intent.putExtra("1", "职位名、姓名");
            startActivityForResult(intent, 1);
            break;
        case R.id.tvOrder:
            // Highlights the tab and flips its arrow up while the popup is open;
            // OrderDismissListener puts the gray colour and down arrow back.
            mtvOrder.setTextColor(getResources().getColor(R.color.blue));
            Drawable orderDrawable = getResources().getDrawable(R.drawable.common_filter_up);
            orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, orderDrawable, null);
            // A transparent background drawable is set before showing, since PopupWindow on older
            // platform versions needs a background for outside touches to dismiss it.
            mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
            mPopupOrder.showAsDropDown(mrlOrder);
            findViewById(R.id.llResume).setBackgroundResource(R.color.gray);
            backgroundAlpha(0.5f);
            break;
        case R.id.tvFilter:
            mtvFilter.setTextColor(getResources().getColor(R.color.blue));
            Drawable filterDrawable = getResources().getDrawable(R.drawable.common_filter_up);
            filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, filterDrawable, null);
            mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
            mPopupFilter.showAsDropDown(mrlFilter);
            findViewById(R.id.llResume).setBackgroundResource(R.color.gray);
            backgroundAlpha(0.5f);
            break;
        // Colours the chosen sort option blue and the other black, then reloads from page 1 with
        // orderType 1; the other option below does the same with orderType 2.
        case R.id.tvSendNewest:
            mtvSendNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvOrderSch.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // The reset has to happen before initResumeList, because that method copies
            // mTotalPages and mCurrentPageNo into the request.
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mFinalResumeInfoDtoList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.setJSONObjectItem(mParam, "orderType", 1);
            initResumeList();
            break;
        case R.id.tvOrderSch:
            mtvOrderSch.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvSendNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            mFinalResumeInfoDtoList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.setJSONObjectItem(mParam, "orderType", 2);
            initResumeList();
            break;
        // The pickers only record a choice; onActivityResult writes it into mParam, and nothing is
        // fetched until the OK button is pressed.
        case R.id.llAe0023JobType:
            Intent intent2 = new Intent(this, AE0022FilterJobType.class);
            intent2.putExtra("jobTypeIntentKey", mFilterStr);
            startActivityForResult(intent2, JOB_TYPE_REQ_CODE);
            break;
        case R.id.llAe0023Cls2:
            Intent intent3 = new Intent(this, AE0022FilterCls2.class);
            intent3.putExtra("cls2IntentKey", mCls2No);
            startActivityForResult(intent3, CLS2_REQ_CODE);
            break;
        // Applies whatever job type and trade class mParam now holds by reloading from page 1,
        // then closes the popup, which restores the list's opacity.
        case R.id.tvAe0023Ok:
            mFinalResumeInfoDtoList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            initResumeList();
            mPopupFilter.dismiss();
            break;
        default:
            break;
        }

    }

    /**
     * Dims the list and the no-data text to the given opacity, 0.5 while a popup is open and 1
     * after it closes.
     */
    @SuppressWarnings("deprecation")
    public void backgroundAlpha(float bgAlpha) {
        mlvResume.setAlpha(bgAlpha);
        mtvNoData.setAlpha(bgAlpha);
    }

    /**
     * Adds the name search and paging values to mParam as strings, then runs the request on
     * asyncThreadPool. This activity is the result listener, so the reply lands in
     * onResultReceived under "getResumeInfo".
     */
    public void initResumeList() {
        super.setJSONObjectItem(mParam, "resumeName", mResumeName);
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool wsTool = new WebServiceTool(this, mParam, "we0020", "getResumeInfo");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is picked by resultCode alone: 1 means a name search, and the two picker
        // codes mean a filter choice.
        if (resultCode == 1) {
            mResumeName = data.getStringExtra("FT-XIAOQI_WS");
            mFinalResumeInfoDtoList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // A name search clears the job type, trade, sort and school conditions, so only
            // resumeName narrows the new query. The filter popup's choices go back to "all".
            super.setJSONObjectItem(mParam, "jobType", null);
            super.setJSONObjectItem(mParam, "tradeCls2", null);
            super.setJSONObjectItem(mParam, "orderType", null);
            super.setJSONObjectItem(mParam, "schId", null);
            mFilterStr = null;
            mCls2No = null;
            mtvAe0023JobType.setText(getResources().getString(R.string.common_all));
            mtvAe0023Cls2.setText(getResources().getString(R.string.common_all));
            initResumeList();
        } else if (resultCode == JOB_TYPE_REQ_CODE) {
            mFilterStr = data.getExtras().getString("jobTypeIntentKey");
            if (StringUtil.isEmpty(mFilterStr)) {
                mFilterStr = null;
                mtvAe0023JobType.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAe0023JobType.setText(data.getExtras().getString("jobTypeTextIntentKey"));
            }
            super.setJSONObjectItem(mParam, "jobType", mFilterStr);
        } else if (resultCode == CLS2_REQ_CODE) {
            mCls2No = data.getExtras().getString("cls2IntentKey");
            if (StringUtil.isEmpty(mCls2No)) {
                mCls2No = null;
                mtvAe0023Cls2.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAe0023Cls2.setText(data.getExtras().getString("cls2TextIntentKey"));
            }
            // Like jobType above, this only updates mParam; the query reruns only when the popup's
            // OK is pressed.
            super.setJSONObjectItem(mParam, "tradeCls2", mCls2No);
        }

    }

    /**
     * Parses one page of results. A non-empty page is appended to mFinalResumeInfoDtoList and
     * shown. An empty page shows the server's noData text in place of the list, but leaves earlier
     * pages in the accumulated list.
     */
    private void setResumeInfo(String strData) {
        Type type = new TypeToken<We0020ResumePagingDto>() {
        }.getType();
        @SuppressWarnings("unchecked")
        We0020ResumePagingDto resultDto = WSHelper.getResData(strData, type);
        mTotalPages = resultDto.totalPageNo;
        mResumeInfoDtoList = resultDto.detailDtoList;
        // Example: page 1 with 10 items and totalPageNo 3 shows 10 rows. Two more pulls add pages
        // 2 and 3, and a fourth pull only shows message "_0054".
        if (mResumeInfoDtoList.size() > 0) {
            mtvNoData.setVisibility(View.GONE);
            mlvResume.setVisibility(View.VISIBLE);
            for (We0020ResumeInfoDto list : mResumeInfoDtoList) {
                mFinalResumeInfoDtoList.add(list);
            }
            // The first page after a reset wires the adapter and the pull-from-end handler once;
            // later pages only notify the existing adapter about the appended rows.
            if (mIsListInited) {
                mIsListInited = false;
                mAdapter = new ResumeAdapter();
                mListView = mlvResume.getRefreshableView();
                mListView.setAdapter(mAdapter);
                mlvResume.setMode(Mode.PULL_FROM_END);
                mlvResume.setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // With mCurrentPageNo 2 and mTotalPages 3 this asks for page 3. At 3 of 3
                        // no request is made, and the pull indicator is closed a second later
                        // along with the message.
                        if (mCurrentPageNo != mTotalPages) {
                            mCurrentPageNo++;
                            initResumeList();
                        } else {
                            mListView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mlvResume.onRefreshComplete();
                                    getActivity().showErrorMsg(getActivity().getMessage("_0054"));
                                }

                            }, 1000);
                        }
                    }
                });
                // Set on the pull-to-refresh view as well as on its inner ListView, both with the
                // same adapter instance.
                mlvResume.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Ends the pull indicator that started the request for this page.
            mlvResume.onRefreshComplete();

            // Set again on every non-empty response, each time replacing the previous listener.
            mlvResume.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    mIsBackFromDetailPage = true;
                    // Reads the ids from the row's hidden TextViews filled by getView, not from
                    // the list data, and passes them with the job name to AE0023.
                    TextView resumeId = (TextView) v.findViewById(R.id.tvResumeId);
                    TextView jobNm = (TextView) v.findViewById(R.id.tvPositionNm);
                    TextView jobId = (TextView) v.findViewById(R.id.tvJobId);
                    Intent intent = new Intent(AE0022.this, AE0023.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("resumeId", resumeId.getText().toString());
                    bundle.putString("positionNm", jobNm.getText().toString());
                    bundle.putString("jobId", jobId.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            });
        } else {
            // Hiding the list also hides the pull handle, so the user can't request another page
            // while the no-data text is shown.
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText(resultDto.noData);
            mlvResume.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mFinalResumeInfoDtoList, one row per resume, using the row position as its id.
     */
    @SuppressLint("InlinedApi")
    private class ResumeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFinalResumeInfoDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFinalResumeInfoDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache;
            // Rows are inflated once and their TextViews cached in a ViewCache tag, so a recycled
            // row skips the lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_ae0022_sch, null);
                cache = new ViewCache();
                cache.positionNm = (TextView) convertView.findViewById(R.id.tvPositionNm);
                cache.stu = (TextView) convertView.findViewById(R.id.tvStu);
                cache.resumeId = (TextView) convertView.findViewById(R.id.tvResumeId);
                cache.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                cache.resumeSendDate = (TextView) convertView.findViewById(R.id.tvResumeSendDate);
                cache.readedFlg = (TextView) convertView.findViewById(R.id.tvReaded);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // The bounds check guards against the list being cleared between the adapter's count
            // and this call; such a row keeps its old text.
            if (position < mFinalResumeInfoDtoList.size()) {
                cache.positionNm.setText(mFinalResumeInfoDtoList.get(position).jobNm);
                cache.stu.setText(mFinalResumeInfoDtoList.get(position).name);
                cache.jobId.setText(mFinalResumeInfoDtoList.get(position).jobId);
                cache.resumeId.setText(mFinalResumeInfoDtoList.get(position).resumeId);
                cache.resumeSendDate.setText(mFinalResumeInfoDtoList.get(position).resumeSendDate);
                // Unread resumes hide the read label and show the job name in blue, while read
                // ones show the label and a gray name.
                if (StringUtil.isEquals(mFinalResumeInfoDtoList.get(position).readedFlg, UNREAD_FLG)) {
                    cache.readedFlg.setVisibility(View.INVISIBLE);
                    cache.positionNm.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                } else {
                    // Recycled rows may have the label hidden by an unread item
                    cache.readedFlg.setVisibility(View.VISIBLE);
                    cache.positionNm.setTextColor(ColorUtil.getColor(getActivity(),R.color.gray));
                }
            }
            return convertView;
        }

        /**
         * Holds one row's views; it is stored as the row's tag and read back when the row is
         * recycled.
         */
        public final class ViewCache {
            public TextView positionNm;
            public TextView stu;
            public TextView resumeId;
            public TextView jobId;
            public TextView resumeSendDate;
            public TextView readedFlg;
            public ImageView delete;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared first so a later restart for another reason does not reload again;
        // the reload itself follows the same reset as a sort or filter change.
        if (mIsBackFromDetailPage) {
            mIsBackFromDetailPage = false;
            mFinalResumeInfoDtoList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mIsListInited = true;
            mTotalPages = 0;
            mCurrentPageNo = 1;
            initResumeList();
        }
    }

    /**
     * Responses equal to SYSTEM_ERR are ignored and the list is left as it was. A failed next page
     * also ends the pull and steps the page number back, so the next pull asks for it again.
     */
    @Override
    public void onResultReceived(String result, String actFlg) {
        if (actFlg != null) {
            switch (actFlg) {
            case "getResumeInfo":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    setResumeInfo(result);
                } else if (mCurrentPageNo > 1) {
                    mCurrentPageNo--;
                    mlvResume.onRefreshComplete();
                }
                break;
            // A successful "deleteResume" result reloads the list from page 1 with the current
            // conditions, using the same reset as the other paths.
            case "deleteResume":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mIsListInited = true;
                    mFinalResumeInfoDtoList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    initResumeList();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Undoes the sort tab's open state: removes the gray background, restores full opacity and
     * puts back the gray text and down arrow.
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onDismiss() {
            findViewById(R.id.llResume).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable orderDrawable = getResources().getDrawable(R.drawable.common_filter_down);
            orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, orderDrawable, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Same restore for the filter tab, loading the arrow through VersionAdaptUtil instead of the
     * resources' deprecated getter.
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onDismiss() {
            findViewById(R.id.llResume).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable filterDrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_down);
            filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, filterDrawable, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }

    }

}
