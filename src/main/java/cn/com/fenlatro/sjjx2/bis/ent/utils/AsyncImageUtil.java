/*
 * Downloads an image from a URL on whatever thread runs it, shows the decoded bitmap in the given
 * ImageView, then stores it as a JPEG file. The view update is posted through the activity's
 * runOnUiThread, while decoding and the file write stay on the calling thread. isFinish() turns
 * true only once the bitmap has been handed to compress, so polling it tells whether the save step
 * was reached.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageUtil implements Runnable {

	private ImageView mivPic;
	private String mUrlStr;
	private String mSavePath;
	private String mSaveNm;
	private BaseActivity mActivity;
	
	private boolean isFinish;
	
	public boolean isFinish() {
		return isFinish;
	}
	
	public AsyncImageUtil(BaseActivity activity, ImageView iv, String urlStr,
			String savePath, String saveNm) {
		this.mActivity = activity;
		this.mivPic = iv;
		this.mUrlStr = urlStr;
		this.mSavePath = savePath;
		this.mSaveNm = saveNm;
	}

	@Override
	public void run() {
		InputStream is = null;
		try {
			URL url = new URL(mUrlStr);
			is = url.openStream();
			final Bitmap bmp = BitmapFactory.decodeStream(is);
			// A body that is not an image decodes to null, and then nothing is shown or saved.
			if (null == bmp) {
				return;
			}
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mivPic.setImageBitmap(bmp);
				}
			});
			FileUtil.toDir(mSavePath);
			File file = new File(mSavePath, mSaveNm);
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			isFinish = true;
		} catch (IOException e) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		} finally {
			// The network stream is closed here on every path, including the early return for a
			// body that does not decode.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
