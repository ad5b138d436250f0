/*
 * Runs a camera QR scan screen and routes the first decoded result it gets. onCreate sets up the
 * views and CameraManager. onResume opens the camera either at once or, if the preview surface
 * does not exist yet, from surfaceCreated, and initCamera then creates a CaptureActivityHandler.
 * Decoded results arrive in handleDecode, which accepts only one per instance and passes its text
 * to dealwithmessage. That method opens the AT0030 screen when the IS_ASSET_FLG extra is "1", a
 * viewer for http or https text, or CommonScanContent for other text, then finishes; onPause stops
 * the handler and closes the camera driver.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.ent.decoding.CaptureActivityHandler;
import cn.com.fenlatro.sjjx2.bis.ent.decoding.InactivityTimer;
import cn.com.fenlatro.sjjx2.bis.ent.utils.MessageConfig;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.views.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Description: CommonScan
 */
public class CommonScan extends Activity implements SurfaceHolder.Callback {
    /**
     * INTENT_KEY_ASSET_INFO
     */
    public static final String INTENT_KEY_ASSET_INFO = "assetInfo";

    /**
     * INTENT_KEY_CONTENT
     */
    public static final String INTENT_KEY_CONTENT = "content";

    /**
     * IS_ASSET_FLG
     */
    public static final String IS_ASSET_FLG = "isAssetFlg";

    /**
     * BEEP_VOLUME
     */
    public static final float BEEP_VOLUME = 0.10f;

    /**
     * VIBRATE_DURATION
     */
    public static final long VIBRATE_DURATION = 200L;

    /**
     * URI_HTTP
     */
    private final String URI_HTTP = "http";

    /**
     * URI_HTTPS
     */
    private final String URI_HTTPS = "https";

    /**
     * handler
     */
    private CaptureActivityHandler mHandler;

    /**
     * viewfinderView
     */
    private ViewfinderView mViewfinderView;

    /**
     * hasSurface
     */
    private boolean mHasSurface;

    /**
     * decodeFormats
     */
    private Vector<BarcodeFormat> mDecodeFormats;

    /**
     * characterSet
     */
    private String mCharacterSet;

    /**
     * inactivityTimer
     */
    private InactivityTimer mInactivityTimer;

    /**
     * vibrate
     */
    private boolean mVibrate;

    /**
     * isScanFinished
     */
    private boolean mIsScanFinished;

    /**
     * isAssetFlg
     */
    private String mIsAssetFlg;

    /**
     * mibBackOrMenu
     */
    private ImageButton mibBackOrMenu;

    /**
     * mibAddOrEdit
     */
    private ImageButton mibAddOrEdit;

    /**
     * mtvTitle
     */
    private TextView mtvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, which is why it
        // comes before the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_scan);
        // CameraManager is initialised here, before onResume can reach initCamera, which relies on
        // CameraManager.get().
        CameraManager.init(getApplication());
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * initData
     */
    public void initData(Bundle afterRecreationSavedInstanceState) {
        // IS_ASSET_FLG
        mIsAssetFlg = getIntent().getStringExtra(IS_ASSET_FLG);
    }

    /**
     * 二维码识别处理
     */
    private void dealwithmessage(Result result) {
        // IS_ASSET_FLG
        if (StringUtil.isEquals(mIsAssetFlg, "1")) {
            // 资产标签
            String tag = result.getText();
            // AT0030
            Class<?> cls;
            // The asset screen is looked up by name at run time; if it is not found, an error
            // dialog is shown and the early return skips the finish() at the end, so the scan
            // screen stays open.
            try {
                // AT0030
                cls = Class.forName("cn.com.fenlatro.xiaoqi.bis.tea.AT0030");
            } catch (ClassNotFoundException ce) {
                showErrorMsg("SYSTEM_ERR");
                return;
            }
            // AT0030
            Intent intent = new Intent(this, cls);
            // The whole scanned text is passed on as the asset tag.
            intent.putExtra(INTENT_KEY_ASSET_INFO, tag);
            startActivity(intent);
        } else {
            String content = result.getText();
            Uri uri = Uri.parse(content);
            String scheme = uri.getScheme();
            // Only an http or https scheme opens the system viewer through ACTION_VIEW; text with
            // any other scheme is shown by CommonScanContent instead.
            if (StringUtil.isEquals(scheme, URI_HTTP) || StringUtil.isEquals(scheme, URI_HTTPS)) {
                // http
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no app can handle the view intent, startActivity throws and the catch closes
                // this screen instead of letting the exception escape.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    finish();
                }
            } else {
                // CommonScanContent
                Intent intent = new Intent(this, CommonScanContent.class);
                intent.putExtra(INTENT_KEY_CONTENT, content);
                startActivity(intent);
            }
        }
        // Every branch that gets this far has started its next screen, so the scan screen closes
        // here.
        finish();
    }

    /**
     * initView
     */
    public void initView(Bundle beforeRecreationSavedInstanceState) {
        //ViewfinderView
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // mHasSurface starts false, so the first onResume registers the surface callback instead
        // of opening the camera at once.
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        // ibBackOrMenu
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ibAddOrEdit
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the button but keeps its space in the layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // tvTitle
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.common_scan_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //SurfaceView
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        //SurfaceHolder
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause in which the surface survived, mHasSurface is still true and the camera is
        // reopened directly; otherwise surfaceCreated calls initCamera once the surface exists.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            // wait for surfaceCreated before opening the camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Nothing in this class assigns these two fields anything but null, so the handler is
        // always built with null formats and a null character set.
        mDecodeFormats = null;
        mCharacterSet = null;

        // mVibrate is set on every resume and is never cleared here, so each accepted result
        // vibrates.
        mVibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and nulling the handler lets initCamera build a fresh one on the next resume;
        // the driver is closed even when there is no handler, so the camera is released while
        // paused.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * handleDecode:获取扫描结果
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // mIsScanFinished is set here and never reset, so only the first result per activity
        // instance is handled and later ones are ignored.
        if (!mIsScanFinished) {
            mIsScanFinished = true;
            mInactivityTimer.onActivity();
            playBeepSoundAndVibrate();
            // An empty text shows an error dialog, but the scan stays marked finished, so no
            // further result is accepted until the screen is recreated.
            if ("".equals(rawResult.getText())) {
                this.showErrorMsg("\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25");
            } else {
                Toast.makeText(getApplicationContext(), "\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_LONG).show();
                dealwithmessage(rawResult);
            }
        }
    }

    /**
     * initCamera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // On either failure an error is shown and the method returns: no handler is created, so
        // no decoding runs.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            showErrorMsg("\u65e0\u6cd5\u6253\u5f00\u76f8\u673a");
            return;
        } catch (RuntimeException e) {
            showErrorMsg("\u65e0\u6cd5\u6253\u5f00\u76f8\u673a");
            return;
        }
        // The null check keeps an existing handler if initCamera is reached twice without an
        // onPause in between.
        if (mHandler == null) {
            mHandler = new CaptureActivityHandler(this, mDecodeFormats, mCharacterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag opens the camera only once per surface; surfaceDestroyed clears it so that a
        // new surface opens it again.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * surfaceDestroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    /**
     * getViewfinderView
     */
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    /**
     * getHandler
     */
    public Handler getHandler() {
        // Returns null while paused or after the camera failed to open, because mHandler is set
        // only after a successful openDriver and is cleared in onPause.
        return mHandler;
    }

    /**
     * drawViewfinder
     */
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    /**
     * playBeepSoundAndVibrate
     */
    private void playBeepSoundAndVibrate() {
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 ms; no sound is played in this method.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * showErrorMsg
     */
    private void showErrorMsg(String errorMsg) {
        // The dialog carries only the message and has no buttons.
        new AlertDialog.Builder(this).setMessage(errorMsg).create().show();
    }

    /**
     * getMessage.
     *
     * @return message
     */
    private String getMessage(String key, String... param) {
        // Looks up a pattern by key in MessageConfig and fills its numbered placeholders with
        // param in order, e.g. pattern "x {0}" with "a" gives "x a".
        return MessageFormat.format(MessageConfig.getInstance().getProperty(key), (Object[]) param);
    }
}
