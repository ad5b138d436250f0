/*
 * Runs the home screen an enterprise user sees after login: it lays out a width-scaled banner, a
 * two-tab bottom bar and a grid of function buttons, then sends an asynchronous login request
 * whose reply lands in onResultReceived. The reply's token, timestamp, profile JSON and photo path
 * go into default shared preferences, third-party keys become metadata, two push aliases are
 * bound, and the grid is rebuilt. Once per calendar day a flag on the cached user can trigger an
 * update prompt, which leads through downLoadApk, getFileFromServer and isSignedByCurrentApp to
 * installApk. The progress dialog pd is shared with the download thread, and cancelling it stops
 * both the read loop and the install.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE001xConst;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.ent.util.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DoubleClickBack;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that fills in the CmpBaseActivity hooks (onIcCreate, initView, initData,
 * setOnClickListener, onResultReceived) and receives clicks from the bottom "Me" tab and the scan
 * button through itself as listener.
 */
public class AE0010 extends CmpBaseActivity implements AE001xConst {

    // 下载地址
    private String downloadUrl;
    // 下载进度条
    private ProgressDialog pd;
    // 提示信息框
    private Toast mToast;
    // 本地上次打开日期
    private String dialogFlag;
    /**
     * Update prompt built in dialog(); it is created at most once per launch, and only when the
     * daily check in initData passes.
     */
    private Dialog alertDialog;

    // 标题_企业
    private TextView mtvTitle;
    // banner
    private ImageView mivBanner;

    // 我的消息未读通知数量
    private TextView mtvMyNoticeNum;
    // 我的消息未读通知数量
    private TextView mtvMyNoticeNum2;
    // 修改企业id
    private TextView mtvChangeId;
    // 扫描
    private ImageButton mibScan;
    /**
     * Bottom tab bar views; onClick, setHomeUnselected and restoreBottomNavigationButtons swap
     * their icons and colours between the selected (blue) and unselected (gray) looks.
     */
    private RelativeLayout mrlMe;
    private ImageView mimgHomepage;
    private TextView mtvHomepage;
    private ImageView mimgMyself;
    private TextView mtvMyself;

    // 功能按钮
    private GridView mgvButton;
    /**
     * Kept after getEmpData starts the request so that onDestroy can dismiss the progress dialog
     * it shows.
     */
    private WebServiceTool webServiceTool;
    /**
     * Set in onDestroy and read when a reply arrives, because the request finishes on another
     * thread after the screen may already be gone.
     */
    private boolean mIsOnDestroyed;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes to the badge views and the grid.
        setContentView(R.layout.activity_ae0010);
        // 初始化控件
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听器
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题_企业
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);

        // banner
        mivBanner = (ImageView) findViewById(R.id.ivBanner);
        // 屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the current display size in pixels; only widthPixels is used below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_banner);
        // 图片宽高

        int currentHeight = bitmap.getHeight();
        int currentWidth = bitmap.getWidth();
        // 屏幕宽度
        int scrWidth = dm.widthPixels;
        // 设置图片的宽度为屏幕宽度
        int globalW = scrWidth;
        // Keeps the banner's aspect ratio at full screen width. For a 750x300 bitmap on a
        // 1080-pixel screen: 1080 / 750 * 300 = 432. The division is done in double so a width
        // ratio below one is not truncated to zero before multiplying.
        int globalH = (int) ((double) globalW / currentWidth * currentHeight);
        ImageUtil.setScaledImg(mivBanner, bitmap, globalW, globalH);

        // 扫描
        mibScan = (ImageButton) findViewById(R.id.ibScan);
        // 我的
        mrlMe = (RelativeLayout) findViewById(R.id.rlMe);
        // 首页图片
        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        // Home is the current tab, so its icon and label start in the selected style.
        mimgHomepage.setImageResource(R.drawable.tabbar_button_home_selected1x);
        // 首页名称
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvHomepage.setTextColor(getResources().getColor(R.color.blue));
        // 我的
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        // 我的名称
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        // 我的消息数量
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        // 修改企业Id
        mtvChangeId = (TextView) findViewById(R.id.tvChangeId);
        // The change-id link is always hidden on this screen.
        mtvChangeId.setVisibility(View.GONE);

        // 功能按钮
        mgvButton = (GridView) findViewById(R.id.gvButton);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Shows the unread badge from the static count right away, before any network reply.
        setRedPoint();

        // 获取员工信息
        getEmpData();

        // 设置首页按钮
        List<Map<String, Object>> listData = getDataList();
        // The first grid is built from the user data already cached by the base class;
        // onResultReceived builds it again after the login reply.
        setButtons(listData);

        SharedPreferences.Editor editor = super.getSharedPreferences(this).edit();
        // Date the update prompt was last shown, or null when it has never been shown.
        dialogFlag = super.getSharedPreferences(this).getString("currentDate", null);

        // 版本更新
        if (StringUtil.isEquals(super.getCmpUserDto().appVersionFlg, "1")) {

            // The prompt appears only when the stored date differs from today, and a null
            // first-run value also counts as different. Today's date is saved right after showing
            // it, so later launches on the same day skip the prompt whichever button the user
            // chose.
            if (!StringUtil.isEquals(dialogFlag, DateUtil.getNowYYYYMMDD())) {
                dialog();
                // 存入上次日期
                editor.putString("currentDate", DateUtil.getNowYYYYMMDD());
                // commit writes synchronously, so the date is on disk before the user answers the
                // dialog.
                editor.commit();

            }

        }

    }

    /**
     * 设置监听器
     */
    @Override
    public void setOnClickListener() {

        // 我的
        mrlMe.setOnClickListener(this);
        // 判断是否具有某项功能：照相扫描
        if (Camera.getNumberOfCameras() != 0) {
            // 设备具有某项功能：照相扫描
            // 扫描
            mibScan.setOnClickListener(this);
        }

    }

    /**
     * The scan button only reaches this switch when the device has a camera, because
     * setOnClickListener registers it only in that case.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
        case R.id.rlMe:
            // Highlights "Me" and dims Home before leaving; onResume brings back the Home
            // highlight when the user returns.
            mimgMyself.setImageResource(R.drawable.tabbar_button_home_geren21x);
            mtvMyself.setTextColor(getResources().getColor(R.color.blue));
            // Without this, both tabs would show the selected style while AE0070 opens.
            setHomeUnselected();
            it.setClass(this, AE0070.class);
            startActivity(it);
            break;
        case R.id.ibScan:
            // 企业扫描
            it.setClass(this, CommonScan.class);
            startActivity(it);
            break;
        default:
            break;

        }

    }

    // 初始化为选中前模式
    private void setHomeUnselected() {
        // Reverse of the Home styling set in initView and restoreBottomNavigationButtons.
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 按两次返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // DoubleClickBack.isBack decides whether this counts as the second press; in that case
        // only the hint toast is cancelled, and super.onBackPressed is called in neither branch.
        if (DoubleClickBack.isBack()) {
            if (mToast != null) {
                mToast.cancel();
            }

        } else {
            // On the first press a centred hint is shown and kept in mToast so the next press can
            // cancel it.
            mToast = Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * 处理WebService返回信息
     * 
     * @param result
     *            String 返回信息
     * @param wTag
     *            WebService接口的区分码
     */
    @Override
    public void onResultReceived(String result, String wTag) {
        // 服务器系统异常
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if (mIsOnDestroyed) {
                return;
            }

        } else {
            // 注册极光推送
            JPushInterface.init(getApplicationContext());

            // 取得个人偏好参数
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE0010.this);
            // 个人偏好编辑器
            SharedPreferences.Editor editor = sp.edit();
            // The reply is parsed into a UserCmpDto; when that yields null, nothing is stored and
            // no aliases or buttons are updated, though push has already been initialised.
            UserCmpDto resulutDto = WSHelper.getResData(result, UserCmpDto.class);
            if (resulutDto == null) {
                return;
            }
            // 下载地址
            downloadUrl = resulutDto.releaseUrl;
            // The server timestamp and app token are stored under fixed keys for other screens to
            // read from default preferences.
            editor.putString("XQ_TIMESTAMP", resulutDto.updateDt);
            editor.putString("XQ_TOKEN", resulutDto.appTokenKey);
            // 用户基本信息存入sp
            editor.putString(UserCmpDto.class.getSimpleName(), WSHelper.toJsonStr(resulutDto));
            // 缓存头像地址
            editor.putString("XQ_HEAD_PHOTO", resulutDto.photoPath);
            // The local photo entry is reset to empty whenever a new remote photo path is stored.
            editor.putString("XQ_LOCAL_HEAD_PHOTO", "");

            // Committed before the keys and aliases are applied, so the profile is saved even if a
            // later step throws.
            editor.commit();
            // Copies up to fifteen name/value pairs from the reply into app metadata.
            setkeys(resulutDto.mThirdServiceKeyInfo);

            // 绑定别名
            List<String> alias = new ArrayList<String>();
            // Two aliases are bound, one for the company and one for the employee within it.
            // Hyphens in the joined ids are changed to underscores.
            alias.add(StringUtil.getJoinString("企业", super.getCmpId()).replace("-", "_"));
            alias.add(StringUtil.getJoinString("员工", super.getCmpId(), "_", super.getEmpId())
                    .replace("-", "_"));
            super.setJPush(alias);

            // 设置首页按钮
            List<Map<String, Object>> listData = getDataList();
            // Rebuilt after the reply so the grid matches the user data now on hand; listeners are
            // then set again.
            setButtons(listData);

            // 按钮监听
            setOnClickListener();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The unread count can change while another screen is on top, so the badge is refreshed on
        // return.
        setRedPoint();
    }

    /**
     * Chooses between two badge views by the count: 5 shows "5" in mtvMyNoticeNum, 99 still uses
     * that view, 150 shows "99+" in mtvMyNoticeNum2, and zero or less hides both.
     */
    private void setRedPoint() {
        // 设置未读消息数
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Resets the tab styling changed in onClick before handing over to the framework's resume.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 复原底部导航按钮。
     */
    private void restoreBottomNavigationButtons() {
        // 首页按钮
        mimgHomepage.setImageResource(R.drawable.tabbar_button_home_selected1x);
        mtvHomepage.setTextColor(getResources().getColor(R.color.blue));
        // 我的
        mimgMyself.setImageResource(R.drawable.tabbar_button_home_geren1x);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 获取员工信息
     */
    private void getEmpData() {
        // 参数
        JSONObject param = new JSONObject();
        // Builds the auto-login payload from the ids held by the base class; the password comes
        // from the "pwd" preference and is null if it was never saved.
        super.setJSONObjectItem(param, "cmpId", super.getCmpId());
        super.setJSONObjectItem(param, "empId", super.getEmpId());

        super.setJSONObjectItem(param, "password", super.getSharedPreferences(this).getString("pwd", null));
        super.setJSONObjectItem(param, "loginDeviceNo",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        super.setJSONObjectItem(param, "loginOs", Build.VERSION.RELEASE);
        // Device type and auto-login flag are fixed codes for this client.
        super.setJSONObjectItem(param, "loginDeviceType", "02");
        super.setJSONObjectItem(param, "autoLoginFlg", "1");

        // Calls method "loginByCmp" of service "we0080" on the base class's thread pool; the reply
        // comes back through onResultReceived because this activity is registered as listener.
        this.webServiceTool = new WebServiceTool(this, param, "we0080", "loginByCmp");
        this.webServiceTool.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(this.webServiceTool);

    }

    /**
     * 获得功能按钮
     * 
     * @return
     */
    private List<Map<String, Object>> getDataList() {
        // Picks buttons by the cached user's admin flag: "1" gives recruiting plus chat (two
        // buttons), and any other value gives daily, weekly and monthly reports, message board,
        // contacts and chat (six). The "PackageName" entry holds a fully qualified activity class
        // name, which the item click passes to setClassName.
        UserCmpDto resultDto = super.getCmpUserDto();

        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

        if (StringUtil.isEquals(resultDto.isAdmin, "1")) {

            // 招聘
            Map<String, Object> itemZP = new HashMap<String, Object>();
            itemZP.put("text", this.getResources().getText(R.string.ae0010_recruit));
            itemZP.put("image", R.drawable.menu_zhaopin);
            itemZP.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0020");
            listData.add(itemZP);
        } else {

            // 日报
            Map<String, Object> itemRB = new HashMap<String, Object>();
            itemRB.put("text", this.getResources().getText(R.string.ae0010_daily));
            itemRB.put("image", R.drawable.mune_day1x);
            itemRB.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0043");
            listData.add(itemRB);

            // 周报
            Map<String, Object> itemZB = new HashMap<String, Object>();
            itemZB.put("text", this.getResources().getText(R.string.ae0010_weekly));
            itemZB.put("image", R.drawable.menu_week1x);
            itemZB.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044");
            listData.add(itemZB);

            // 月报
            Map<String, Object> itemYB = new HashMap<String, Object>();
            itemYB.put("text", this.getResources().getText(R.string.ae0010_monthly));
            itemYB.put("image", R.drawable.menu_month1x);
            itemYB.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0045");
            listData.add(itemYB);

            // 留言板
            Map<String, Object> itemLYB = new HashMap<String, Object>();
            itemLYB.put("text", this.getResources().getText(R.string.ae0010_liuynban));
            itemLYB.put("image", R.drawable.home_liuyanban);
            itemLYB.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0030");
            listData.add(itemLYB);

            // 通讯录
            Map<String, Object> itemTYL = new HashMap<String, Object>();
            itemTYL.put("text", this.getResources().getText(R.string.ae0010_tongxun));
            itemTYL.put("image", R.drawable.home_tongxunlu);
            itemTYL.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0050");
            listData.add(itemTYL);

        }

        // The chat entry is appended for every user and uses a literal label rather than a string
        // resource.
        Map<String, Object> itemSSJL = new HashMap<String, Object>();
        itemSSJL.put("text", "师生交流");
        itemSSJL.put("image", R.drawable.talk);
        itemSSJL.put("PackageName", "cn.com.fenlatro.sjjx2.bis.ent.ent.ConversationListActivity");
        listData.add(itemSSJL);

        return listData;
    }

    /**
     * 设置功能按钮
     * 
     * @param listData
     */
    private void setButtons(final List<Map<String, Object>> listData) {
        // The from/to arrays are empty because GridViewAdapter binds image and text itself in
        // getView.
        SimpleAdapter adapter = new GridViewAdapter(this, listData, R.layout.item_button, new String[] {}, new int[] {});
        mgvButton.setAdapter(adapter);
        // Sets the grid's height from its children through ListViewUtil, passing 4.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgvButton, 4);

        // 设置一个监听器
        mgvButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 取出点击相应位置的map，map中存放listview中需要的各个值
                Map<String, Object> map = listData.get(position);
                Intent intent = new Intent();
                // 通过Intent设置包名和要跳转到的类名
                intent.setClassName(AE0010.this, map.get("PackageName").toString());
                // 切换至新的activity
                startActivity(intent);
            }
        });
    }

    // 密钥对象转系统配置信息
    private void setkeys(MThirdServiceKeyInfo linkInfo) {
        // A null info object sets nothing, and any slot whose name is blank is skipped, so only
        // named slots overwrite metadata.
        if (linkInfo != null) {
            if (!StringUtil.isBlank(linkInfo.attrNm1)) {
                super.setMetaData(linkInfo.attrNm1, linkInfo.value1);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm2)) {
                super.setMetaData(linkInfo.attrNm2, linkInfo.value2);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm3)) {
                super.setMetaData(linkInfo.attrNm3, linkInfo.value3);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm4)) {
                super.setMetaData(linkInfo.attrNm4, linkInfo.value4);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm5)) {
                super.setMetaData(linkInfo.attrNm5, linkInfo.value5);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm6)) {
                super.setMetaData(linkInfo.attrNm6, linkInfo.value6);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm7)) {
                super.setMetaData(linkInfo.attrNm7, linkInfo.value7);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm8)) {
                super.setMetaData(linkInfo.attrNm8, linkInfo.value8);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm9)) {
                super.setMetaData(linkInfo.attrNm9, linkInfo.value9);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm10)) {
                super.setMetaData(linkInfo.attrNm10, linkInfo.value10);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm11)) {
                super.setMetaData(linkInfo.attrNm11, linkInfo.value11);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm12)) {
                super.setMetaData(linkInfo.attrNm12, linkInfo.value12);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm13)) {
                super.setMetaData(linkInfo.attrNm13, linkInfo.value13);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm14)) {
                super.setMetaData(linkInfo.attrNm14, linkInfo.value14);
            }

            if (!StringUtil.isBlank(linkInfo.attrNm15)) {
                super.setMetaData(linkInfo.attrNm15, linkInfo.value15);
            }
        }
    }

    /**
     * Builds the update prompt; "go update" starts the download and "refuse" only shows a hint
     * about the manual update path.
     */
    private void dialog() {
        alertDialog = new AlertDialog.Builder(this).setMessage("发现新版本,请前往更新！")
                .setPositiveButton("前往更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread, where downLoadApk creates and shows its
                        // progress dialog before starting the worker.
                        downLoadApk();
                    }
                }).setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Today's date is already saved, so declining suppresses the prompt until
                        // the next calendar day.
                        String prompt = "如需更新版本，请到 我的->关于我们 中更新版本！";
                        mToast = Toast.makeText(AE0010.this, prompt, Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                }).create();// 创建

        // 显示对话框
        alertDialog.show();
    }

    /**
     * 下载apk文件
     * 
     */
    protected void downLoadApk() {

        // Created on the main thread; the worker thread below polls isShowing() to learn whether
        // the user cancelled.
        pd = new ProgressDialog(this);
        // 设置进度条
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cancels the download but an outside tap does not; either way, once pd is no longer
        // showing, the read loop ends and no install follows.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在下载更新");
        // Both numbers are in units of 1000 bytes, matching the setMax and setProgress divisions
        // in getFileFromServer.
        pd.setProgressNumberFormat("%1d KB/%2d KB");
        pd.show(); // 显示进度条
        // Network and file I/O run off the main thread; any exception ends the worker after
        // printing its stack trace.
        new Thread() { // 匿名类，开启一个线程，下载
            @Override
            public void run() {
                try {
                    // 从服务器获取apk文件
                    File file = getFileFromServer(downloadUrl, pd);
                    // 下载完后执行安装
                    sleep(1000); // 休眠一秒
                    // 如果对话框被取消，则不运行install()方法
                    if (pd.isShowing()) {
                        // The file is installed only when its package name and signatures match
                        // this app; otherwise it is deleted. A null file skips both steps.
                        if (isSignedByCurrentApp(file)) {
                            installApk(file);
                        } else if (file != null) {
                            file.delete();
                        }
                    }
                    // Closes the progress bar once the install step has been started or skipped.
                    pd.dismiss(); // 关闭进度条
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 从服务器获取APK
     * 
     * @param path
     *            服务器下载路径
     * @param pd
     *            ProgressDialog对象
     * @return 下载的文件
     * @throws Exception
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // Stays null when external storage is not mounted, and isSignedByCurrentApp returns false
        // for null.
        File file = null;
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 5 * 60 * 1000 = 300000 ms; this bounds only the connect phase, not the reads.
            conn.setConnectTimeout(5 * 60 * 1000); // 连接超时5分钟
            // The maximum is in thousands of bytes, so 20,480,000 bytes gives 20480. An unknown
            // length of -1 becomes 0 through integer division.
            pd.setMax(conn.getContentLength() / 1000); // 设置进度条最大值
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            // 取得目录路径
            String appDownLoadDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";

            // The name includes today's date, so a second download on the same day overwrites the
            // first.
            file = new File(appDownLoadDirPath + File.separator + "sjjx_a_enterprise" + DateUtil.getNowYYYYMMDD()
                    + ".apk");
            FileOutputStream fos = new FileOutputStream(file);
            int count = 0;
            // 已下载的字节数
            int total = 0;
            byte[] buffer = new byte[1024];
            // Stops at end of stream or as soon as pd stops showing, which is checked after each
            // read of up to 1024 bytes.
            while (((count = bis.read(buffer)) != -1) && (pd.isShowing())) {
                fos.write(buffer, 0, count);
                total += count;
                // Progress is in the same 1000-byte units as the maximum; after 3072 bytes it
                // reads 3.
                pd.setProgress(total / 1000);
            }
            // 如果对话框被取消，则删除下载的文件
            if (!pd.isShowing()) {
                // A cancelled partial file is deleted but its File object is still returned;
                // isSignedByCurrentApp then sees that it no longer exists and returns false.
                file.delete();
            }
            fos.close();
            bis.close();
            is.close();
        }
        return file;
    }

    /**
     * 确认下载的apk与当前应用的包名和签名一致
     * 
     * @param file
     * @return 一致时返回true
     */
    private boolean isSignedByCurrentApp(File file) {
        // A missing or deleted download counts as a mismatch.
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures straight from the downloaded archive; an
        // unparsable archive gives null.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            // Compared as sets, so the order of signatures does not matter and both sides must
            // hold exactly the same signatures.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The installed package should always be found under its own name; this branch still
            // answers false.
            return false;
        }
    }

    /**
     * 下载完毕后，进行安装
     * 
     * @param file
     */
    protected void installApk(File file) {
        // Hands the archive to the system installer by file URI with the package-archive MIME
        // type; NEW_TASK lets it start as a separate task.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);// 启动新的Activity
    }

    // GridView的定义(功能按钮)
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * The same list passed to SimpleAdapter; getView reads "image" and "text" from it by
         * position.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        // 保存每个item控件创建的视图
        private Map<String, View> positionMap;

        /**
         * Stores the data and gets an inflater; the empty from/to arrays leave all binding to
         * getView.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            positionMap = new HashMap<String, View>();
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String positionId = String.valueOf(position);

            ViewCache viewCache;
            if (convertView == null) {
                // Item控件也要create创建
                convertView = inflater.inflate(R.layout.item_button, null);

                // 设置缓存便于重用
                viewCache = new ViewCache();

                viewCache.imageView = (ImageView) convertView.findViewById(R.id.imgEmploy);
                viewCache.textView = (TextView) convertView.findViewById(R.id.textEmploy);
                // Stores the holder in the tag so recycled rows skip findViewById.
                convertView.setTag(viewCache);
            } else {
                // 取出缓存
                viewCache = (ViewCache) convertView.getTag();
            }

            // 按钮赋值
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // 图片赋值
            viewCache.imageView.setImageResource((Integer) map.get("image"));
            // 标题赋值
            viewCache.textView.setText(map.get("text").toString());

            // 将每个position对应的视图进行保存
            positionMap.put(positionId, convertView);
            // The same view is returned whether inflated or recycled, after being rebound to this
            // position's entry.
            return convertView;
        }

        // 视图缓存
        public final class ViewCache {
            // 图片显示
            public ImageView imageView;
            // 标题显示
            public TextView textView;
        }

    }

    /**
     * Dismisses the request's progress dialog so it is not left attached to a destroyed window,
     * and raises the flag before the framework tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (this.webServiceTool != null) {
            this.webServiceTool.dismissProgressDialog();
        }
        this.mIsOnDestroyed = true;
        super.onDestroy();
    }
}
