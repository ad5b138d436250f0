/*
 * Multi-threaded resumable HTTP download into one local file. ready() must run first: it reads the
 * content length and splits the file into mThreadCount contiguous byte ranges. start() runs one
 * thread per unfinished range; each thread requests its range with a Range header, writes at the
 * matching file offset and advances mStartPos, so pause() followed by start() resumes where each
 * range stopped. delete() removes the file and resets the ranges; progress goes to the Handler
 * after every write.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程断点续传下载工具
 * 文件按线程数分段，各段用 Range 请求下载并写入文件；pause 后再 start 从各段的断点继续。
 * 每次读取后向Handler发送消息，arg1 为本次 start 以来读取的字节数（加上 getCompeleteSize 即已下载总数）。
 */
public class DownloadHttpTool {

    private static final String TAG = "DownloadHttpTool";

    /**
     * Number of ranges and threads; it is a divisor in initPos, so it must be above zero.
     */
    private final int mThreadCount;

    private final String mUrl;

    private final File mFile;

    private final Handler mHandler;

    /** 文件大小 */
    private int mFileSize;

    /** 本次 start 之前已下载的字节数 */
    private int mCompeleteSize;

    /** 已下载的字节数 */
    private final AtomicInteger mLoadedSize = new AtomicInteger();

    /** 各段的下一个下载位置 */
    private int[] mStartPos;

    /** 各段的结束位置（含） */
    private int[] mEndPos;

    /**
     * volatile so the worker threads see a pause set from another thread.
     */
    private volatile boolean mPaused;

    private volatile boolean mCompeleted;

    public DownloadHttpTool(int threadCount, String url, String savePath, String fileName,
                            Context context, Handler handler) {
        mThreadCount = threadCount;
        mUrl = url;
        mFile = new File(savePath, fileName);
        mHandler = handler;
    }

    /**
     * 取得文件大小并分段
     */
    public void ready() {
        try {
            // Plain request without Range, used only to learn the total length.
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // On a non-200 reply mFileSize keeps its old value (0 at first); getContentLength
                // is -1 when the server sends no length.
                mFileSize = conn.getContentLength();
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "ready: " + mUrl, e);
        }
        // Ranges are built even if the request failed, from whatever mFileSize holds.
        initPos();
    }

    /**
     * 分段（从头下载）
     */
    private void initPos() {
        mCompeleted = false;
        mLoadedSize.set(0);
        mStartPos = new int[mThreadCount];
        mEndPos = new int[mThreadCount];
        // E.g. 10 bytes with 3 threads: block 3 gives ranges [0,2], [3,5] and [6,9]; the last
        // range takes the remainder.
        int block = mFileSize / mThreadCount;
        for (int i = 0; i < mThreadCount; i++) {
            mStartPos[i] = i * block;
            mEndPos[i] = (i == mThreadCount - 1) ? mFileSize - 1 : (i + 1) * block - 1;
        }
    }

    /**
     * 开始（继续）下载未完成的各段
     */
    public void start() {
        mPaused = false;
        // Snapshot of bytes already loaded, so each message's arg1 counts only this run.
        mCompeleteSize = mLoadedSize.get();
        for (int i = 0; i < mThreadCount; i++) {
            // A range whose next position is past its end is finished and gets no thread; with a
            // size of 0 every range ends at -1 and none starts.
            if (mStartPos[i] <= mEndPos[i]) {
                final int index = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(index);
                    }
                }).start();
            }
        }
    }

    /**
     * 下载一段
     */
    private void download(int index) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Both ends of the Range header are inclusive, matching mEndPos.
            conn.setRequestProperty("Range", "bytes=" + mStartPos[index] + "-" + mEndPos[index]);
            try (InputStream is = conn.getInputStream();
                 RandomAccessFile raf = new RandomAccessFile(mFile, "rw")) {
                // Each thread opens its own RandomAccessFile and seeks to its range's next
                // position, so threads don't share a file pointer.
                raf.seek(mStartPos[index]);
                byte[] buffer = new byte[4096];
                int length;
                // The pause flag and the range end are checked before each read, so a pause takes
                // effect after the current read.
                while (!mPaused && mStartPos[index] <= mEndPos[index] && (length = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, length);
                    // Advancing the saved position after each write is what lets a later start
                    // resume from here.
                    mStartPos[index] += length;
                    Message msg = mHandler.obtainMessage();
                    // E.g. mCompeleteSize 1000 and the total reaching 1500 give arg1 = 500.
                    msg.arg1 = mLoadedSize.addAndGet(length) - mCompeleteSize;
                    mHandler.sendMessage(msg);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "download: " + mUrl, e);
        }
    }

    public void pause() {
        mPaused = true;
    }

    /**
     * 停止下载并删除文件
     */
    public void delete() {
        mPaused = true;
        // Removes the file, then initPos sets loaded bytes to zero and rebuilds the ranges from
        // mFileSize.
        mFile.delete();
        initPos();
    }

    /**
     * 下载完成
     */
    public void compelete() {
        // Only logs the file; no state is changed.
        Log.i(TAG, "compelete: " + mFile);
    }

    public int getCompeleteSize() {
        return mCompeleteSize;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public boolean isCompeleted() {
        return mCompeleted;
    }

    public void setCompeleted(boolean compeleted) {
        mCompeleted = compeleted;
    }
}
