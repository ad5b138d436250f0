/*
 * Stand-in for the ExoMedia library's prepared listener: called by EMVideoView once its video is
 * ready to play.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
