/*
 * Shows the enterprise's released positions as a paged list loaded from the "we0020" service and
 * lets the user open, close or page through them. iniPosition sends the current page number, and
 * the result comes back through onResultReceived. setPositionInfo appends each page to
 * mFinalPositionInfoDtoList, which PositionAdapter reads directly. Pulling from the end of the
 * list requests the next page until mCurrentPageNo reaches mTotalPages. Tapping a row opens AE0021
 * with values read from that row's views. Closing a position through its delete icon resets the
 * paging state and the list, then reloads from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020GetPositionInfoDto;
import cn.com.fenlatro.sjjx2.bis.ent.we0020.We0020PositionPagingDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AE0020 extends CmpBaseActivity implements AE002xConst {
    private TextView mtvTitle;
    private TextView mtvNoData;
    private TextView mtvSubmit;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    private PullToRefreshListView mlvReleasePosition;
    private ListView mListView;
    private boolean mIsListInited;

    private JSONObject mParam;

    /**
     * One-based page to request next; it goes up on each pull and is reset to 1 after a position
     * is closed.
     */
    private int mCurrentPageNo = 1;
    /**
     * Stays 0 until the first response sets it from totalPageNo.
     */
    private int mTotalPages = 0;

    private PositionAdapter mAdapter;
    /**
     * Holds every page loaded so far, in arrival order; the adapter reads from it by position.
     */
    private List<We0020GetPositionInfoDto> mFinalPositionInfoDtoList = new ArrayList<We0020GetPositionInfoDto>();
    private WebServiceTool webServiceTool;

    /**
     * The order matters: views must exist before initData starts the request, and setListeners
     * needs the views that initView looked up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0020);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setImageResource(R.drawable.common_check_resume_button);
        this.mibAddOrEdit.setVisibility(View.GONE);

        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ae0020));

        this.mlvReleasePosition = (PullToRefreshListView) findViewById(R.id.lvReleasePosition);

        this.mtvSubmit = (TextView)findViewById(R.id.tvSubmit);
        this.mtvSubmit.setVisibility(View.VISIBLE);
        this.mtvSubmit.setText(getResources().getString(R.string.ae0020_receiver_resume));
        this.mtvSubmit.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        this.mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();

        // The flag makes the first non-empty response build the adapter and the pull-to-refresh
        // wiring. Later responses only notify the adapter.
        mIsListInited = true;

        mParam = new JSONObject();

        iniPosition();
    }

    private void setListeners() {

        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mtvSubmit.setOnClickListener(this);
    }

    /**
     * A single Intent is created up front and gets its target class only in the branch that
     * navigates. The back button just calls onBackPressed, and the search entry starts
     * CommonSearch for a result with request code 1.
     */
    @Override
    public void onClick(View view) {
        Intent explicitIntent = new Intent();
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.tvSubmit:
                explicitIntent.setClass(this, AE0022.class);
                startActivity(explicitIntent);
                break;

            case R.id.llHomepage:
                explicitIntent.setClass(this, AE0010.class);
                startActivity(explicitIntent);
                break;
            case R.id.rlMe:
                explicitIntent.setClass(this, AE0070.class);
                startActivity(explicitIntent);
                break;
            case R.id.etSearch:
                explicitIntent.setClass(this, CommonSearch.class);
                startActivityForResult(explicitIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 设置列表透明度
     */
    public void backgroundAlpha(float alpha) {
        this.mlvReleasePosition.setAlpha(alpha);
    }

    private void iniPosition() {
        // mParam is reused across calls, so each request overwrites both keys. Both numbers are
        // sent as strings.
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        // The request runs on asyncThreadPool, and its reply arrives in onResultReceived under the
        // method name "getPostionInfo".
        webServiceTool = new WebServiceTool(this, mParam, "we0020", "getPostionInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void setPositionInfo(String jobResult) {

        // The anonymous TypeToken subclass keeps the full DTO type so Gson can deserialize into
        // it.
        We0020PositionPagingDto resData = WSHelper.getResData(jobResult, new TypeToken<We0020PositionPagingDto>() {
        }.getType());
        this.mTotalPages = resData.totalPageNo;
        List<We0020GetPositionInfoDto> detailDtoList = resData.detailDtoList;

        // #1/正常返回数据
        if (detailDtoList.size() > 0) {
            this.mtvNoData.setVisibility(View.GONE);
            this.mlvReleasePosition.setVisibility(View.VISIBLE);
        } else {
            this.mtvNoData.setVisibility(View.VISIBLE);
            this.mtvNoData.setText(resData.noData);
            this.mlvReleasePosition.setVisibility(View.GONE);
            return;
        }

        for (We0020GetPositionInfoDto positionInfoDto : detailDtoList) {
            mFinalPositionInfoDtoList.add(positionInfoDto);
        }

        // On the first page the adapter is created and attached, and the list is set to refresh
        // only when pulled from its end. On later pages the rows already appended to the shared
        // list are simply redrawn.
        if (mIsListInited) {
            mIsListInited = false;
            mAdapter = new PositionAdapter();
            mListView = this.mlvReleasePosition.getRefreshableView();
            mListView.setAdapter(mAdapter);
            this.mlvReleasePosition.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.mlvReleasePosition.setOnRefreshListener(new CustomOnRefreshListener());
            this.mlvReleasePosition.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh spinner started by CustomOnRefreshListener.
        this.mlvReleasePosition.onRefreshComplete();
        // The item listener is set again on every page load. It reads its values from the tapped
        // row's text views rather than from the data list.
        this.mlvReleasePosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postiotn, long id) {
                TextView jobId = (TextView) view.findViewById(R.id.tvJobId);
                TextView sendedResumeCount = (TextView) view.findViewById(R.id.tvSendedResumeCount);
                TextView releaseDate = (TextView) view.findViewById(R.id.tvTermOfValidity);
                Intent explicitIntent = new Intent(AE0020.this, AE0021.class);
                Bundle bundle = new Bundle();
                bundle.putString("jobId", jobId.getText().toString());
                // substring(3) drops the first three characters of the text that getView joined
                // from a label resource and the value. Texts shorter than three characters would
                // throw StringIndexOutOfBoundsException.
                bundle.putString("sendedResumeCount", sendedResumeCount.getText().toString().substring(3));
                bundle.putString("releaseDate", releaseDate.getText().toString().substring(3));
                explicitIntent.putExtras(bundle);
                startActivity(explicitIntent);
            }
        });
    }

    /**
     * Loads the next page on a pull. On the last page it ends the refresh after a 1000 ms delay
     * and shows message "_0054" instead.
     */
    private class CustomOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // For example, with mTotalPages 3: pulls at pages 1 and 2 request pages 2 and 3, and a
            // pull at page 3 takes the else branch.
            if (mCurrentPageNo != mTotalPages) {
                mCurrentPageNo++;
                iniPosition();
            } else {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mlvReleasePosition.onRefreshComplete();
                        getActivity().showErrorMsg(getActivity().getMessage("_0054"));
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // A "SYSTEM_ERR" result is skipped, leaving the list as it was. A failed next page also
        // ends the pull and steps the page number back, so the next pull asks for it again.
        if (methodName != null) {
            switch (methodName) {
                case "getPostionInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        setPositionInfo(result);
                    } else if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                        this.mlvReleasePosition.onRefreshComplete();
                    }
                    break;
                // On a successful close, everything is reset to the state initData set up.
                // Clearing the list and notifying the adapter first empties the rows while page 1
                // is being fetched again.
                case "closePosition":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // Setting the flag makes the reload build a fresh adapter.
                        mIsListInited = true;
                        mFinalPositionInfoDtoList.clear();
                        mAdapter.notifyDataSetChanged();
                        mTotalPages = 0;
                        mCurrentPageNo = 1;
                        iniPosition();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled convertView skips the findViewById
     * lookups.
     */
    private final class ViewCache {
        public TextView jobId;
        public TextView positionNm;
        public TextView termOfValidity;
        public TextView sendedResumeCount;
        public ImageView delete;
        public TextView overDue;
    }

    private class PositionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFinalPositionInfoDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFinalPositionInfoDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the list position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewCache cache;
            // A null convertView means there is no row to recycle; a new one is inflated and its
            // ViewCache is created once.
            if (null == convertView) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_ae0020, null);
                cache = new ViewCache();
                cache.positionNm = (TextView) convertView.findViewById(R.id.tvPositionNm);
                cache.termOfValidity = (TextView) convertView.findViewById(R.id.tvTermOfValidity);
                cache.sendedResumeCount = (TextView) convertView.findViewById(R.id.tvSendedResumeCount);
                cache.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                cache.delete = (ImageView) convertView.findViewById(R.id.ivAe0020Delete);
                cache.overDue = (TextView) convertView.findViewById(R.id.tvAs0030Overdue);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // Rows are filled only for positions still inside the list. This guards against a draw
            // that runs between clearing the list and the adapter being notified.
            if (position < mFinalPositionInfoDtoList.size()) {
                cache.positionNm.setText(mFinalPositionInfoDtoList.get(position).jobNm);
                String releaseDate = mFinalPositionInfoDtoList.get(position).releaseDate;
                // The term text is the termOfValidity label joined with releaseDate, and the send
                // count is its label joined with scount. The item click later cuts these labels
                // off again with substring(3).
                cache.termOfValidity.setText(StringUtil.getJoinString(getResources().getString(R.string.termOfValidity), releaseDate));
                cache.sendedResumeCount.setText(StringUtil.getJoinString(getResources().getString(R.string.sendedResumeCount), String.valueOf(mFinalPositionInfoDtoList.get(position).scount)));
                cache.jobId.setText(mFinalPositionInfoDtoList.get(position).jobId);
                // An endDate of exactly "0" hides the overdue label; any other value, null
                // included as far as isEquals treats it, shows it.
                if (StringUtil.isEquals(mFinalPositionInfoDtoList.get(position).endDate, "0")) {
                    cache.overDue.setVisibility(View.GONE);
                } else {
                    cache.overDue.setVisibility(View.VISIBLE);
                }
            }

            // The listener is replaced on every bind, so it refers to the cache of the row as
            // currently shown.
            cache.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AE0020.this);
                    builder.setMessage("确定关闭职位吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            JSONObject param = new JSONObject();
                            // The job id is read from the row's text view when the dialog is
                            // confirmed, not when it was opened.
                            AE0020.this.setJSONObjectItem(param, "jobId", cache.jobId.getText().toString());
                            // The reply comes back to onResultReceived as "closePosition".
                            WebServiceTool mWebServiceTool = new WebServiceTool(AE0020.this, param, "we0020", "closePosition");
                            mWebServiceTool.setOnResultReceivedListener(AE0020.this);
                            asyncThreadPool.execute(mWebServiceTool);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs again when the activity returns from the back stack, in addition to the call made
        // in initData.
        setRedPoint();
    }

    @Override
    protected void onResume() {
        // Called before super.onResume, so it runs each time the screen comes to the front.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void setRedPoint() {

    }

    private void restoreBottomNavigationButtons() {

    }
}
