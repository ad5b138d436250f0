/*
 * Stand-in for the ExoMedia library's video view: a FrameLayout around Android's VideoView, with a
 * VideoControls bar at the bottom when the XML attribute app:useDefaultControls is true (a tap on
 * the video shows the bar again). Prepared and completion events of the VideoView reach the
 * listeners set here.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends FrameLayout {

    private final VideoView mVideoView;
    private VideoControls mVideoControls;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private boolean mHasVideo;

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateControls();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        if (readUseDefaultControls(context, attrs)) {
            mVideoControls = new VideoControls(this);
            addView(mVideoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoControls.show();
                }
            });
        }
    }

    /** app:useDefaultControls, looked up by the app's attribute id (false when absent). */
    private static boolean readUseDefaultControls(Context context, AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("useDefaultControls", "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
        boolean useDefaultControls = a.getBoolean(0, false);
        a.recycle();
        return useDefaultControls;
    }

    /** The default controls, or null when app:useDefaultControls is not true. */
    public VideoControls getVideoControls() {
        return mVideoControls;
    }

    public void setVideoURI(Uri uri) {
        mHasVideo = uri != null;
        mVideoView.setVideoURI(uri);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void start() {
        mVideoView.start();
        updateControls();
    }

    public void pause() {
        mVideoView.pause();
        updateControls();
    }

    /** Plays the video again from its start; false when no video is set. */
    public boolean restart() {
        if (!mHasVideo) {
            return false;
        }
        mVideoView.seekTo(0);
        start();
        return true;
    }

    boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /** Seeks by this many ms from the current position, within the video. */
    void seekBy(int ms) {
        int position = Math.max(0, mVideoView.getCurrentPosition() + ms);
        int duration = mVideoView.getDuration();
        mVideoView.seekTo(duration > 0 ? Math.min(position, duration) : position);
    }

    private void updateControls() {
        if (mVideoControls != null) {
            mVideoControls.setPlaying(mVideoView.isPlaying());
        }
    }
}
