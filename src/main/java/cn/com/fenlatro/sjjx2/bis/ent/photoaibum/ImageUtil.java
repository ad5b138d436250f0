/*
 * Loads, scales and displays bitmaps for image views. Local files are decoded through compressBmp,
 * which uses screen-sized bounds and subsampling to limit memory. Remote images are fetched by
 * compressBmpInte on BaseActivity's thread pool and handed back to the UI thread. Both routes end
 * in the four-argument setScaledImg, which resizes the bitmap to the view's box while keeping its
 * aspect ratio. The head photo path is kept in SharedPreferences so it is not downloaded again,
 * and loadImg delegates to a lazily initialized Universal Image Loader singleton.
 */
package cn.com.fenlatro.sjjx2.bis.ent.photoaibum;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;
import cn.com.fenlatro.sjjx2.bis.ent.utils.AsyncImageUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/****
*图片相关工具类
*/
public class ImageUtil implements WsConst {
	
	/**
	 * Uses the view's current size, which is 0 before layout; a zero side makes createScaledBitmap
	 * throw, and the catch in the callee then shows the bitmap unscaled.
	 */
	public static void setScaledImg(ImageView imgView, Bitmap img){
		setScaledImg( imgView,  img, imgView.getWidth(), imgView.getHeight());
	}
	
	public static void setScaledImg(Activity activity,ImageView imgView, String imgPath,int width, int height){
		// A null result means the file could not be decoded, and the view is left unchanged.
		Bitmap img=compressBmp(activity,imgPath);
		if(img!=null){
			setScaledImg(imgView,img,width,height);
		}
	}
	
	public static void setScaledImgInte(Activity activity,ImageView imgView, String imgPath,int width, int height){
		// 在线程池中下载，在UI线程中显示
		BaseActivity.asyncThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap img=compressBmpInte(imgPath);
				if(img!=null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setScaledImg(imgView,img,width,height);
						}
					});
				}
			}
		});
	}
	
	/**
	 * 在imgView上放置"高宽比不变"的图片
	 * @param imgView
	 * 				图片框 
	 * @param img
	 * 				图片
	 * @param width
	 * 				图片框宽度
	 * @param height
	 * 				图片框高度
	 */
	public static void setScaledImg(ImageView imgView, Bitmap img,int width, int height) {
		// Starts as the original, so that if scaling throws, the unscaled bitmap is still shown.
		Bitmap scaledImg=img;
		try {
			double imgW = img.getWidth();
			double imgH = img.getHeight();
			double wdt = width;
			double hgt = height;
			double rat = imgH / imgW;
			// rat is height divided by width. One box side is kept and the other follows rat, so
			// the result keeps the image's proportions. For example, a 200x400 image (rat 2) in a
			// 100x100 box exceeds on both sides, and since rat>1, height becomes 100*2=200 and the
			// result is 100x200.
			if (imgW>wdt && imgH>hgt) {
				if (rat>1) {
					height = (int)(wdt*rat);
				} else {
					width = (int)(hgt/rat);
				}
			} else if (imgW<wdt && imgH<hgt) {
				if (rat>1) {
					height = (int)(wdt*rat);
				} else {
					width = (int)(hgt/rat);
				}
			} else if (imgW<wdt && imgH>hgt) {
				height = (int)(wdt*rat);
			} else if (imgW>wdt & imgH<hgt) {
				width = (int)(hgt/rat);
			}
			// When a side exactly equals the box, no branch matches, and the bitmap is stretched
			// to the box size.
			scaledImg = Bitmap.createScaledBitmap(img, width, height, true);
			
		} catch (Exception e) {
			Log.d("setImg:", e.getMessage());
		}
		if (scaledImg!=null) {
			Bitmap imgBmp = imgView.getDrawingCache();
			if (imgBmp!=null && !imgBmp.isRecycled()) {
				imgBmp.recycle();
			}
			imgView.setImageBitmap(scaledImg);
		}
	}
	
	/**
	 * 加载头像  处理
	 */
	public static void getMyHeadPhoto(BaseActivity instance, ImageView imgView, String urlStr){
		// The cache file lives under the cache root, named from the last part of the URL.
		getMyHeadPhoto( instance,  imgView,  urlStr,  FileUtil.getCacheRootPath(),  StringUtil.getFileName(urlStr));
	}
	
	public static void getMyHeadPhoto(BaseActivity instance, ImageView imgView, String urlStr, String cacheDir, String cacheFileName){
		SharedPreferences sp = instance.getSharedPreferences(instance);
		String headPhoto=sp.getString("XQ_HEAD_PHOTO",null);
		// Existence is checked because the path is recorded before the download finishes; a
		// missing file just falls back to downloading again.
		if(headPhoto!=null&&new File(headPhoto).exists()){
			setScaledImg(instance,imgView,headPhoto,imgView.getWidth(),imgView.getHeight());
		}else{
			BaseActivity.asyncThreadPool.execute(new AsyncImageUtil(instance,imgView,urlStr,cacheDir,cacheFileName));
			//保存图片路径   作为下次加载前提
			String headPath=cacheDir+cacheFileName;
			// The path is saved as soon as the download is queued, not when it completes.
			sp.edit().putString("XQ_HEAD_PHOTO", headPath).commit();
		}
		
	}
	
	public static Bitmap createVideoThumbnail(String filePath, int width,int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				retriever.setDataSource(filePath, new HashMap ());
			} else {
				retriever.setDataSource(filePath);
			}
			// The time is in microseconds, so this asks for a frame near 10 ms; any failure is
			// swallowed and leaves the result null.
			bitmap = retriever.getFrameAtTime(10000);
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				// Released in finally so the retriever's native resources are freed even when
				// setDataSource throws.
				retriever.release();
			} catch (Exception ex) {
			}
		}
		return bitmap;
	}
	
	/**
	 * 压缩图片
	 * @param activity
	 * @param file
	 * @return
	 */
	public static Bitmap compressBmp(Activity activity,String file){
		DisplayMetrics dm = new DisplayMetrics();
		// The screen's pixel size serves as the decode bound.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return ImageUtil.compressBmp(activity,file,dm.widthPixels,dm.heightPixels);
	}


	public static Bitmap compressBmpInte(String inteUrl){
		// Returns null on a malformed URL, on I/O failure, or when BitmapFactory cannot decode the
		// data.
		URL myFileUrl=null;
		Bitmap bitmap=null;
		try {
		myFileUrl = new URL(inteUrl);
		HttpURLConnection conn =(HttpURLConnection)myFileUrl.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
		}catch (MalformedURLException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 配置图片本身属性
	 * @param path
	 */
	public static Bitmap compressBmp(String path) {
		Bitmap b=null;
		try {
			// Returns null if the file does not exist.
			FileInputStream is = new FileInputStream(path);
			BitmapFactory.Options opts = new BitmapFactory.Options();
		
				opts.inTempStorage= new byte[1024 * 100]; // 缓冲区大小为 100KB
				opts.inPreferredConfig=Bitmap.Config.RGB_565;
				opts.inPurgeable=true;
				// A sample size of 4 keeps a quarter of each dimension (1/16 of the pixels), and
				// RGB_565 uses 2 bytes per pixel, so a 4000x3000 photo becomes 1000x750, about 1.5
				// MB.
				opts.inSampleSize=4;
				opts.inInputShareable=true;
				b= BitmapFactory.decodeStream(is, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * 按屏幕尺寸  等比  适当尺寸 压缩图片
	 * @param activity
	 * @param path
	 * @param wide
	 * @param height
	 * @return
	 */
	public static Bitmap compressBmp(Activity activity,String path, int wide, int height){  
        // 这个isjustdecodebounds很重要  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // This is a bounds-only decode that fills outWidth/outHeight without allocating pixels. An
        // unreadable file leaves both at -1, which passes the size check below and leads to a
        // plain decode that returns null.
        opt.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(path, opt);  
        // 获取到这个图片的原始宽度和高度  
        int picWidth = opt.outWidth;  
        int picHeight = opt.outHeight;  
        // Must be cleared, or the later decodes would again return no pixels.
        opt.inJustDecodeBounds = false;  
        Bitmap bmp;
        if (picWidth <= wide && picHeight <= height) {
            // 图片不超过指定尺寸时直接加载
            bmp = BitmapFactory.decodeFile(path);
        } else {
            // 根据屏大小，计算出合适的值  
            int scaleW = picWidth / wide;
            // Integer division by wide and height, so both must be nonzero on this branch.
            int scaleH = picHeight / height;
            // isSampleSize是表示对图片的缩放程度，比如值为2图片的宽度和高度都变为以前的1/2  
            opt.inSampleSize = scaleW > scaleH ? picWidth / height : scaleH;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            // The fixed value 4 is the sample size the decode below actually uses, replacing the
            // value computed just above.
            opt.inSampleSize = 4;
            // 这次再真正地生成一个有像素的，经过缩放了的bmp  
            bmp = BitmapFactory.decodeFile(path, opt);  
            // 压缩好比例大小后再进行质量压缩  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
            int options = 100;  
            // 循环判断如果压缩后图片是否大于100kb,大于继续压缩  
            while (baos.toByteArray().length / 1024 > 100) {   
                baos.reset();// 重置baos即清空baos  
                options -= 10;// 每次都减少10  
                // 这里压缩options%，把压缩后的数据存放到baos中  
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);  
            }  
        }
        return bmp; 
	}
	
    /**
     * Shared by every loadImg call; the builder is rebuilt on each call.
     */
    private static DisplayImageOptions.Builder mDisplayImgOptBuilder;
    private static ImageLoader mImgLoader;

  /**
   * Holds drawable resource ids for the loading, failure and empty-URI states; loadImg skips any
   * id that is 0 or negative.
   */
  public static class LoadingStateImg{
  	private int stateLodingRes,stateFaileRes,stateEmptyUriRes;

  	public LoadingStateImg(int stateLodingRes, int stateFaileRes,
  			int stateEmptyUriRes) {
  		super();
  		this.stateLodingRes = stateLodingRes;
  		this.stateFaileRes = stateFaileRes;
  		this.stateEmptyUriRes = stateEmptyUriRes;
  	}
  	
  }
  
    public static void loadImg(Context context,LoadingStateImg loadingStateImg,String imgUriAddr,ImageView imgViewLoad){
   	 // The loader singleton is initialized once, on first use, with a default configuration built
   	 // from the given context.
   	 if(mImgLoader==null){
        	mImgLoader=ImageLoader.getInstance();
        	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        	mImgLoader.init(config);
        }
        
        // Images go only to the disk cache, not to the memory cache.
        mDisplayImgOptBuilder=new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true);
        if(loadingStateImg!=null){
        	if(loadingStateImg.stateEmptyUriRes>0)mDisplayImgOptBuilder.showImageForEmptyUri(loadingStateImg.stateEmptyUriRes);
        	if(loadingStateImg.stateFaileRes>0)mDisplayImgOptBuilder.showImageOnFail(loadingStateImg.stateFaileRes);
        	if(loadingStateImg.stateLodingRes>0)mDisplayImgOptBuilder.showImageOnLoading(loadingStateImg.stateLodingRes);
        }
        mImgLoader.displayImage(imgUriAddr, imgViewLoad,mDisplayImgOptBuilder.build());
   }
    
}
