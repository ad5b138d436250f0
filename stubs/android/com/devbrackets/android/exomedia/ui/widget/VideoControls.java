/*
 * Stand-in for the ExoMedia library's default video controls: a bar of rewind, play/pause and
 * fast-forward buttons working on its EMVideoView (rewind and fast-forward seek 10 s).
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * ExoMedia's default controls also carry a seek bar, the current and total time, and previous and
 * next buttons; this bar has only the rewind, play/pause and fast-forward buttons.
 */
public class VideoControls extends LinearLayout {

    private static final int SEEK_STEP_MS = 10000;

    private final EMVideoView mVideoView;
    private final ImageButton mRewindButton;
    private final ImageButton mPlayPauseButton;
    private final ImageButton mFastForwardButton;
    private long mHideDelay = -1;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            // ExoMedia fades the bar out; here it vanishes at once.
            setVisibility(GONE);
        }
    };

    VideoControls(EMVideoView videoView) {
        super(videoView.getContext());
        mVideoView = videoView;
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x80000000);
        mRewindButton = addButton(android.R.drawable.ic_media_rew);
        mPlayPauseButton = addButton(android.R.drawable.ic_media_play);
        mFastForwardButton = addButton(android.R.drawable.ic_media_ff);
    }

    private ImageButton addButton(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackground(null);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mRewindButton) {
                    mVideoView.seekBy(-SEEK_STEP_MS);
                } else if (v == mFastForwardButton) {
                    mVideoView.seekBy(SEEK_STEP_MS);
                } else if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
        addView(button);
        return button;
    }

    public void setRewindButtonRemoved(boolean removed) {
        mRewindButton.setVisibility(removed ? GONE : VISIBLE);
    }

    public void setRewindButtonEnabled(boolean enabled) {
        mRewindButton.setEnabled(enabled);
    }

    public void setFastForwardButtonRemoved(boolean removed) {
        mFastForwardButton.setVisibility(removed ? GONE : VISIBLE);
    }

    public void setFastForwardButtonEnabled(boolean enabled) {
        mFastForwardButton.setEnabled(enabled);
    }

    /** Hides the bar after this many ms; it hides again so long after each show(). */
    public void hideDelayed(long delay) {
        mHideDelay = delay;
        removeCallbacks(mHide);
        postDelayed(mHide, delay);
    }

    void show() {
        setVisibility(VISIBLE);
        if (mHideDelay >= 0) {
            hideDelayed(mHideDelay);
        }
    }

    void setPlaying(boolean playing) {
        mPlayPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
