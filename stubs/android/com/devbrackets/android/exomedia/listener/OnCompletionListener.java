/*
 * Stand-in for the ExoMedia library's completion listener: called by EMVideoView when its video has
 * played to the end.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
