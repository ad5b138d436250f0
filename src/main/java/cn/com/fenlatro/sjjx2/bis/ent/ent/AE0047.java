/*
 * Displays one weekly report fetched with we0040/getWeeklyInfo and, until the company side has
 * confirmed it, lets the user give a star rating and a remark that are sent with
 * we0040/setWeeklyInfo. onIcCreate runs initView, initData and setOnClickListener in that order:
 * views are looked up first because initData already writes to them and starts the request whose
 * answer fills them. Every web call is answered in onResultReceived, which fills the texts, the
 * picture/video grid and the attachment list, closes the screen after a submit, or opens the share
 * panel. Attachment downloads go through DownloadService, and a receiver registered in initData
 * and removed in onDestroy clears the one-download-at-a-time flag.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcWeeklyRpt;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.ent.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040WeeklyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 周报详细画面
 *
 */
public class AE0047 extends CmpBaseActivity implements AE004xConst {

    // 下载完文件的查看地址
    private String mDownloadFilePath;
    // 图片或视频的显示
    private GridView mgridView1;

    /**
     * Hidden by the confirmed branch of the getWeeklyInfo result.
     */
    private Button mbtnAddOrEdit;

    private ImageButton mibBackOrMenu;

    private TextView mtvTitle;

    /**
     * Header image button used for sharing; a click asks ws0040/getShareWeekRptUrl for the share
     * data of this report.
     */
    private ImageButton mibAddOrEdit;

    /**
     * The company's own star rating. It stays editable until the report is confirmed; the submit
     * dialog refuses a rating of 0 and sends the value cut down to an int.
     */
    private RatingBar mrbCmpRemarkStar;

    /**
     * Teacher's stars, set only when the report carries a non-null, non-zero count.
     */
    private RatingBar mrbTeaRemarkStar;

    private TextView mtvAE0047CmpAgreeDate;

    private TextView mtvAE0047SchAgreeDate;

    // 教师评语
    private TextView mtvAE0047SchComment;

    // 企业评语
    private EditText mtvtvAE0047MyComment;

    private ListView mlvAE0047Attachment;

    /**
     * Row holding the company confirm date, made visible only in the confirmed branch of the
     * getWeeklyInfo result.
     */
    private LinearLayout mllCmpAgreeTime;

    private TextView mtvAE0047Title;

    private TextView mtvAE0047CreateDate;

    private TextView mtvAE0047DailyComment;

    private TextView mtvAE0047StartEndDay;

    /**
     * Shows the saved company remark in place of the edit box once the report is confirmed; hidden
     * otherwise.
     */
    private TextView mtvAE0047CmpRemarkDone;

    private TextView mtvAE0047SchTea;

    private TextView mtvReportNm;

    /**
     * Submit text. initView makes it visible and initData hides it again when the intent has no
     * cmpConfirmFlg.
     */
    private TextView mtvSubmit;

    /**
     * Pictures and videos from the getWeeklyInfo result. Grid click positions index this list
     * directly, which works because setImage builds mAdapterList and imgs from it in the same
     * order.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;

    // 周报附件列表
    private List<TSchExtPrcRptFile> mPrcFileList;

    /**
     * One map per picture or video, with keys fileNm, path, thumbRelativeUrl and type;
     * GridViewAdapter.getView reads thumbRelativeUrl and type from it.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();

    /**
     * True from the moment a DownloadService request is started until the receiver sees a percent
     * of 100; while true, attachment clicks start nothing new.
     */
    private boolean mIsDownloadOnClick;

    /**
     * DownloadService reports 100 when a download has ended; another attachment can then be
     * downloaded.
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact text "100" clears the flag, so intermediate progress broadcasts leave
            // it set.
            if (StringUtil.isEquals(intent.getStringExtra("downloadPercent"), "100")) {
                mIsDownloadOnClick = false;
            }
        }
    };

    private LinearLayout mllFile;

    /**
     * Relative savePath of each grid item in grid order, handed to BrowserActivity as the "images"
     * list.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Container view passed to ShareUtil.showShare when the share data arrives.
     */
    private LinearLayout mllShareParentView;

    /**
     * Static, so it holds the latest validation toast shown by any instance of this screen.
     */
    private static Toast mToast;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout has to be set before initView looks up its views.
        setContentView(R.layout.activity_ae0047);

        initView(savedInstanceState);

        // Runs after initView because it writes to mtvTitle and mtvSubmit and starts a request
        // whose result fills the views.
        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When this extra is empty the screen gets a view-only title and the submit text is
        // hidden; any non-empty value keeps the submit path open.
        final String confirmFlg = getIntent().getStringExtra("cmpConfirmFlg");

        if (StringUtil.isEmpty(confirmFlg)) {
            mtvTitle.setText("周报详细");
            mtvSubmit.setVisibility(View.GONE);
        }
        // Request body: report id, school id and practice period id, all copied from the intent
        // extras.
        JSONObject data = new JSONObject();
        // 报告ID
        super.setJSONObjectItem(data, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
        super.setJSONObjectItem(data, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(data, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        WebServiceTool query = new WebServiceTool(this, data, "we0040", "getWeeklyInfo");
        query.setOnResultReceivedListener(this);
        // Runs on asyncThreadPool; the answer is handled by the getWeeklyInfo case of
        // onResultReceived.
        asyncThreadPool.execute(query);
        // 下载结束的广播（本应用的DownloadService发出）
        IntentFilter downloadFilter = new IntentFilter(DownloadService.ACTION_DOWNLOAD);
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; older versions are registered without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadReceiver, downloadFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDownloadReceiver, downloadFilter);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mllFile = (LinearLayout) findViewById(R.id.llFile);

        // Giving this view the focus first means the remark EditText is not the focused view when
        // the screen opens, as long as this view can take focus.
        findViewById(R.id.text_notuse).requestFocus();

        // 周报总的描述
        mtvAE0047Title = (TextView) findViewById(R.id.tvAE0047YearAndWeek);
        // 周报创建日期
        mtvAE0047CreateDate = (TextView) findViewById(R.id.tvAE0047PrcWriteTime);
        // 周报内容
        mtvAE0047DailyComment = (TextView) findViewById(R.id.tvAE0047PrcComment);
        // 教师评语
        mtvAE0047SchComment = (TextView) findViewById(R.id.tvAE0047SchRemark);
        // 企业评语
        mtvtvAE0047MyComment = (EditText) findViewById(R.id.tvAE0047MyRemark);
        // 周报开始结束日期
        mtvAE0047StartEndDay = (TextView) findViewById(R.id.tvAE0047StartEndDay);
        // 返回主菜单button
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // Default title; initData replaces it with the view-only title when cmpConfirmFlg is
        // empty.
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0047));

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);

        // The share button starts hidden. The confirmed branch of getWeeklyInfo gives it the share
        // image and shows it.
        mibAddOrEdit.setVisibility(View.GONE);

        mrbCmpRemarkStar = (RatingBar) findViewById(R.id.rbAE0047MyRemarkStar);

        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbAE0047SchRemarkStar);

        mtvAE0047SchAgreeDate = (TextView) findViewById(R.id.tvAE0047SchAgreeDate);

        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);

        mgridView1 = (GridView) findViewById(R.id.gridView1);

        mlvAE0047Attachment = (ListView) findViewById(R.id.lvAE0047Attachment);

        mllCmpAgreeTime = (LinearLayout) findViewById(R.id.llCmpAgreeTime);

        mtvAE0047CmpAgreeDate = (TextView) findViewById(R.id.tvAE0047CmpAgreeDate);

        mtvAE0047CmpRemarkDone = (TextView) findViewById(R.id.tvAE0047CmpRemarkDone);

        mtvAE0047SchTea = (TextView) findViewById(R.id.tvAE0047SchTea);

        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);

        mtvReportNm = (TextView) findViewById(R.id.tvReportNm);

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);

        // Visible by default; initData runs afterwards and may hide it.
        mtvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener() {
        // 返回主菜单的onClickListener设置
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the back, share and submit handling below.
        int rId = v.getId();
        switch (rId) {
            // 返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 分享按钮
            case R.id.ibAddOrEdit:
                // 请求后台
                JSONObject data = new JSONObject();
                // 报告ID
                super.setJSONObjectItem(data, "rptId", getIntent().getStringExtra("KEY_RPT_ID"));
                // Only the report id is sent; the result is handled by the getShareWeekRptUrl case
                // of onResultReceived.
                WebServiceTool query = new WebServiceTool(getActivity(), data, "ws0040", "getShareWeekRptUrl");
                query.setOnResultReceivedListener(this);
                asyncThreadPool.execute(query);
                break;
            // Validation runs only when the dialog is confirmed, so cancelling sends nothing and
            // keeps the entered rating and remark.
            case R.id.tvSubmit:
                // 弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // 设置内容
                builder.setMessage("确定提交批阅内容吗?");
                // 确定
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating of 0 means no star was chosen; the dialog shows a centred toast
                        // and sends nothing.
                        if (mrbCmpRemarkStar.getRating() == 0) {
                            mToast = Toast.makeText(getApplicationContext(), "评分不能为空", Toast.LENGTH_LONG);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            return;
                        }
                        // The remark must not be empty either; the check runs after the rating
                        // check, so at most one toast is shown per attempt.
                        if (StringUtil.isEmpty(mtvtvAE0047MyComment.getText().toString())) {
                            mToast = Toast.makeText(getApplicationContext(), "请输入评语", Toast.LENGTH_LONG);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            return;
                        }
                        // 请求后台
                        JSONObject data = new JSONObject();
                        // 报告ID
                        setJSONObjectItem(data, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
                        // The body carries report id, school id, the star count as an int string
                        // (a rating of 4.5 is sent as "4"), the remark text and the logged-in
                        // user's employee name.
                        setJSONObjectItem(data, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
                        // 评分
                        setJSONObjectItem(data, "KEY_JUDGE_STAR_CNT", String.valueOf((int) mrbCmpRemarkStar.getRating()));
                        // 评语
                        setJSONObjectItem(data, "KEY_REMARK", mtvtvAE0047MyComment.getText().toString());
                        // 员工名
                        setJSONObjectItem(data, "KEY_EMP_NM", getCmpUserDto().empNm);

                        setJSONObjectItem(data, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));

                        // The setWeeklyInfo case of onResultReceived sets the result and closes
                        // this screen.
                        WebServiceTool query = new WebServiceTool(AE0047.this, data, "we0040", "setWeeklyInfo");
                        query.setOnResultReceivedListener(AE0047.this);
                        asyncThreadPool.execute(query);
                    }
                });
                // 取消
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // 创建、显示
                builder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * 根据图片视频列表生成GridView的数据并设置适配器和点击事件
     */
    private void setImage() {
        // For each file a map is added to mAdapterList and its savePath to imgs, and a thumbnail
        // fetch is started with no ImageView, so that call changes no view; the grid cells get
        // their images from getView's own getImg calls.
        for (TSchExtPrcPicVideoFile sfn : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("fileNm", sfn.fileName);

            map.put("path", sfn.savePath);

            map.put("thumbRelativeUrl", sfn.thumbPath);

            imgs.add(sfn.savePath);
            // 缩略图列表
            getImg(sfn.thumbPath, null, null);

            map.put("type", sfn.videoFlg);

            mAdapterList.add(map);
        }
        // getView below replaces SimpleAdapter's own binding, so the "itemImage" key and the
        // from/to arrays are not used to fill the cells.
        GridViewAdapter videoAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_ae004x_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        mgridView1.setAdapter(videoAdapter);

        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);
        // 监听事件
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A videoFlg of "1" opens the video player; any other value, null included, opens
                // the image browser.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {

                    // The URL is serverUrl and savePath joined with nothing in between, so the
                    // separator must come from one of them.
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString();
                    // 视频播放
                    Intent videoIntent = new Intent(getActivity(), CommonVideo.class);
                    videoIntent.putExtra("videoUrl", videoUrl);
                    startActivity(videoIntent);
                } else {
                    Intent intent = new Intent(AE0047.this, BrowserActivity.class);
                    // The browser gets the full URL of the tapped image as "path", but the
                    // "images" list holds the relative save paths, plus the tapped position.
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath)
                            .toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Does nothing for a blank URL. The cached file name is the part after the last "/", e.g.
     * "pic/a/1.jpg" gives "1.jpg", and a URL with no "/" gives the whole string because
     * lastIndexOf returns -1. With a null ImageView no listener is attached, so the fetch updates
     * no view. Each call queues a fresh AsyncBitMap on asyncThreadPool.
     */
    private void getImg(String thumbUrl, ImageView iv, final String videoFlg) {
        if (!StringUtil.isBlank(thumbUrl)) {
            ImageUtil.AsyncBitMap asyncBmp = new ImageUtil.AsyncBitMap(this, thumbUrl, FileUtil.getTempImageThumb("we0040"), thumbUrl.substring(thumbUrl.lastIndexOf("/") + 1));

            if (iv != null) {
                asyncBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap btmp) {
                        // 等比例放大图片
                        ImageUtil.setScaledImg(iv, btmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // On a failed load the placeholder matches the item type: the video
                        // placeholder for "1", the picture one otherwise.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("ae0047", "图片url不正确");
                    }
                });

            }

            asyncThreadPool.execute(asyncBmp);
        }
    }

    /**
     * 将list里边的图片显示在GridView里边
     * 
     */
    private class GridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater;

        private List<? extends Map<String, ?>> listData = null;

        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * Keeps its own reference to the data list so getView can read each item's map by
         * position.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * View holder stored as the tag of each cell so a recycled cell skips findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A recycled view is reused with its holder; otherwise the cell layout is inflated and
            // a new holder attached. Each call for a cell with a thumbnail starts a new image
            // fetch into that cell's ImageView.
            String index = String.valueOf(position);
            ViewCache viewCache = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_ae004x_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                view.setTag(viewCache);
            } else {
                viewCache = (ViewCache) view.getTag();
            }
            Map<String, ?> data = listData.get(position);

            String thumbUrl = (String) data.get("thumbRelativeUrl");

            String type = (String) data.get("type");

            // A blank thumbnail URL gets a placeholder chosen by type, with no image fetch.
            if (StringUtil.isBlank(thumbUrl)) {
                if (StringUtil.isEquals("1", type)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbUrl, viewCache.imageView1, type);
            }

            positionMap.put(index, view);
            return view;
        }

    }

    /**
     * 回调函数
     */
    @Override
    public void onResultReceived(String resultJson, String apiName) {
        // A null api name or a SYSTEM_ERR result ends handling here, leaving the screen as it was.
        if (apiName == null || StringUtil.isEquals(resultJson, "SYSTEM_ERR")) {
            return;
        }

        switch (apiName) {

            case "getWeeklyInfo":
                // 传回结果后获取信息
                We0040WeeklyPrcDetailDto res = WSHelper.getResData(resultJson,
                        new TypeToken<We0040WeeklyPrcDetailDto>() {
                        }.getType());

                // The report object is read directly from the response DTO.
                TSchExtPrcWeeklyRpt weeklyRpt = res.tPrcWeeklyRpt;

                mtvReportNm.setText(weeklyRpt.stuNm);

                // Title text is a resource string, the week number and a second resource string
                // joined in that order.
                mtvAE0047Title.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0047Di),
                        weeklyRpt.prcWeek.toString(), getResources().getString(R.string.ae0047Week)));

                mtvAE0047CreateDate.setText(weeklyRpt.createDt);

                mtvAE0047DailyComment.setText(weeklyRpt.rptContent);

                mtvAE0047SchComment.setText(weeklyRpt.teaRemark);

                mtvAE0047SchAgreeDate.setText(weeklyRpt.teaConfirmDt);

                mtvAE0047SchTea.setText(weeklyRpt.teaNm);

                // Date range is built as left bracket string, begin date, "~", end date, right
                // bracket string.
                mtvAE0047StartEndDay.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0044_left),
                        weeklyRpt.beginDate, "~", weeklyRpt.endDate, getResources().getString(R.string.ae0044_right)));

                // A flag of "1" means the company has already confirmed. The screen turns
                // read-only: the stars become an indicator, the saved remark text replaces the
                // edit box, and the share button is shown.
                if (StringUtil.isEquals(weeklyRpt.empConfirmFlg, "1")) {
                    mrbCmpRemarkStar.setIsIndicator(true);
                    mbtnAddOrEdit.setVisibility(View.GONE);
                    mllCmpAgreeTime.setVisibility(View.VISIBLE);
                    mtvAE0047CmpAgreeDate.setText(weeklyRpt.empConfirmDt);
                    mtvAE0047CmpRemarkDone.setVisibility(View.VISIBLE);
                    mtvtvAE0047MyComment.setVisibility(View.GONE);
                    mtvAE0047CmpRemarkDone.setText(weeklyRpt.empRemark);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                } else {
                    mtvAE0047CmpRemarkDone.setVisibility(View.GONE);
                }

                // A null or zero count leaves the rating bar at its current value, so an unrated
                // report keeps the bar empty.
                if (weeklyRpt.empJudgeStarCnt != null && weeklyRpt.empJudgeStarCnt != 0) {
                    mrbCmpRemarkStar.setRating(weeklyRpt.empJudgeStarCnt);
                }

                if (weeklyRpt.teaJudgeStarCnt != null && weeklyRpt.teaJudgeStarCnt != 0) {
                    mrbTeaRemarkStar.setRating(weeklyRpt.teaJudgeStarCnt);
                }
                
                // 文件名信息
                mFileNameList = res.picList;
                // 如果文件list不为空
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                }

                mPrcFileList = res.fileList;

                // With no attachments the file section is hidden, and break leaves the whole
                // switch, so no list adapter or click listener is set.
                if (mPrcFileList == null || mPrcFileList.size() == 0) {
                    mllFile.setVisibility(View.GONE);
                    break;
                }

                // One map per attachment; only fileNm is bound to the row text, while clicks read
                // the path from mPrcFileList by position.
                List<Map<String, String>> prcFileList = new ArrayList<Map<String, String>>();
                for (TSchExtPrcRptFile rptFile : mPrcFileList) {
                    // 设置周报相关文件
                    String fileNm = rptFile.rptFileNm;

                    Map<String, String> prcFileItem = new HashMap<String, String>();
                    prcFileItem.put("fileNm", fileNm);
                    prcFileItem.put("path", rptFile.rptFilePath);

                    prcFileList.add(prcFileItem);
                }

                String[] from = new String[] { "fileNm" };
                int[] to = new int[] { R.id.tvAE004xFileNm };

                SimpleAdapter planFileAdapter = new SimpleAdapter(getApplicationContext(), prcFileList,
                        R.layout.item_ae004x_file_list, from, to);
                mlvAE0047Attachment.setAdapter(planFileAdapter);

                ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0047Attachment);

                mlvAE0047Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The download folder is derived from the company id and employee id on
                        // each click.
                        mDownloadFilePath = FileUtil.getDlDocRootPath(getCmpId(), getEmpId());

                        String fileNm = mPrcFileList.get(position).rptFileNm;

                        // 检查本地文件是否存在
                        File filePath = new File(new StringBuilder(mDownloadFilePath).append("/").append(fileNm)
                                .toString());

                        // A file that exists with a length above zero counts as downloaded; a
                        // zero-length file is treated as missing and downloaded again.
                        if (filePath.exists() && filePath.length() != 0) {

                            showErrorMsg("文件已经下载过了");

                        } else {
                            // While this flag is set, further clicks only show a wait message and
                            // start no second DownloadService request, until the service reports
                            // the end of the download.
                            if (mIsDownloadOnClick) {
                                showErrorMsg("正在下载,请稍等");
                            } else {
                                showErrorMsg("开始下载");
                                mIsDownloadOnClick = true;
                                // The download URL is serverUrl joined with the attachment's
                                // relative path.
                                String urlPath = StringUtil.getJoinString(serverUrl, mPrcFileList.get(position).rptFilePath);

                                // DownloadService receives the file name, the local folder and the
                                // URL; its broadcast with percent 100 clears mIsDownloadOnClick.
                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                intent.putExtra("fileName", fileNm);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", urlPath);
                                startService(intent);
                            }
                        }

                    }
                });

                break;

            case "setWeeklyInfo":
                // 调回到上界面
                setResult(KBN_CHECK_PRC, new Intent());
                finish();
                break;

            case "getShareWeekRptUrl":
                // 分享url获取成功
                String shareTitle = new StringBuilder(getString(R.string.common_weekly_report)).append(
                        mtvAE0047Title.getText()).toString();
                // 拼分享内容
                ShareUtil.showShare(getActivity(), resultJson, shareTitle, mllShareParentView,
                        mtvAE0047DailyComment.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData.
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // On each press the keyboard is hidden when the focused view is an EditText and the press
        // lands outside it; the press is then dispatched as usual.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候  
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据  
            if (isShouldHideInput(v, me)) { //判断用户点击的是否是输入框以外的区域  
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);   //获取输入法管理器  
                if (imm != null) {  
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //收起键盘  
                }  
            }  
            return super.dispatchTouchEvent(me);  
        }  
        // 必不可少，否则所有的组件都不会有TouchEvent了  
        if (getWindow().superDispatchTouchEvent(me)) {  
            return true;  
        }  
        return onTouchEvent(me);  
    }  
    //判断用户是否点击的是输入框以外的区域  
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // Bounds come from the view's window location and size. For an EditText at (40, 300) sized
        // 600 by 120, a press at (100, 350) is inside and returns false, while a press at (100,
        // 500) returns true. The comparisons are strict, so a press exactly on an edge counts as
        // outside.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText  
            int[] location = { 0, 0 };  
            v.getLocationInWindow(location); //获取当前控件的位置（x,y）  
            int left = location[0];  
            int top = location[1];  
            int bottom = top + v.getHeight(); //获取控件底部  
            int right = left + v.getWidth(); //获取控件右边  
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {  
                // 点击的是输入框区域，保留点击EditText的事件  
                 return false;
            } else {  
               return true;  
            }  
        }  
        // 如果焦点不是EditText则忽略  
        return false;  
    } 
}
