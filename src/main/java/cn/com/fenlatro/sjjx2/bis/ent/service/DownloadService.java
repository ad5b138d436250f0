/*
 * Started service that downloads files and broadcasts their progress. Each start request is posted
 * to a private HandlerThread, which also handles deletions from the binder, so mDownloadUtils and
 * mDownloadList are changed in one order and stay index-aligned. Each progress broadcast carries
 * the percent, the file path and a copy of the in-progress paths. When no task remains, the
 * service stops itself with the latest start id.
 */
package cn.com.fenlatro.sjjx2.bis.ent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import cn.com.fenlatro.sjjx2.bis.ent.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载服务
 * 下载 startService 传入的 url 到 localfileDir/fileName，并广播该文件的下载进度（我的下载页面接收）。
 */
public class DownloadService extends Service {

    /** 下载进度广播 */
    public static final String ACTION_DOWNLOAD = "cn.com.fenlatro.service.DownloadService.actionDownload";

    private static final String TAG = "DownloadService";

    /** 下载中的文件路径（与 mDownloadUtils 同序） */
    private final ArrayList<String> mDownloadList = new ArrayList<>();

    /** 下载中的任务 */
    private final List<DownloadUtil> mDownloadUtils = new ArrayList<>();

    /** 下载管理线程：任务的增删和进度回调都在此线程 */
    private HandlerThread mThread;

    private Handler mHandler;

    /** 最后处理的 startId */
    private int mLastStartId;

    /**
     * 服务绑定
     */
    public class DownloadBinder extends Binder {

        /**
         * 删除下载中的任务（停止下载并删除文件）
         */
        public void deleteDownload(final int index) {
            // Posted to the manager thread so the removal is ordered with starts and completions
            // touching the same lists.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An out-of-range index, e.g. one from an outdated list, is ignored.
                    if (index >= 0 && index < mDownloadUtils.size()) {
                        // Removes the same index from both lists to keep them aligned; delete
                        // stops the task and removes its file.
                        mDownloadUtils.remove(index).delete();
                        mDownloadList.remove(index);
                        stopIfIdle();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before its looper can back the handler used by every other
        // method.
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Remembered so stopSelf gets the newest id; stopSelf(int) does nothing if a later
                // start request has arrived.
                mLastStartId = startId;
                // A null intent starts nothing but still reaches the idle check below.
                if (intent != null) {
                    startDownload(intent.getStringExtra("url"), intent.getStringExtra("localfileDir"),
                            intent.getStringExtra("fileName"));
                }
                // Stops right away if this request added no task, e.g. when the file size could
                // not be read.
                stopIfIdle();
            }
        });
        // Not restarted by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages already queued run before the looper stops.
        mThread.quitSafely();
        super.onDestroy();
    }

    /**
     * 开始下载（取得文件大小需要网络，所以在下载管理线程执行）
     */
    private void startDownload(String url, String localfileDir, String fileName) {
        // The full local path is what gets broadcast and stored in mDownloadList.
        final String localFile = new File(localfileDir, fileName).getPath();
        final DownloadUtil downloadUtil = new DownloadUtil(localfileDir, fileName, url, this);
        // A size of zero or less counts as a failure: nothing is added and nothing is broadcast.
        if (downloadUtil.getFileSize() <= 0) {
            Log.e(TAG, "download failed: " + url);
            return;
        }
        // Added to both lists at the same position, before start, so progress and end callbacks
        // can find the task.
        mDownloadUtils.add(downloadUtil);
        mDownloadList.add(localFile);
        downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            private long mFileSize;
            // Starts at -1 so the first progress, even 0%, is broadcast.
            private int mPercent = -1;

            @Override
            public void downloadStart(long fileSize) {
                mFileSize = fileSize;
            }

            @Override
            public void downloadProgress(long loaded) {
                // Relies on downloadStart having set mFileSize, e.g. 512 of 2048 bytes gives 25.
                int percent = (int) (loaded * 100 / mFileSize);
                // 百分比变化时广播，100% 在下载结束时广播
                if (percent != mPercent && percent < 100 && mDownloadUtils.contains(downloadUtil)) {
                    mPercent = percent;
                    sendProgress(percent, localFile);
                }
            }

            @Override
            public void downloadEnd() {
                // -1 means the task was already deleted, so nothing is sent and the lists are left
                // alone.
                int index = mDownloadUtils.indexOf(downloadUtil);
                if (index >= 0) {
                    mDownloadUtils.remove(index);
                    mDownloadList.remove(index);
                    sendProgress(100, localFile);
                    stopIfIdle();
                }
            }
        });
        // Started only after the listener is set, so no callback is missed.
        downloadUtil.start();
    }

    /**
     * 广播下载进度
     */
    private void sendProgress(int percent, String localFile) {
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.putExtra("downloadPercent", String.valueOf(percent));
        intent.putExtra("localfileDir", localFile);
        // A copy is sent so later list changes don't alter the broadcast.
        intent.putStringArrayListExtra("downloadList", new ArrayList<>(mDownloadList));
        sendBroadcast(intent);
    }

    /**
     * 没有下载中的任务时结束服务
     */
    private void stopIfIdle() {
        if (mDownloadUtils.isEmpty()) {
            // Uses the latest start id so a start request still waiting in the queue keeps the
            // service alive.
            stopSelf(mLastStartId);
        }
    }
}
