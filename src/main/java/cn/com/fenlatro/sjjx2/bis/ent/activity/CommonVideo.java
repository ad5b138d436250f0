/*
 * Plays a video from the URL in the INTENT_KEY_VIDEO_URL extra, full screen in landscape, and
 * closes when playback ends. onIcCreate sets the layout, the full-screen flag and the orientation,
 * then finds the EMVideoView and configures it in initData. Playback starts from the prepared
 * listener rather than right after the URI is set. With a blank or missing URL no video is set,
 * and the screen stays open showing only the controls.
 */
package cn.com.fenlatro.sjjx2.bis.ent.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.net.HttpURLConnection;

/**
 * Description: CommonVideo
 */
public class CommonVideo extends BaseActivity {
    /**
     * INTENT_KEY_VIDEO_URL
     */
    public static final String INTENT_KEY_VIDEO_URL = "videoUrl";

    /**
     * 视频播放
     */
    private EMVideoView mEMVideoView;


    /**
     * initData
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String videoUrl = getIntent().getStringExtra(CommonVideo.INTENT_KEY_VIDEO_URL);
        // Rewind and fast-forward are kept and enabled, and the controls hide 3000 ms after this
        // call.
        VideoControls videoControls = mEMVideoView.getVideoControls();
        videoControls.setRewindButtonRemoved(false);
        videoControls.setRewindButtonEnabled(true);
        videoControls.setFastForwardButtonRemoved(false);
        videoControls.setFastForwardButtonEnabled(true);
        videoControls.hideDelayed(3000L);
        // Without a URL, neither the URI nor the listeners are set.
        if (!StringUtil.isBlank(videoUrl)) {
            Uri videoUri = Uri.parse(videoUrl);
            mEMVideoView.setVideoURI(videoUri);
            // start() waits for the prepared callback, so playback begins only once the player is
            // ready.
            mEMVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    mEMVideoView.start();
                }
            });

            mEMVideoView.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion() {
                    // finish() only marks the activity to close, so the listener keeps running: it
                    // logs, calls restart(), and calls pause() when restart() returns true.
                    finish();
                    Log.i("test", "播放完成");
                    if (mEMVideoView.restart()) {
                        mEMVideoView.pause();
                    }
                }
            });
        }
    }

    /**
     * initView
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mEMVideoView = (EMVideoView) findViewById(R.id.emVideoView);
    }

    /**
     * setOnClickListener
     */
    @Override
    public void setOnClickListener() {

    }

    /**
     * onIcCreate
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_video);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // initView must run before initData, which uses mEMVideoView.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * redirectLogin
     */
    @Override
    public void redirectLogin() {

    }

    /**
     * clearUserData
     */
    @Override
    public void clearUserData() {

    }

    @Override
    public void setRequestHeader(HttpURLConnection conn) {

    }
}
