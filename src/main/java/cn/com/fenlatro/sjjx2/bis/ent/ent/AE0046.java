/*
 * Shows one daily practice report fetched from a web service and lets the company-side user rate
 * it, add a remark, submit that review, share the report, view its pictures and videos, and
 * download its attachments. onIcCreate runs initView, then initData, then setOnClickListener.
 * initData must come after initView because it changes the title and submit views. Every web call
 * runs on asyncThreadPool, and its answer comes back in onResultReceived, which branches on the
 * method name: it fills the page, builds the media grid through setImage, or closes or shares
 * after a submit or share request. The flag mIsDownloadOnClick is shared between the attachment
 * click handler and the download broadcast receiver.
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
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcDailyRpt;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.ent.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040DailyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds its page from the fields below. Web results arrive in onResultReceived and clicks arrive
 * in onClick, both driven by the base activity, which runs each WebServiceTool and delivers its
 * result.
 */
public class AE0046 extends CmpBaseActivity implements AE004xConst {


    private LinearLayout mllFile;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mTvAE0046Title;
    private TextView mtvAE0046CreateDate;
    private TextView mtvAE0046DailyComment;
    private TextView mtvAE0046SchComment;
    private GridView mgridView1;
    /**
     * Holds the report's picture and video entries from the last getDailyInfo result. Grid
     * positions index straight into this list, so it must stay in the same order as mAdapterList.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /**
     * Has one map per grid cell, with keys fileNm, path, thumbRelativeUrl and type.
     * GridViewAdapter reads this same list object.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    private RatingBar mrbCmpRemarkStar;
    private RatingBar mrbTeaRemarkStar;
    private EditText mtvtvAE0046MyComment;
    private TextView mtvAE0046Schmp;
    private TextView mtvAE0046SchAgreeDate;
    private ListView mlvAE0046Attachment;
    private List<TSchExtPrcRptFile> mPrcFileList;
    private Button mbtnAddOrEdit;
    private LinearLayout mllCmpAgreeTime;
    private TextView mtvAE0046CmpAgreeDate;
    private TextView mtvAE0046CmpRemarkDone;
    private ImageButton mibAddOrEdit;
    private LinearLayout mllShareParentView;
    /**
     * Holds the relative savePath of every picture and video, in grid order. It is handed to the
     * image browser so it can page through them; setImage only appends to it.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Is true from the start of an attachment download until DownloadService broadcasts a percent
     * of "100". While it is true, taps on other attachments are refused.
     */
    private boolean mIsDownloadOnClick;

    /**
     * DownloadService reports 100 when a download has ended; another attachment can then be
     * downloaded.
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.isEquals(intent.getStringExtra("downloadPercent"), "100")) {
                mIsDownloadOnClick = false;
            }
        }
    };

    /**
     * Is the folder where attachments are saved. It is recomputed from the company and employee
     * ids on every attachment tap.
     */
    private String mDownloadFilePath;
    private TextView mTvReportNm;
    private TextView mtvSubmit;
    /**
     * Is static, so the most recent validation toast is held across instances of this screen.
     */
    private static Toast mToast;

    /**
     * Order matters: the views must be bound before initData touches mtvTitle and mtvSubmit, and
     * before any web result arrives to fill them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0046);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A caller that passes no cmpConfirmFlg opens the screen read-only. The title switches to
        // a detail title and the submit text, which initView made visible, is hidden again.
        if (StringUtil.isEmpty(getIntent().getStringExtra("cmpConfirmFlg"))){
            mtvTitle.setText("日报详细");
            mtvSubmit.setVisibility(View.GONE);
        }
        JSONObject jsonw = new JSONObject();
        // Sends the report id, the school id and the practice period id taken from the launching
        // intent. The same three keys are sent again on submit, so the review is saved against the
        // same report.
        setJSONObjectItem(jsonw, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
        setJSONObjectItem(jsonw, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        setJSONObjectItem(jsonw, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonw, "we0040", "getDailyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
        // 下载结束的广播（本应用的DownloadService发出）
        IntentFilter downloadFilter = new IntentFilter(DownloadService.ACTION_DOWNLOAD);
        // From Android 13, registering a receiver for non-system broadcasts needs an export flag.
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadReceiver, downloadFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDownloadReceiver, downloadFilter);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = findViewById(R.id.llFile);

        // Moves the initial focus to a placeholder view so the remark box does not take focus and
        // open the keyboard when the page loads.
        findViewById(R.id.text_notuse).requestFocus();

        mTvAE0046Title = findViewById(R.id.tvAE0046Date);

        mtvAE0046CreateDate = findViewById(R.id.tvAE0046PrcWriteTime);

        mtvAE0046DailyComment = findViewById(R.id.tvAE0046PrcComment);

        mtvAE0046SchComment = findViewById(R.id.tvAE0046SchRemark);

        mtvtvAE0046MyComment = findViewById(R.id.tvAE0046MyRemark);

        mtvtvAE0046MyComment.clearFocus();

        mtvAE0046Schmp = findViewById(R.id.tvAE0046SchTea);

        mtvAE0046SchAgreeDate = findViewById(R.id.tvAE0046SchAgreeDate);

        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);

        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0046));

        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        // The share button starts hidden. onResultReceived shows it only for reports the company
        // has already reviewed.
        mibAddOrEdit.setVisibility(View.GONE);

        mrbCmpRemarkStar = findViewById(R.id.rbAE0046MyRemarkStar);

        mrbTeaRemarkStar = findViewById(R.id.rbAE0046SchRemarkStar);

        mbtnAddOrEdit = findViewById(R.id.btnAddOrEdit);

        mgridView1 = findViewById(R.id.gridView1);

        mlvAE0046Attachment = findViewById(R.id.lvAE0046Attachment);

        mllCmpAgreeTime = findViewById(R.id.llCmpAgreeTime);

        mtvAE0046CmpAgreeDate = findViewById(R.id.tvAE0046CmpAgreeDate);

        mtvAE0046CmpRemarkDone = findViewById(R.id.tvAE0046CmpRemarkDone);

        mllShareParentView = findViewById(R.id.llShareParentView);

        mTvReportNm = findViewById(R.id.tvReportNm);

        mtvSubmit = findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);

        mbtnAddOrEdit.setOnClickListener(this);

        mtvSubmit.setOnClickListener(this);

        mibAddOrEdit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Handles three targets: back, submit behind a confirmation dialog, and share.
        // mbtnAddOrEdit is also registered here but matches no branch.
        if (R.id.ibBackOrMenu == view.getId()) {

            onBackPressed();
        }else if (R.id.tvSubmit == view.getId()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AE0046.this);
            builder.setMessage("确定提交批阅内容吗?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                // Validation runs only after the user confirms. A rating of 0 or an empty remark
                // shows a centered toast, and no request is sent.
                if (mrbCmpRemarkStar.getRating() == 0){
                    mToast = Toast.makeText(getApplicationContext(), "评分不能为空", Toast.LENGTH_LONG);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                } else if (StringUtil.isEmpty(mtvtvAE0046MyComment.getText().toString())){
                    mToast = Toast.makeText(getApplicationContext(), "请输入评语", Toast.LENGTH_LONG);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                } else {
                    JSONObject jsonw = new JSONObject();
                    setJSONObjectItem(jsonw, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
                    setJSONObjectItem(jsonw, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
                    // The float rating is cut to an int before sending, so a rating of 3.5 is sent
                    // as "3".
                    setJSONObjectItem(jsonw, "KEY_JUDGE_STAR_CNT", String.valueOf((int) mrbCmpRemarkStar.getRating()));
                    setJSONObjectItem(jsonw, "KEY_REMARK", mtvtvAE0046MyComment.getText().toString());
                    // The reviewer name comes from the logged-in company user in the base
                    // activity.
                    setJSONObjectItem(jsonw, "KEY_EMP_NM", getCmpUserDto().empNm);
                    setJSONObjectItem(jsonw, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                    WebServiceTool webServiceTool = new WebServiceTool(AE0046.this, jsonw, "we0040", "setDailyInfo");
                    webServiceTool.setOnResultReceivedListener(AE0046.this);
                    asyncThreadPool.execute(webServiceTool);
                                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else if (R.id.ibAddOrEdit == view.getId()) {
            JSONObject jsonw = new JSONObject();

            // Asks the server for a share URL for this report. The answer is handled in the
            // getShareDailyRptUrl branch of onResultReceived.
            super.setJSONObjectItem(jsonw, "rptId", getIntent().getStringExtra("KEY_RPT_ID"));
            WebServiceTool webServiceTool = new WebServiceTool(getActivity(), jsonw, "ws0040", "getShareDailyRptUrl");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    /**
     * Turns mFileNameList into grid cells. It appends to mAdapterList and imgs, then attaches a
     * fresh adapter and click listener, so it expects to run once per loaded report.
     */
    private void setImage() {
        for (TSchExtPrcPicVideoFile tSchExtPrcPicVideoFile : mFileNameList) {

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("fileNm", tSchExtPrcPicVideoFile.fileName);

            map.put("path", tSchExtPrcPicVideoFile.savePath);

            map.put("thumbRelativeUrl", tSchExtPrcPicVideoFile.thumbPath);

            // Is called with no ImageView, so no listener is set. It only starts a background
            // fetch of the thumbnail into the temp folder ahead of the grid's own loads.
            getImg(tSchExtPrcPicVideoFile.thumbPath, null, null);

            imgs.add(tSchExtPrcPicVideoFile.savePath);
            map.put("type", tSchExtPrcPicVideoFile.videoFlg);

            mAdapterList.add(map);
        }

        // The "itemImage" key is not in the maps. GridViewAdapter overrides getView and binds each
        // cell itself, so SimpleAdapter's key-based binding is not used.
        GridViewAdapter adapter = new GridViewAdapter(this, mAdapterList, R.layout.item_ae004x_grid_item, new String[]{"itemImage"}, new int[]{R.id.imageView1});
        mgridView1.setAdapter(adapter);
        // Resizes the grid from its children with 3 as the argument, so every cell is laid out
        // instead of the grid scrolling by itself.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);

        // 添加相册的点击监听
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // videoFlg "1" opens the video player. Any other value opens the image browser at
                // that position. Both build the full address by appending savePath directly to
                // serverUrl, with no separator added.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    //videoFlg = 1          交流视频
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString();
                    Intent intent = new Intent(getActivity(), CommonVideo.class);
                    intent.putExtra("videoUrl", videoUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AE0046.this, BrowserActivity.class);
                    intent.putExtra(
                            "path",
                            new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString());
                    // The browser gets the full path of the tapped item and the relative paths of
                    // all items, so it can page from the tapped one.
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads a thumbnail in the background. The cache file name is the part of the URL after the
     * last slash, so "thumb/a/x.jpg" is cached as "x.jpg". A blank URL starts nothing.
     */
    private void getImg(String url, ImageView imageView1, final String videoFlg) {
        if (!StringUtil.isBlank(url)) {
            ImageUtil.AsyncBitMap bit = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImageThumb("we0040"), url.substring(url.lastIndexOf("/") + 1));
            // Only with a target view is a listener attached. videoFlg picks the fallback drawable
            // when loading fails.
            if (imageView1 != null) {
                bit.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // Scales the bitmap to the view's current width and height.
                        ImageUtil.setScaledImg(imageView1, bmp, imageView1.getWidth(), imageView1.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        if (StringUtil.isEquals("1", videoFlg)) {
                            imageView1.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            imageView1.setImageResource(R.drawable.common_no_pic_1);
                        }

                        Log.e("ae0046", "图片url不正确");
                    }
                });
            }
            asyncThreadPool.execute(bit);
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A null methodName or a "SYSTEM_ERR" result is dropped without any message.
        if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {

            // Each branch matches one of the three method names sent by this screen. A result
            // whose method name matches none of them is ignored.
            switch (methodName) {
                case "getDailyInfo":

                    // Parses the result into the detail DTO. The DTO is then read without a null
                    // check, so the parsed report part must be present.
                    We0040DailyPrcDetailDto dailyPrcDetailDto = WSHelper.getResData(result,
                            new TypeToken<We0040DailyPrcDetailDto>() {
                            }.getType());

                    TSchExtPrcDailyRpt tPrcDailyRpt = dailyPrcDetailDto.tPrcDailyRpt;

                    mTvReportNm.setText(tPrcDailyRpt.stuNm);

                    mTvAE0046Title.setText(tPrcDailyRpt.rptDate);

                    mtvAE0046CreateDate.setText(tPrcDailyRpt.createDt);

                    mtvAE0046DailyComment.setText(tPrcDailyRpt.rptContent);

                    mtvAE0046SchComment.setText(tPrcDailyRpt.teaRemark);

                    mtvAE0046Schmp.setText(tPrcDailyRpt.teaNm);

                    mtvAE0046SchAgreeDate.setText(tPrcDailyRpt.teaConfirmDt);

                    // empConfirmFlg "1" means the company side has already reviewed the report.
                    // The rating becomes display-only, the editable remark is replaced by the
                    // saved remark text, and the confirm date row and the share button are shown.
                    if (StringUtil.isEquals(tPrcDailyRpt.empConfirmFlg, "1")) {
                        mrbCmpRemarkStar.setIsIndicator(true);

                        mbtnAddOrEdit.setVisibility(View.GONE);

                        mllCmpAgreeTime.setVisibility(View.VISIBLE);

                        mtvAE0046CmpAgreeDate.setText(tPrcDailyRpt.empConfirmDt);

                        mtvAE0046CmpRemarkDone.setVisibility(View.VISIBLE);

                        mtvtvAE0046MyComment.setVisibility(View.GONE);

                        mtvAE0046CmpRemarkDone.setText(tPrcDailyRpt.empRemark);

                        mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                        mibAddOrEdit.setVisibility(View.VISIBLE);
                    } else {
                        mtvAE0046CmpRemarkDone.setVisibility(View.GONE);
                    }

                    // A star count that is null or 0 leaves the bar unchanged. For the company
                    // bar, that keeps whatever rating the user has already touched.
                    if (tPrcDailyRpt.empJudgeStarCnt != null && tPrcDailyRpt.empJudgeStarCnt != 0) {
                        mrbCmpRemarkStar.setRating(tPrcDailyRpt.empJudgeStarCnt);
                    }

                    if (tPrcDailyRpt.teaJudgeStarCnt != null && tPrcDailyRpt.teaJudgeStarCnt != 0) {
                        mrbTeaRemarkStar.setRating(tPrcDailyRpt.teaJudgeStarCnt);
                    }

                    // An empty or missing picture list leaves the grid without an adapter.
                    mFileNameList =  dailyPrcDetailDto.picList;
                    if(mFileNameList != null && mFileNameList.size() != 0) {
                        setImage();
                    }

                    mPrcFileList = dailyPrcDetailDto.fileList;

                    // Each attachment becomes a map whose fileNm feeds the row text. The click
                    // handler reads the name and path from mPrcFileList at the same position, not
                    // from these maps.
                    if(mPrcFileList != null && mPrcFileList.size() != 0) {
                        List<Map<String, String>> reportFileName = new ArrayList<>();
                        for(TSchExtPrcRptFile file : mPrcFileList) {
                            Map<String, String> map = new HashMap<>();
                            map.put("fileNm", file.rptFileNm);
                            map.put("path", file.rptFilePath);
                            reportFileName.add(map);
                        }

                        String[] from = {"fileNm"};
                        int[] to = {R.id.tvAE004xFileNm};
                        SimpleAdapter adapter = new SimpleAdapter(
                                getApplicationContext(), reportFileName,
                                R.layout.item_ae004x_file_list, from, to);
                        mlvAE0046Attachment.setAdapter(adapter);
                        ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0046Attachment);

                        mlvAE0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // A non-empty file already in the download doc folder counts as
                                // downloaded. A zero-length file there is downloaded again.
                                mDownloadFilePath = FileUtil.getDlDocRootPath(getCmpId(), getEmpId());
                                // The local file name is the server's file name unchanged, so two
                                // attachments with the same name map to one local file.
                                String fileName = mPrcFileList.get(position).rptFileNm;
                                // 文件路径
                                File file = new File(new StringBuilder(mDownloadFilePath).append("/").append(fileName).toString());
                                // 文件存在,提示
                                if (file.exists() && file.length() != 0) {
                                    showErrorMsg("该文件已经下载过了");
                                }else{
                                    // While this flag is true no further download starts for any
                                    // attachment in the list, until the service reports the end.
                                    if (mIsDownloadOnClick) {
                                        showErrorMsg("正在下载,请稍等");
                                    } else {
                                        showErrorMsg("开始下载");
                                        mIsDownloadOnClick = true;
                                        // Joins serverUrl with the attachment's relative path.
                                        // DownloadService then gets the file name, the target
                                        // folder and this URL as extras.
                                        String url = StringUtil.getJoinString(serverUrl, mPrcFileList.get(position).rptFilePath);

                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("fileName", fileName);
                                        intent.putExtra("localfileDir", mDownloadFilePath);
                                        intent.putExtra("url", url);
                                        startService(intent);

                                    }
                                }
                            }
                        });
                    }else {
                        // Without attachments, the whole attachment section is hidden.
                        mllFile.setVisibility(View.GONE);
                    }

                    break;

                case "setDailyInfo":

                    Intent intent = new Intent();
                    // Returns KBN_CHECK_PRC to the launching screen, then closes.
                    setResult(KBN_CHECK_PRC, intent);
                    finish();
                    break;
                case "getShareDailyRptUrl":
                    // The share title is the daily report string followed by the report date shown
                    // on the page. The server result is passed to ShareUtil unchanged as the share
                    // link, together with the report content.
                    String titleName = new StringBuilder(getString(R.string.common_daily_report)).append(mTvAE0046Title.getText()).toString();
                    ShareUtil.showShare(getActivity(), result, titleName, mllShareParentView,  mtvAE0046DailyComment.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adapter class
     */
    private class GridViewAdapter extends SimpleAdapter {

        /**
         * Is the same list the adapter was built with, so cells read mAdapterList directly.
         */
        private List<? extends Map<String, ?>> listData = null;

        // 缓存所有position对应的View
        private Map<String, View> positionMap = new HashMap<>();

        private LayoutInflater inflater;

        public GridViewAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates the cell layout once per recycled view and keeps its ImageView in a ViewCache
         * tag. Each call starts a new background load, so a recycled cell that is bound again
         * fetches its thumbnail again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String positionStr = String.valueOf(position);
            ViewCache viewCache;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae004x_grid_item,
                        null);
                viewCache = new ViewCache();
                viewCache.imageView1 = convertView
                        .findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Reads the thumbnail URL and the video flag for this position. A blank URL shows the
            // no-video or no-picture drawable at once, without a fetch.
            Map<String, ?> dataSet = listData.get(position);

            String url = (String) dataSet.get("thumbRelativeUrl");

            String videoFlg = (String)dataSet.get("type");

            if (StringUtil.isBlank(url)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                // Passes this cell's ImageView so the loaded bitmap, or the failure drawable,
                // lands in it.
                getImg(url, viewCache.imageView1, videoFlg);
            }

            // 缓存position对应的View
            positionMap.put(positionStr, convertView);

            return convertView;
        }

        /**
         * Is stored as the view tag so findViewById runs only when a cell is first inflated.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData. The receiver must be unregistered
        // before the activity goes.
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, the keyboard is hidden if an EditText has focus and the touch lands
        // outside it. The event is still passed on normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Matches the default Activity dispatch for events other than finger-down: the window's
        // view tree gets the event first, then onTouchEvent.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch point lies outside its
     * on-screen rectangle. Any other view, or no focus, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds are strict. Take an EditText at left 20, top 300, width 200 and height
            // 80: it spans 20 to 220 across and 300 to 380 down. A tap at (100, 350) keeps the
            // keyboard, while taps at (100, 400) or exactly at x 20 hide it.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
