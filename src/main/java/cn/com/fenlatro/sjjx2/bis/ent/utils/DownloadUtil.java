/*
 * Wraps one DownloadHttpTool and turns the messages its handler receives into OnDownloadListener
 * callbacks. The constructor creates the save directory, links a DownloadHandler and the tool to
 * each other, calls ready() and caches the file size. start, pause, resume, delete and reset then
 * forward to the tool. Progress and completion are reported from handleMessage, while
 * downloadStart comes only from start.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;

/**
 * 下载工具类
 *
 */
public class DownloadUtil implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 下载监听接口
     *
     */
    public interface OnDownloadListener {
        void downloadStart(long fileSize);

        void downloadProgress(long loaded);

        void downloadEnd();
    }

    /**
     * Receives the messages handed to DownloadHttpTool. setDownloadHttpTool must run before the
     * first message, and the constructor calls it before ready().
     */
    private static class DownloadHandler extends Handler {

        private OnDownloadListener onDownloadListener;

        private DownloadHttpTool downloadHttpTool;

        private void setDownloadHttpTool(DownloadHttpTool downloadHttpTool) {
            this.downloadHttpTool = downloadHttpTool;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reported progress is msg.arg1 plus the tool's completed size. For example, arg1 300
            // with a completed size of 700 reports 1000.
            int downloadedSize = msg.arg1;
            int completeSize = downloadHttpTool.getCompeleteSize();
            synchronized (this) {
                downloadedSize += completeSize;
            }

            if (onDownloadListener != null) {
                onDownloadListener.downloadProgress(downloadedSize);
            }

            int fileSize = downloadHttpTool.getFileSize();
            Log.i("downloadProgress", "downloadProgress handleMessage downloadedSize:" + String.valueOf(downloadedSize));
            Log.i("downloadProgress", "downloadProgress handleMessage fileSize:" + String.valueOf(fileSize));

            // The completed flag is set before compelete(), so later messages that still meet the
            // size do not fire downloadEnd again. With fileSize 1000, the first message totalling
            // 1000 ends it.
            if (downloadedSize >= fileSize && !downloadHttpTool.isCompeleted()) {
                downloadHttpTool.setCompeleted(true);
                downloadHttpTool.compelete();
                if (onDownloadListener != null) {
                    onDownloadListener.downloadEnd();
                }
            }
        }
    }

    private long fileSize;

    private DownloadHttpTool downloadHttpTool;

    private DownloadHandler downloadHandler;

    private OnDownloadListener onDownloadListener;

    public DownloadUtil(String savePath, String fileName, String urlstr,
                        Context context) {
        FileUtil.toDir(savePath);
        downloadHandler = new DownloadHandler();
        downloadHttpTool = new DownloadHttpTool(1, urlstr, savePath, fileName,
                context, downloadHandler);
        downloadHandler.setDownloadHttpTool(downloadHttpTool);
        downloadHttpTool.ready();
        // Read once after ready(). getFileSize and downloadStart always report this cached value.
        fileSize = downloadHttpTool.getFileSize();
    }

    public long getFileSize() {
        return fileSize;
    }

    public void start() {
        if (onDownloadListener != null) {
            onDownloadListener.downloadStart(fileSize);
        }
        downloadHttpTool.start();
    }

    public void pause() {
        downloadHttpTool.pause();
    }

    public void delete() {
        downloadHttpTool.delete();
    }

    public void reset() {
        downloadHttpTool.delete();
        // Calling start rather than resume makes the listener receive downloadStart again.
        start();
    }

    public void resume() {
        downloadHttpTool.start();
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        // Both copies are kept because start calls the outer one and handleMessage calls the
        // handler's.
        this.downloadHandler.onDownloadListener = onDownloadListener;
        this.onDownloadListener = onDownloadListener;
    }

}
