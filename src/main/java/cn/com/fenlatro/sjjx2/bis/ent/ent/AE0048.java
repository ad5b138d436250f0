/*
 * Shows one monthly practice report in detail and lets the company side rate it, remark on it and,
 * once it has been reviewed, share it. initData sends the getMonthlyInfo request, and
 * onResultReceived routes each reply by its method name: detail fills the texts, star bars,
 * picture and video grid and attachment list; setMonthlyInfo ends the screen with a result code;
 * getShareMonthRptUrl opens the share sheet. Attachment downloads are handed to DownloadService,
 * and mIsDownloadOnClick lets only one run at a time. That flag is cleared by a receiver
 * registered in initData and unregistered in onDestroy. A touch outside the focused EditText hides
 * the soft keyboard.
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
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx2.bis.ent.entity.TSchExtPrcMonthlyRpt;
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
import cn.com.fenlatro.sjjx2.bis.ent.we0040.We0040MonthlyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月报详细
 */
public class AE0048 extends CmpBaseActivity implements AE004xConst {

    /**
     * Parameters of the latest web service request; initData builds it for getMonthlyInfo and the
     * submit dialog replaces it with a fresh object for setMonthlyInfo.
     */
    private JSONObject mparam = null;

    /**
     * Wraps the attachment section; detail hides it when the reply carries no attachment.
     */
    private LinearLayout mllFile;

    /**
     * Despite its name, this view receives the report month (prcMonth), and that text is also
     * appended to the share title.
     */
    private TextView mtvAE0048Title;
    private TextView mtvAE0048CreateDate;
    private TextView mtvAE0048DailyComment;
    private TextView mtvAE0048SchComment;
    private TextView mtvAE0048SchTea;
    private TextView mtvAE0048SchAgreeDate;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    /**
     * Star bar the company fills in; its value, cut to a whole number, is sent as
     * KEY_JUDGE_STAR_CNT, and a value of 0 blocks submission.
     */
    private RatingBar mrbCmpRemarkStar;
    private RatingBar mrbTeaRemarkStar;
    /**
     * Company remark input, sent as KEY_REMARK; detail hides it once the report is confirmed.
     */
    private EditText mtvtvAE0048MyComment;
    private Button mbtnAddOrEdit;
    private GridView mgridView1;
    private ListView mlvAE0048Attachment;
    private LinearLayout mllCmpAgreeTime;
    private TextView mtvAE0048CmpAgreeDate;
    private TextView mtvAE0048CmpRemarkDone;

    // 下载文件
    private boolean mIsDownloadOnClick;

    /**
     * DownloadService reports 100 when a download has ended; another attachment can then be
     * downloaded.
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any progress value other than "100" leaves the flag set, so attachment clicks keep
            // showing the wait message until the download ends.
            if (StringUtil.isEquals(intent.getStringExtra("downloadPercent"), "100")) {
                mIsDownloadOnClick = false;
            }
        }
    };

    /**
     * Local download folder, recomputed from the company and employee ids on every attachment
     * click.
     */
    private String mDownloadFilePath;

    // 图片区域
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /**
     * Grid rows built by setImage, one map per picture with the keys fileNm, path,
     * thumbRelativeUrl and type; GridViewAdapter reads only thumbRelativeUrl and type.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    /**
     * The savePath of each picture, in the same order as mFileNameList, passed whole to
     * BrowserActivity together with the clicked position.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Attachments from the reply; the list click handler indexes it by row position, which matches
     * because the adapter rows are built from it in order.
     */
    private List<TSchExtPrcRptFile> mPrcFileList;

    // Toast
    private static Toast mToast;

    /**
     * Parent view handed to ShareUtil.showShare.
     */
    private LinearLayout mllShareParentView;
    private TextView mtvReportNm;
    /**
     * Submit link; initView shows it, and initData hides it again when no cmpConfirmFlg extra was
     * passed.
     */
    private TextView mtvSubmit;

    /**
     * initView must run first, because initData writes to mtvTitle and mtvSubmit and
     * setOnClickListener attaches listeners to the views that initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0048);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty cmpConfirmFlg extra opens the report read-only: the title set in initView is
        // replaced and submission is hidden.
        if(StringUtil.isEmpty(getIntent().getStringExtra("cmpConfirmFlg"))){
            mtvTitle.setText("月报详细");
            mtvSubmit.setVisibility(View.GONE);
        }
        mparam = new JSONObject();
        super.setJSONObjectItem(mparam, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
        super.setJSONObjectItem(mparam, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(mparam, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));

        // The reply comes back through onResultReceived under the method name "getMonthlyInfo" and
        // is handed to detail; the request runs on asyncThreadPool.
        WebServiceTool task = new WebServiceTool(this, mparam, "we0040", "getMonthlyInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
        // 下载结束的广播（本应用的DownloadService发出）
        IntentFilter downloadFilter = new IntentFilter(DownloadService.ACTION_DOWNLOAD);
        // RECEIVER_NOT_EXPORTED exists from Android 13 (TIRAMISU) and stops the receiver from
        // getting broadcasts sent by other apps; older versions register without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadReceiver, downloadFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDownloadReceiver, downloadFilter);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mllFile = (LinearLayout) this.findViewById(R.id.llFile);

        // 把焦点给到某个组件
        (this.findViewById(R.id.text_notuse)).requestFocus();

        // View ids and field names differ: tvAE0048Date receives the month and tvAE0048PrcComment
        // receives the report content.
        mtvAE0048Title = (TextView) this.findViewById(R.id.tvAE0048Date);
        mtvAE0048CreateDate = (TextView) this.findViewById(R.id.tvAE0048PrcWriteTime);
        mtvAE0048DailyComment = (TextView) this.findViewById(R.id.tvAE0048PrcComment);
        mtvAE0048SchComment = (TextView) this.findViewById(R.id.tvAE0048SchRemark);
        mtvtvAE0048MyComment = (EditText) this.findViewById(R.id.tvAE0048MyRemark);
        mtvAE0048SchTea = (TextView) this.findViewById(R.id.tvAE0048SchTea);
        mtvAE0048SchAgreeDate = (TextView) this.findViewById(R.id.tvAE0048SchAgreeDate);
        mibBackOrMenu = (ImageButton)this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // Default title; initData overrides it for the read-only case.
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0048));
        mibAddOrEdit = (ImageButton)this.findViewById(R.id.ibAddOrEdit);
        // detail() gives this button the share icon and shows it for a reviewed report.
        mibAddOrEdit.setVisibility(View.GONE);
        // rbAE0048MyRemarkStar is the company's own rating, and rbAE0048SchRemarkStar shows the
        // teacher's rating.
        mrbCmpRemarkStar = (RatingBar) this.findViewById(R.id.rbAE0048MyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) this.findViewById(R.id.rbAE0048SchRemarkStar) ;
        mbtnAddOrEdit = (Button)this.findViewById(R.id.btnAddOrEdit);
        mgridView1 = (GridView) this.findViewById(R.id.gridView1);

        mlvAE0048Attachment = (ListView) this.findViewById(R.id.lvAE0048Attachment);
        mllCmpAgreeTime = (LinearLayout) this.findViewById(R.id.llCmpAgreeTime);
        mtvAE0048CmpAgreeDate = (TextView) this.findViewById(R.id.tvAE0048CmpAgreeDate);
        mtvAE0048CmpRemarkDone = (TextView) this.findViewById(R.id.tvAE0048CmpRemarkDone);

        mllShareParentView = (LinearLayout)this.findViewById(R.id.llShareParentView);
        mtvReportNm = (TextView)this.findViewById(R.id.tvReportNm);
        mtvSubmit = (TextView)this.findViewById(R.id.tvSubmit);
        // Visible by default; whether it stays visible is decided in initData.
        mtvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener() {
        // Each of these views sends its click to this activity's onClick, which tells them apart
        // by view id.
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                AE0048.this.onBackPressed();
                break;
            case R.id.tvSubmit:
                // 企业进行评价
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定提交批阅内容吗?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 评分不能为空
                        if (AE0048.this.mrbCmpRemarkStar.getRating() == 0) {
                            // mToast is static and is overwritten on every validation message.
                            mToast = Toast.makeText(getApplicationContext(), "评分不能为空", Toast.LENGTH_LONG);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        } else {
                            if (StringUtil.isEmpty(AE0048.this.mtvtvAE0048MyComment.getText().toString())) {
                                // 评语不能为空
                                mToast = Toast.makeText(getApplicationContext(), "请输入评语", Toast.LENGTH_LONG);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                            } else {
                                // 提交批阅内容
                                mparam = new JSONObject();
                                AE0048.this.setJSONObjectItem(mparam, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
                                AE0048.this.setJSONObjectItem(mparam, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
                                // The cast drops any fraction, so a rating of 3.5 is sent as "3".
                                AE0048.this.setJSONObjectItem(mparam, "KEY_JUDGE_STAR_CNT", String.valueOf((int)AE0048.this.mrbCmpRemarkStar.getRating()));
                                AE0048.this.setJSONObjectItem(mparam, "KEY_REMARK", AE0048.this.mtvtvAE0048MyComment.getText().toString());
                                AE0048.this.setJSONObjectItem(mparam, "KEY_EMP_NM", getCmpUserDto().empNm);
                                AE0048.this.setJSONObjectItem(mparam, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                                // On success onResultReceived sets the result and closes this
                                // screen.
                                WebServiceTool task = new WebServiceTool(AE0048.this, mparam, "we0040", "setMonthlyInfo");
                                task.setOnResultReceivedListener(AE0048.this);
                                asyncThreadPool.execute(task);
                            }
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
                break;
            case R.id.ibAddOrEdit:
                // 企业进行分享
                JSONObject obj = new JSONObject();
                super.setJSONObjectItem(obj, "rptId", getIntent().getStringExtra("KEY_RPT_ID"));
                // 调用公共获取分享url接口
                WebServiceTool task = new WebServiceTool(getActivity(), obj , "ws0040", "getShareMonthRptUrl");
                task.setOnResultReceivedListener(this);
                asyncThreadPool.execute(task);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one grid row per picture and calls getImg with no ImageView, so that load task has no
     * listener and updates no view. It then binds the grid and its click handler. detail calls it
     * only with a non-empty mFileNameList.
     */
    private void setImage() {
        for (TSchExtPrcPicVideoFile picFile : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", picFile.fileName);
            map.put("path", picFile.savePath);
            map.put("thumbRelativeUrl", picFile.thumbPath);

            getImg(picFile.thumbPath, null, null);
            imgs.add(picFile.savePath);
            map.put("type", picFile.videoFlg);
            mAdapterList.add(map);
        }

            GridViewAdapter adapter = new GridViewAdapter(this,
                    mAdapterList, R.layout.item_ae004x_grid_item,
                    new String[] { "itemImage" }, new int[] { R.id.imageView1 });

        mgridView1.setAdapter(adapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);
        // 点击图片或视频进行查看相关图片及视频
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes mFileNameList directly, which matches the grid because
                // mAdapterList was filled in the same loop; videoFlg "1" marks a video.
                if (StringUtil.isEquals("1",mFileNameList.get(position).videoFlg)) {
                    //播放视频
                    String videoUrl = new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString();
                    Intent videoIntent = new Intent(getActivity(),
                            CommonVideo.class);
                    videoIntent.putExtra("videoUrl", videoUrl);
                    startActivity(videoIntent);
                } else {
                    // 照片点击放大
                    Intent intent = new Intent(AE0048.this,
                            BrowserActivity.class);
                    // path is the full URL of the clicked item, while images holds the bare save
                    // paths and position indexes into that list.
                    intent.putExtra("path", new StringBuilder(serverUrl).append(mFileNameList.get(position).savePath).toString());
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Overrides getView so that each cell shows an asynchronously loaded thumbnail or a
     * placeholder; the "itemImage" key passed to SimpleAdapter appears in none of the row maps.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();
        private List<? extends Map<String, ?>> listData = null;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String positionStr = String.valueOf(position);
            ViewCache viewCache = null;
            // Holder pattern: a new cell is inflated once with its ImageView cached in the tag,
            // and a recycled cell takes the view from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae004x_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            Map<String, ?> map = listData.get(position);
            String thumbRelativeUrl = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String)map.get("type");

            // A blank thumbnail path gets a placeholder chosen by type; otherwise getImg loads it
            // and falls back to the same placeholder if loading fails.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1",videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbRelativeUrl, viewCache.imageView1, videoFlg);
            }
            positionMap.put(positionStr, convertView);
            return convertView;
        }

        /**
         * Holds the cell's ImageView so recycled cells skip findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    /**
     * Does nothing for a blank name. The cache file name is the part after the last '/', so
     * "a/b/c.jpg" gives "c.jpg", and a name with no '/' gives lastIndexOf -1 + 1 = 0, the whole
     * string. Display listeners are attached only when iv is given.
     */
    private void getImg(String fileName, ImageView iv, final String videoFlg) {
        if (!StringUtil.isBlank(fileName)) {
            ImageUtil.AsyncBitMap task = new ImageUtil.AsyncBitMap(getActivity(),fileName, FileUtil.getTempImageThumb("we0040"),
                    fileName.substring(fileName.lastIndexOf("/")+1));

            if (iv != null) {
                task.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bitMap) {
                        // Scales the bitmap to the view's current width and height.
                        ImageUtil.setScaledImg(iv, bitMap, iv.getWidth(),iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // Picks the same placeholder as getView's blank-path case, based on the
                        // video flag.
                        if (StringUtil.isEquals("1",videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("ae0048", "图片url不正确");
                    }
                });
            }
            // Every load, with or without a view, runs on asyncThreadPool.
            asyncThreadPool.execute(task);
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Replies with a null method name or the text "SYSTEM_ERR" are dropped with no message;
        // anything else is handled by method name.
        if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getMonthlyInfo":
                    detail(result);
                    break;
                case "setMonthlyInfo":
                    // 批阅完成事件
                    setResult(KBN_CHECK_PRC, new Intent());
                    // 关闭当前页面
                    finish();
                    break;
                case "getShareMonthRptUrl":
                    // 分享标题由配置项中的月报标题与月份拼接而成
                    String shareTitle =  new StringBuilder(getString(R.string.common_monthly_report)).append(mtvAE0048Title.getText()).toString();
                    // result is the share URL from the server, and the report content serves as
                    // the share text.
                    ShareUtil.showShare(getActivity(), result, shareTitle, mllShareParentView, mtvAE0048DailyComment.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the reply with WSHelper into the DTO and reads its tPrcMonthlyRpt fields straight
     * away, so the reply must carry that report.
     */
    private void detail(String result) {
        TypeToken<We0040MonthlyPrcDetailDto> type = new TypeToken<We0040MonthlyPrcDetailDto>() {};
        final We0040MonthlyPrcDetailDto resData = WSHelper.getResData(result, type.getType());
        TSchExtPrcMonthlyRpt tPrcMonthlyRpt = resData.tPrcMonthlyRpt;

        // 月志人的姓名
        mtvReportNm.setText(tPrcMonthlyRpt.stuNm);

        mtvAE0048Title.setText(tPrcMonthlyRpt.prcMonth);
        mtvAE0048CreateDate.setText(tPrcMonthlyRpt.createDt);
        mtvAE0048DailyComment.setText(tPrcMonthlyRpt.rptContent);
        mtvAE0048SchComment.setText(tPrcMonthlyRpt.teaRemark);
        mtvAE0048SchTea.setText(tPrcMonthlyRpt.teaNm);
        mtvAE0048SchAgreeDate.setText(tPrcMonthlyRpt.teaConfirmDt);
        // A star count that is null or 0 leaves the bar as it is, so an unrated report shows no
        // stars.
        if (!(tPrcMonthlyRpt.empJudgeStarCnt == null || tPrcMonthlyRpt.empJudgeStarCnt == 0)) {
            mrbCmpRemarkStar.setRating(tPrcMonthlyRpt.empJudgeStarCnt);
        }
        if (!(tPrcMonthlyRpt.teaJudgeStarCnt == null || tPrcMonthlyRpt.teaJudgeStarCnt == 0)) {
            mrbTeaRemarkStar.setRating(tPrcMonthlyRpt.teaJudgeStarCnt);
        }
        // empConfirmFlg "1" means the company has already reviewed. The stars become read-only,
        // the remark input is hidden, and the saved remark, confirm date and share button are
        // shown.
        if (StringUtil.isEquals(tPrcMonthlyRpt.empConfirmFlg, "1")) {
            // The bar becomes display-only, so the saved rating cannot be changed.
            mrbCmpRemarkStar.setIsIndicator(true);
            mbtnAddOrEdit.setVisibility(View.GONE);
            mllCmpAgreeTime.setVisibility(View.VISIBLE);
            mtvAE0048CmpAgreeDate.setText(tPrcMonthlyRpt.empConfirmDt);
            mtvAE0048CmpRemarkDone.setVisibility(View.VISIBLE);
            mtvtvAE0048MyComment.setVisibility(View.GONE);
            mtvAE0048CmpRemarkDone.setText(tPrcMonthlyRpt.empRemark);
            mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
            mibAddOrEdit.setVisibility(View.VISIBLE);
        } else {
            mtvAE0048CmpRemarkDone.setVisibility(View.GONE);
        }
        // 图片相关
        mFileNameList = resData.picList;
        // When there are no pictures, the grid is left without an adapter.
        if (!(mFileNameList == null || mFileNameList.size() == 0)) {
            setImage();
        }
        // 附件相关
        mPrcFileList = resData.fileList;
        // With no attachments, the whole section is hidden; otherwise each file becomes a row
        // showing its name.
        if (mPrcFileList == null || mPrcFileList.size() == 0) {
            mllFile.setVisibility(View.GONE);
        } else {
            // Each row map holds fileNm and path, but only fileNm is bound, to tvAE004xFileNm.
            List<Map<String, String>> prcFileList = new ArrayList<Map<String, String>>();
            // 附件数据格式化
            for (TSchExtPrcRptFile att : mPrcFileList) {
                String name = att.rptFileNm;
                Map<String, String> prcFileItem = new HashMap<String, String>();
                prcFileItem.put("fileNm", name);
                prcFileItem.put("path", att.rptFilePath);
                prcFileList.add(prcFileItem);
            }
            String[] from = { "fileNm" };
            int[] to = { R.id.tvAE004xFileNm };

            SimpleAdapter adapter = new SimpleAdapter(
                    getApplicationContext(), prcFileList,
                    R.layout.item_ae004x_file_list, from, to);
            mlvAE0048Attachment.setAdapter(adapter);
            ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0048Attachment);

            mlvAE0048Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int pos, long id) {

                            // Files are stored per company and employee under this root, and the
                            // click handler checks there for an earlier download.
                            AE0048.this.mDownloadFilePath = FileUtil.getDlDocRootPath(getCmpId(), getEmpId());

                            // 附件文件名
                            String fileName = mPrcFileList.get(pos).rptFileNm;
                            // 构造一个文件对象
                            File newFile = new File(new StringBuilder(mDownloadFilePath)
                                    .append("/").append(fileName).toString());

                            // 文件存在且文件大小不为0
                            if (newFile.exists() && newFile.length() != 0) {
                                showErrorMsg("文件已经下载过了");
                            } else if (mIsDownloadOnClick) {
                                showErrorMsg("正在下载请稍等");
                            } else {
                                // 启动后台service去下载文件
                                showErrorMsg("开始下载");
                                // While this flag is true, clicks on files not yet on disk only
                                // show the waiting message, until the service reports the end of
                                // the download.
                                AE0048.this.mIsDownloadOnClick = true;
                                // The download URL joins serverUrl and the attachment's relative
                                // path.
                                String fileUrl = StringUtil.getJoinString(serverUrl,
                                                mPrcFileList.get(pos).rptFilePath);
                                // The service gets the file name, target folder and URL; its "100"
                                // progress broadcast clears mIsDownloadOnClick through
                                // mDownloadReceiver.
                                Intent intent = new Intent(getActivity(),DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", fileUrl);
                                startService(intent);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData; the receiver would otherwise stay registered
        // after the activity is gone.
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }

    /**
     * 如果点击位置不在输入框范围内,就要隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down can hide the keyboard, and only when isShouldHideInput reports a
        // focused EditText touched outside its bounds; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少,否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 设置当前点击位置是否在输入框范围内
     * @param v 判断点击事件的前焦点的布局对象
     * @param event 点击事件
     * @return 点击位置是否在输入框范围内
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Focus on anything other than an EditText, or no focus at all, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            // 判断限定文字区域获取并获得其屏幕位置
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //点击限定文字区域时不隐藏键盘
            return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
