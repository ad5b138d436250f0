/*
 * Base screen for the app's activities: onCreate fixes portrait orientation, drops the title bar,
 * lets the thread policy allow all operations, starts the shared location client and then hands
 * control to the subclass through onIcCreate. Location fixes from the one static client land in a
 * static address field that any screen reads through getAddress, and a static five-thread pool
 * runs background web-service work. Helpers wrap preferences, messages, push tags, file opening
 * and phone calls. The overridden navigation methods attach fade transitions when screens open and
 * close. Subclasses supply the screen body, login redirection, request headers and user-data
 * clearing.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;
import cn.com.fenlatro.sjjx2.bis.ent.dal.Init;
import cn.com.fenlatro.sjjx2.bis.ent.intent.OpenFileIntent;
import cn.com.fenlatro.sjjx2.bis.ent.utils.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.MessageConfig;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity
    implements WsConst, Init, WebServiceTool.OnResultReceivedListener, AMapLocationListener {

    /**
     * Intent extra checked in onNewIntent; when it is true, the receiving screen finishes itself.
     */
    protected static final String EXIT_FLG = "exitFlg";

    private static final String JPUSH_KEY = "JPUSH_APPKEY";

    private static final String AMAP_KEY = "com.amap.api.v2.apikey";

    /**
     * Shared by all screens: at most five background tasks run at once and further ones wait in
     * the queue. Subclasses submit their WebServiceTool requests here.
     */
    public final static ExecutorService asyncThreadPool = Executors.newFixedThreadPool(5);

    public static String Flg;

    public static String adoptFlg;

    public static String chgAdoptFlg;

    public static String reqAdoptFlg;

    /**
     * Base address for server calls; resetServerAddr sets it together with the stored "serverUrl"
     * preference, so both hold the same value after that call.
     */
    public static String serverUrl;

    /**
     * The last toast shown by showErrorMsg, kept so that a new error replaces the previous one
     * instead of queueing behind it.
     */
    private static Toast mToast;

    /**
     * Created from the application context when none is held and then shared, so it outlives any
     * single activity; closeLocationClient releases it.
     */
    private static AMapLocationClient mLocationClient;

    /**
     * One option object for all screens; initLocation sets it to the same values each time before
     * handing it to the client.
     */
    private static AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    /**
     * Latest address built in onLocationChanged; it stays null until the first successful fix and
     * keeps the last good value when later fixes fail.
     */
    private static String mAddr;

    /**
     * Cached by getSharedPreferences on first use.
     */
    protected SharedPreferences spf = null;

    public String getAddress() {
        return mAddr;
    }

    /**
     * 获得画面实例
     */
    @SuppressWarnings("hiding")
    protected <T> BaseActivity getActivity() {
        return this;
    }

    /**
     * Looks the key up in the properties of the MessageConfig singleton.
     */
    public String getMessage(String msgKey) {
        return MessageConfig.getInstance().getProperty(msgKey);
    }

    /**
     * Fills the {0}, {1} placeholders of the stored pattern in order with values; for a pattern
     * "Dear {0}" and the value "A", the result is "Dear A".
     */
    public String getMessage(String msgKey, String... values) {
        return MessageFormat.format(MessageConfig.getInstance().getProperty(msgKey), (Object[]) values);
    }

    /**
     * Reads versionName from this package's PackageInfo; String.valueOf turns a null versionName
     * into the text "null".
     */
    public String getVersonName() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 返回版本名
        return String.valueOf(pi.versionName);
    }

    /**
     * Returns an empty string when no path has been saved.
     */
    protected String getHeadPhotoLocalPath() {
        return getSharedPreferences(this).getString("XQ_LOCAL_HEAD_PHOTO", "");
    }

    protected String getHeadPhotoPath() {
        return getSharedPreferences(this).getString("XQ_HEAD_PHOTO", "");
    }

    /**
     * Reads a string from the application's manifest meta-data, fetched with GET_META_DATA; a key
     * that is not present gives null.
     */
    public String getMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo =
                getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appInfo.metaData.getString(key);

    }

    /** 共通preference取得 */
    public SharedPreferences getSharedPreferences(Context context) {
        // The first caller's context decides which preferences are used; later calls return the
        // cached object, whatever context they pass.
        if (spf == null)
            spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf;

    }

    /**
     * Stores the path under the key that getHeadPhotoLocalPath reads; commit writes synchronously
     * before returning.
     */
    protected void setHeadPhotoLocalPath(String path) {
        SharedPreferences pre =
            PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString("XQ_LOCAL_HEAD_PHOTO", path);
        ed.commit();
    }

    protected void setHeadPhotoPath(String path) {
        SharedPreferences pre =
            PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString("XQ_HEAD_PHOTO", path);
        ed.commit();
    }

    /**
     * Writes the value into the metadata bundle of the ApplicationInfo that the package manager
     * returns; if the package is not found, the user gets a centered error toast.
     */
    protected void setMetaData(String key, String value) {
        ApplicationInfo appInfo;
        try {
            appInfo =
                getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.putString(key, value);
        } catch (PackageManager.NameNotFoundException e) {
            showErrorMsg("严重错误！手机将无法使用地图定位和接收推送消息，请及时联系客服。");
        }
    }
    /**
     * Wraps JSONObject.put so callers need no try block; put rejects values such as NaN or
     * infinite numbers, and these show a toast instead of throwing.
     */
    public void setJSONObjectItem(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Toast.makeText(BaseActivity.this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    public abstract void clearUserData();

    /**
     * Serialises with a default Gson instance, so null fields are left out of the JSON.
     */
    protected String changeToJsonStr(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Stops updates and releases the client that all screens share; the next screen created makes
     * a new one.
     */
    public void closeLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void finish() {

        super.finish();
        // No enter animation is used, so the screen behind stays still while the closing one fades
        // out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Called from every onCreate: each new screen registers itself as the listener on the shared
     * client and calls startLocation with the shared options.
     */
    private void initLocation() {

        // Created only once, from the application context, so later screens reuse the running
        // client.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }

        // 设置定位监听
        mLocationClient.setLocationListener(this);

        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);

        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);

        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // Continuous updates, because setOnceLocation is false, arrive every 2000 ms, and each one
        // lands in onLocationChanged of the listening screen.
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mLocationClient.startLocation();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same close transition as finish.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 取消标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Orientation and the no-title feature are set before super.onCreate; the window feature
        // must be requested before any content is added, which happens later in onIcCreate.
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.global_bg_color);

        // Above Gingerbread, the thread policy is replaced by one that permits all operations, so
        // work such as disk or network access on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        // Location starts before onIcCreate, so the screen is already listening when the subclass
        // builds its views.
        initLocation();
        
        // Subclasses build their screen here instead of overriding onCreate.
        onIcCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The shared client must not keep calling, or holding, a finished screen.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a valid fix; for any other code mAddr keeps its previous value.
            // The address joins province, city, district, street and street number with no
            // separators.
            if (amapLocation.getErrorCode() == 0) {
                // 解析定位结果
                mAddr = new StringBuilder(amapLocation.getProvince()).append(amapLocation.getCity())
                    .append(amapLocation.getDistrict()).append(amapLocation.getStreet())
                    .append(amapLocation.getStreetNum()).toString();

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A caller can close a running instance by starting it again with EXIT_FLG set to true;
        // without the extra, the screen stays open.
        if (intent.getBooleanExtra(EXIT_FLG, false)) {
            this.finish();
        }

    }

    protected void setJPush(final List<String> tagList) {
        // Copies the list into a set, which drops duplicate tags; tagList must not be null. The
        // callback ignores the result code.
        Set<String> tags = new HashSet<String>();
        for (String str : tagList) {
            tags.add(str);
        }

        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
    }

    /**
     * 清除极光推送记录
     */
    protected void clearJPush() {
        // An empty set replaces the device's push tags with none; only a failed call, with a
        // non-zero code, shows a toast.
        Set<String> tags = new HashSet<String>();
        JPushInterface.setTags(this.getApplicationContext(), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (responseCode != 0) {
                    Toast.makeText(
                        getApplicationContext(),
                        "系统繁忙中，请稍候再试！", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });
    }

    /**
     * Routes through setMetaData under the map service's manifest key.
     */
    protected void setAMapKey(String amapKeyVal) {
        // 设置AMap Key
        setMetaData(AMAP_KEY, amapKeyVal);

    }

    protected void setJPushKey(String keyVal) {
        // 设置JPush Key
        setMetaData(JPUSH_KEY, keyVal);

    }

    /**
     * Stored under "XQ_TIMESTAMP" in the default preference file, the same file that
     * getSharedPreferences returns.
     */
    protected void setTimestamp(String val) {
        SharedPreferences pre =
            PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString("XQ_TIMESTAMP", val);
        ed.commit();
    }

    /**
     * The object is stored under the caller's key as a JSON string made by WSHelper.toJsonStr.
     */
    protected void setUserDto(String setUserKey, Object setUserObj) {
        SharedPreferences pre =
            PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString(setUserKey, WSHelper.toJsonStr(setUserObj));
        ed.commit();
    }

    /**
     * Shows the message as the field's hint in red; a hint is visible only while the field is
     * empty.
     */
    protected void showErrHint(EditText editText, String hint) {
        editText.setHint(hint);
        editText.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
    }

    /**
     * super.startActivity skips this class's fade transition. A null intent opens nothing and
     * shows nothing, and any exception logs and shows a short toast.
     */
    protected void openLocalFile(String path) {
        try {
            Intent intent = OpenFileIntent.getOpenFileIntent(this, path);
            if (intent != null) {
                super.startActivity(intent);
            }

        } catch (Exception e) {
            Log.e("open file", e.getMessage());
            Toast.makeText(getApplicationContext(), "抱歉，无法打开此类型文件", Toast.LENGTH_SHORT)
                .show();
        }
    }

    public abstract void onIcCreate(Bundle bundle);

    /**
     * Empty default, so screens that send no requests need not override it.
     */
    public void onResultReceived(String result, String tag) {

    }
    
    public abstract void redirectLogin();

    /**
     * Cancels the previous error toast first, so rapid errors replace one another; the application
     * context keeps the static toast from holding a screen.
     */
    public void showErrorMsg(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
    
    protected void showInfoMsg(String info) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }
    
    /**
     * The new screen fades in while the current one holds still; startActivityForResult below does
     * the same.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }
    
    public abstract void setRequestHeader(HttpURLConnection conn);
    
    
    /**
     * Resets the stored server address and the static copy to the same fixed value.
     */
    public void resetServerAddr() {
        SharedPreferences pre = getSharedPreferences(this);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString("serverUrl", "http://demo.example");
        ed.commit();
        serverUrl = "http://demo.example";
    }
    
    /**
     * Same as openLocalFile, except that failures appear through showErrorMsg as a long, centered
     * toast.
     */
    protected void openFileByThird(String path) {
        try {
            Intent intent = OpenFileIntent.getOpenFileIntent(this, path);
            if (intent != null) {
                super.startActivity(intent);
            }
            
        } catch (Exception e) {
            Log.e("open file", e.getMessage());
            showErrorMsg("抱歉，无法打开此类型文件");
        }
    }
    
    protected void callPhone(final String phoneNo) {
        // An empty number does nothing; otherwise the number becomes the dialog title, and dialing
        // happens only on the confirm button.
        if(!StringUtil.isEmpty(phoneNo)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(phoneNo).setPositiveButton(
                R.string.call, new DialogInterface.OnClickListener() {
    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));//直接拨打电话
                        // This resolves to the overridden startActivity above, so the fade
                        // transition applies; ACTION_CALL needs the CALL_PHONE permission.
                        startActivity(intent);
                    }
                });
            // A null listener lets Cancel simply close the dialog.
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
        
    }
    

}
