/*
 * Loads, scales, saves and downloads bitmaps for ImageView widgets, and runs network work on
 * BaseActivity.asyncThreadPool. Local files are decoded with BitmapFactory, either at full size or
 * subsampled after a bounds-only first pass, and handed to setScaledImg, which fits them to a
 * target size before display. AsyncBitMap fetches a bitmap by absolute or server-relative URL and
 * can cache it in a local file that later runs read instead of the network. It reports the result
 * on the main looper through OnBmpGotListener. Upload preparation puts a file into a JSONObject,
 * either as Base64 of a subsampled JPEG or as FileUtil's byte string.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtil implements WsConst {
    /**
     * 展示图片
     *
     * @param img ImageView
     * @param dir 图片路径
     * @return 是否成功
     */
    public static boolean setImg(ImageView img, String dir) {
        Bitmap bmp = null;
        try {
            // decodeFile returns null for a missing or undecodable file, and the null check below
            // turns that into false.
            bmp = BitmapFactory.decodeFile(dir);
        } catch (Exception ex) {
            Log.d("setImg:", ex.getMessage());
        }
        if (bmp == null) return false;
        //回收旧的bit
        Bitmap old = img.getDrawingCache();
        // A null or already recycled cache bitmap is skipped, so recycle() is never called twice
        // on it.
        if (old != null && !old.isRecycled()) old.recycle();
        img.setImageBitmap(bmp);
        return true;
    }

    /**
     * 计算比例并且缩放
     *
     * @param image
     * @param bmp
     */
    public static void setScaledImg(ImageView image, Bitmap bmp) {
        // getWidth and getHeight are 0 before layout. Both targets then stay 0 in every branch of
        // the overload below, createScaledBitmap throws IllegalArgumentException, and the unscaled
        // bitmap is shown.
        setScaledImg(image, bmp, image.getWidth(), image.getHeight());
    }

    public static void setScaledImg(Activity act, ImageView image, String dir, int targetWidth, int targetHeight) {
        // Decoded with the screen size as the limit; when the file cannot be decoded, compressBmp
        // returns null and the view is left unchanged.
        Bitmap bmp = compressBmp(act, dir);
        if (bmp != null) setScaledImg(image, bmp, targetWidth, targetHeight);
    }

    /**
     * 计算比例并且缩放
     *
     * @param image
     * @param bmp
     * @param targetWidth
     * @param targetHeight
     */
    public static void setScaledImg(ImageView image, Bitmap bmp, int targetWidth, int targetHeight) {
        // Starts as the original, so if scaling throws, the unscaled bitmap is still displayed.
        Bitmap scaledBmp = bmp;
        try {
            double originWidth = bmp.getWidth();
            double originHeight = bmp.getHeight();
            // Aspect ratio as height over width; the branches below derive one side from the other
            // with it.
            double sacle = originHeight / originWidth;
            // Both sides exceed the target: the shorter side takes its target and the longer side
            // follows the ratio. For 2000x1000 into 400x400, sacle 0.5 gives width 400/0.5 = 800,
            // so the result is 800x400.
            if (originWidth > targetWidth && originHeight > targetHeight) {
                if (sacle > 1) {
                    targetHeight = (int) (targetWidth * sacle);
                } else {
                    targetWidth = (int) (targetHeight / sacle);
                }
            } else if (originWidth < targetWidth && originHeight < targetHeight) {
                if (sacle > 1) {
                    targetHeight = (int) (targetWidth * sacle);
                } else {
                    targetWidth = (int) (targetHeight / sacle);
                }
            } else if (originWidth < targetWidth && originHeight > targetHeight) {
                targetHeight = (int) (targetWidth * sacle);
            } else if (originWidth > targetWidth && originHeight < targetHeight) {
                targetWidth = (int) (targetHeight / sacle);
            }
            // When a side equals its target exactly, no branch matches and the image is stretched
            // to the target as given; for example, 400x800 into 400x400 becomes 400x400. Filtering
            // is on (true) for smoother results.
            scaledBmp = Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true);
        } catch (Exception ex) {
            Log.d("setImg:", ex.getMessage());
        }
        if (scaledBmp != null) {
            //回收旧的bit
            Bitmap old = image.getDrawingCache();
            if (old != null && !old.isRecycled()) old.recycle();
            image.setImageBitmap(scaledBmp);
        }
    }

    /**
     * 将图片数据和文件名放入JSON，目前固定返回null
     *
     * @param activity
     * @param imgParamName      在json中key为该参数名的value存放图片数据
     * @param fileNameParamName 在json中key为该参数名的value存放文件名
     * @param dir
     * @param action
     * @param method
     * @param compress          图片压缩（true），文件上传（false）
     * @return
     * @throws IOException
     */
    public static String uploadImg(BaseActivity activity, String imgParamName, String fileNameParamName, String dir, String action, String method, boolean compress)
            throws IOException {
        File file = new File(dir);
        // compress=true sends a JPEG subsampled to about 300x300; false passes the file to
        // FileUtil.getFileByteString unchanged.
        String data = compress ? bitmapToString(dir) : FileUtil.getFileByteString(file);
        JSONObject jr = new JSONObject();
        try {
            jr.put(imgParamName, data);
            jr.put(fileNameParamName, file.getName());
        } catch (JSONException e) {
            // The toast is the only error report; the method still finishes normally.
            Toast.makeText(activity, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
        }
        return null;
    }

    //上传时候使用压缩
    private static String bitmapToString(String filePath) throws IOException {
        Bitmap bm = null;
        ByteArrayOutputStream baos = null;
        try {
            // Subsampled decode keeps the Base64 payload small.
            bm = getSmallBitmap(filePath);

            baos = new ByteArrayOutputStream();
            // JPEG at quality 40 trades image detail for a smaller upload.
            bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] b = baos.toByteArray();//二进制流（字节流）
            //base64编码为字符串，以便传输
            return Base64.encodeToString(b, Base64.DEFAULT);
        } finally {
            // The bitmap is only needed to produce the bytes, so it is recycled in finally whether
            // encoding succeeded or not.
            if (bm != null) {
                if (!bm.isRecycled()) bm.recycle();
            }
            if (baos != null) {
                baos.close();
            }
        }
    }

    private static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        // Must be reset, or the second decodeFile would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Picks a subsampling factor from the bounds of the first decode pass. When that pass fails,
     * outWidth and outHeight are -1, the condition is false, and 1 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight; //原宽高
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            //计算实际宽高比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            //选择宽高中最小的比例作为inSampleSize，保证效果
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 根据文件类型获取对应图标的资源ID
     *
     * @param type 文件类型
     * @return 图标资源ID（目前所有类型都使用同一图标）
     */
    public static int getResourceImageId(String type) {
        type.toLowerCase();
        int imageId = R.drawable.ic_launcher;
        return imageId;
    }

    /**
     * 获取自身头像
     *
     * @param activity
     * @param img
     * @param headPhotoUrl 相对URL
     */
    public static void getMyHeadPhoto(BaseActivity activity, ImageView img, String headPhotoUrl) {
        // The local file lives in FileUtil's cache root and is named by StringUtil.getFileName of
        // the URL.
        getMyHeadPhoto(activity, img, headPhotoUrl, FileUtil.getCacheRootPath(), StringUtil.getFileName(headPhotoUrl));
    }

    public static void getMyHeadPhoto(BaseActivity activity, ImageView img, String headPhotoUrl, String imgLocalPath, String imgLocalName) {
        /** 从缓存里取头像的本地路径*/
        String destPath = activity.getSharedPreferences(activity).getString("XQ_HEAD_PHOTO", null);
        /** 检查本地头像文件是否还存在*/
        if (destPath != null && new File(destPath).exists()) {
            // Decoded within screen-size limits, then fitted to the view's current size.
            setScaledImg(activity, img, destPath, img.getWidth(), img.getHeight());
        } else {
            /** 下载头像，进行本地化**/
            BaseActivity.asyncThreadPool.execute(new AsyncImageUtil(activity, img, headPhotoUrl, imgLocalPath, imgLocalName));
            // imgLocalPath and imgLocalName are joined with nothing between them. The path is
            // stored as soon as the task is queued, not when it finishes, so a later call whose
            // file is still missing downloads again.
            destPath = new StringBuilder(imgLocalPath).append(imgLocalName).toString();
            //将头像的本地路径放到SharedPreference
            activity.getSharedPreferences(activity).edit().putString("XQ_HEAD_PHOTO", destPath).commit();
        }
    }

    public static Bitmap createVideoThumbnail(String filePath, int targetWidth, int targetHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Newer SDK levels use the overload that takes a header map, here given an empty one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // getFrameAtTime takes microseconds, so this asks for a frame near 10 ms into the
            // video.
            return retriever.getFrameAtTime(10000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released in finally so the native retriever is freed on both paths; any failure
                // while releasing is ignored.
                retriever.release();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 将bitmap保存为file
     *
     * @param bitmap
     * @param path
     * @return
     */
    public static boolean bitmap2file(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            // Creates or truncates the file; fails when the parent directory is missing or the
            // path is a directory.
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtil", "文件找不到");
            return false;
        }
        // JPEG at quality 100; the result is compress's own success flag.
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    /**
     * 将bitmap保同file，有时候将图片保存到一个新文件，不一定要有path
     *
     * @param bitmap
     * @param file
     * @return
     */
    public static boolean bitmap2file(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtil", "文件找不到");
            return false;
        }
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    /**
     * 图片压缩，直接将path转换成bitmap，bitmap占的内存非常大，很容易OOM
     *
     * @param path 图片路径
     * @return
     */
    public static Bitmap compressBmp(Activity activity, String path) {
        // The screen's pixel size is used as the upper bound for the decoded image.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return compressBmp(activity, path, dm.widthPixels, dm.heightPixels);
    }

    /**
     * @param path         图片路径
     * @param targetWidth  目标宽度px
     * @param targetHeight 目标高度px
     * @return
     */
    public static Bitmap compressBmp(Activity activity, String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only pass; a file that cannot be decoded leaves both sizes at -1, so the next
        // branch takes the full-size path and decodeFile returns null.
        BitmapFactory.decodeFile(path, opts);
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;

        opts.inJustDecodeBounds = false;

        Bitmap bm = null;
        // An image that fits within both limits is decoded at full size with the default config.
        if (originWidth <= targetWidth && originHeight <= targetHeight) {
            bm = BitmapFactory.decodeFile(path);
        } else {
            // Integer division: a zero target throws ArithmeticException here whenever the image
            // exceeds that target.
            int widthScale = originWidth / targetWidth;
            int heightScale = originHeight / targetHeight;
            opts.inSampleSize = widthScale > heightScale ? originWidth / targetHeight : heightScale;
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving memory at the cost
            // of alpha and colour depth.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            //最终固定使用4倍采样
            opts.inSampleSize = 4;
            // With a factor of 4, a 4000x3000 image decodes to 1000x750.
            bm = BitmapFactory.decodeFile(path, opts);
        }
        return bm;
    }

    /**
     * 重新精确改变图片大小，类似compressBmp(String path)，但是参数是个bitmap
     *
     * @param bitmap 原图bitmap
     * @return
     */
    public static Bitmap resizeBitmap(Activity activity, Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stretches the bitmap to exactly the screen's pixel size, without keeping its aspect
        // ratio.
        return resizeBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, bitmap);
    }

    public static Bitmap resizeBitmap(float targetWidth, float targetHeight, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // X and Y scales are independent float ratios; a 500x1000 bitmap scaled to 1080x1920 gets
        // factors 2.16 and 1.92.
        matrix.postScale(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
        // Builds a new bitmap through the matrix with filtering on; the source bitmap is not
        // recycled here.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 通过相对URL获取bmp
     */
    public static class AsyncBitMap implements Runnable {
        /**
         * Records which constructor built the task (1 to 4), and run() dispatches on it. Each
         * constructor sets only the fields its mode reads.
         */
        private int constructorId;
        private Context context;
        private URL imgUrl;
        /**
         * Written by run() on the pool thread and read by BitmapHandler on the main thread once
         * the message arrives.
         */
        private Bitmap bmp;
        private String relativeUrl;
        /** 从服务器下载到本地的图片路径 */
        private String imgLocalPath;
        private String imgLocalName;
        /**
         * Optional; when it is null, the result is still computed but nobody is told.
         */
        private OnBmpGotListener onBmpGotListener;

        public AsyncBitMap(Context con, String relativeUrl, String imgLocalPath, String imgLocalName) {
            this.context = con;
            this.relativeUrl = relativeUrl;
            this.imgLocalPath = imgLocalPath;
            this.imgLocalName = imgLocalName;
            this.constructorId = 4;
        }

        public AsyncBitMap(Context con, URL url, String imgLocalPath, String imgLocalName) {
            this.context = con;
            this.imgUrl = url;
            this.imgLocalPath = imgLocalPath;
            this.imgLocalName = imgLocalName;
            this.constructorId = 3;
        }

        public AsyncBitMap(Context con, URL url) {
            this.context = con;
            this.imgUrl = url;
            this.constructorId = 2;
        }

        public AsyncBitMap(Context con, String relativeUrl) {
            this.context = con;
            this.relativeUrl = relativeUrl;
            this.constructorId = 1;
        }

        @Override
        public void run() {
            // 1: relative URL, 2: absolute URL, 3: absolute URL with a file cache, 4: relative URL
            // with a file cache.
            switch (constructorId) {
                case 1:
                    bmp = getBitMap(relativeUrl);
                    break;
                case 2:
                    bmp = getBitMap(imgUrl);
                    break;
                case 3:
                    bmp = getBitMap(imgUrl, imgLocalPath, imgLocalName);
                    break;
                case 4:
                    bmp = getBitMap(relativeUrl, imgLocalPath, imgLocalName);
                    break;
            }
            // A new handler bound to the main looper, so the listener runs on the UI thread. If a
            // getBitMap overload throws, run() ends before this line and no callback fires.
            new BitmapHandler().sendEmptyMessage(0);
        }

        private Bitmap getBitMap(String relativeUrl) {
            // An empty relative URL throws instead of returning null, unlike the four-argument
            // overload.
            if (StringUtil.isEmpty(relativeUrl)) throw new NullPointerException("参数不能为空");
            // A server URL S and relative path p give S/p; no slash is trimmed from either side.
            String urlStr = new StringBuilder(BaseActivity.serverUrl).append("/").append(relativeUrl).toString();
            URL url;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                return null;
            }
            return getBitMap(url);
        }

        private Bitmap getBitMap(URL url) {
            if (url == null) throw new NullPointerException("参数不能为空");
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // A non-image body makes decodeStream return null; an HTTP error status makes
                // getInputStream throw, which returns null below.
                Bitmap bitmap = is != null ? BitmapFactory.decodeStream(is) : null;
                is.close();
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * 通过URL获取bmp,保存到本地，下次优先从本地读取。
         *
         * @param url 图片URL
         * @param imgLocalPath 图片本地保存路径
         * @param imgLocalName 图片本地保存文件名
         * @return
         */
        private Bitmap getBitMap(URL url, String imgLocalPath, String imgLocalName) {
            // Missing arguments throw NullPointerException, unlike the relative-URL overload,
            // which logs and returns null.
            if (url == null) throw new NullPointerException("图片URL不能为空！");
            if (StringUtil.isBlank(imgLocalPath)) throw new NullPointerException("图片路径不能为空！");
            if (StringUtil.isBlank(imgLocalName)) throw new NullPointerException("图片名不能为空！");
            File destFileDir = new File(imgLocalPath);
            // Creates the cache directory and any missing parents.
            if (!destFileDir.exists()) destFileDir.mkdirs();
            File imgFile = null;
            FileOutputStream fos = null;
            // Unlike getMyHeadPhoto, the directory and name are joined with File.separator.
            String destPath = new StringBuilder(imgLocalPath).append(File.separator).append(imgLocalName).toString();
            imgFile = new File(destPath);
            // A non-empty cached file skips the network. context must be an Activity for this cast
            // and for the one after download, or ClassCastException is thrown.
            if (imgFile.exists() && imgFile.length() != 0) return compressBmp((Activity) context, destPath);
            HttpURLConnection conn = null;
            InputStream is = null;
            Bitmap bmp = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                if (is != null) {
                    // Copies the response to the file in 1 KB chunks.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    fos = new FileOutputStream(imgFile);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    // Decoded from the written file, so the result is subsampled by compressBmp,
                    // not kept at full resolution.
                    bmp = compressBmp((Activity) context, destPath);
                }
            } catch (IOException e) {
                // A partly written file would be reused as the cached image, so it is removed.
                imgFile.delete();
                return null;
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException ex) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException ex) {
                }
                // Streams and the connection are closed in finally on both paths; close errors are
                // ignored.
                if (conn != null) conn.disconnect();
            }
            return bmp;
        }

        /**
         * 通过相对URL获取bmp,并保存到本地，下次优先从本地读取
         *
         * @param relativeUrl 图片相对URL
         * @param imgLocalPath 图片本地保存路径
         * @param imgLocalName 图片本地保存文件名
         * @return
         */
        private Bitmap getBitMap(String relativeUrl, String imgLocalPath, String imgLocalName) {
            // Blank arguments log and return null, so the listener receives onLoadBmpFailed
            // instead of the task throwing.
            if (StringUtil.isBlank(relativeUrl)) {
                Log.e("AsyncBitMap", "图片URL不存在");
                return null;
            } else if (StringUtil.isBlank(imgLocalPath)) {
                Log.e("AsyncBitMap", "图片路径不存在");
                return null;
            } else if (StringUtil.isBlank(imgLocalName)) {
                Log.e("AsyncBitMap", "图片名不存在");
                return null;
            }
            String urlStr = new StringBuilder(BaseActivity.serverUrl).append("/").append(relativeUrl).toString();
            URL url;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                return null;
            }
            // The absolute URL then goes through the file-cache path.
            return getBitMap(url, imgLocalPath, imgLocalName);
        }

        /**
         * The handler reads this field when the result message is handled, not when the task
         * starts.
         */
        public void setOnBmpGotListener(OnBmpGotListener onBmpGotListener) {
            this.onBmpGotListener = onBmpGotListener;
        }

        /**
         * Each run that ends without throwing calls exactly one of these, depending on whether bmp
         * is null.
         */
        public interface OnBmpGotListener {
            void onBmpGot(Bitmap bmp);

            void onLoadBmpFailed();
        }

        /**
         * Delivers the outcome stored in bmp to the listener on the context's main thread.
         */
        private class BitmapHandler extends Handler {

            private BitmapHandler() {
                // Binding to the main looper makes handleMessage run on the UI thread, whichever
                // thread creates the handler.
                super(context.getMainLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                if (onBmpGotListener != null) {
                    if (bmp != null) {
                        onBmpGotListener.onBmpGot(bmp);
                    } else {
                        onBmpGotListener.onLoadBmpFailed();
                    }
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * 加载预览图片
     *
     * @param activity
     * @param headPhotoUrl
     */
    public static void preLoadImg(Context activity, String headPhotoUrl, String imgLocalPath, String imgLocalName) {
        // No listener is set, so the only lasting effect is the cached file; activity must be an
        // Activity for the decode casts.
        AsyncBitMap asbm = new AsyncBitMap(activity, headPhotoUrl, imgLocalPath, imgLocalName);
        BaseActivity.asyncThreadPool.execute(asbm);
    }

    /**
     * 从db路径，绑定图片到view、默认绑定图片、别人的头像、学圈
     *
     * @param activity Activity。
     * @param headPhotoUrl 图片的URL，相对路径。
     * @param imgLocalPath 图片本地保存地址。
     * @param imgLocalName 图片本地保存文件名。
     * @param imageView 需要绑定图片的ImageView。
     * @param defaultPicId 图片加载失败后显示的资源ID号。
     */
    public static void setImgFromDbPath(Context activity, String headPhotoUrl, String imgLocalPath, String imgLocalName,
                                        final ImageView imageView, final int defaultPicId) {
        // Mode 4: relative URL with a file cache, so repeat calls read the local file.
        AsyncBitMap asbm = new AsyncBitMap(activity, headPhotoUrl, imgLocalPath, imgLocalName);
        asbm.setOnBmpGotListener(new AsyncBitMap.OnBmpGotListener() {
            @Override
            public void onLoadBmpFailed() {
                // Runs on the main thread through BitmapHandler, so the view can be changed
                // directly.
                imageView.setImageResource(defaultPicId);
            }

            @Override
            public void onBmpGot(Bitmap bmp) {
                // Fitted to the view's current size; before layout that size is 0 and the unscaled
                // bitmap is shown, as traced in setScaledImg.
                setScaledImg(imageView, bmp, imageView.getWidth(), imageView.getHeight());
            }
        });
        BaseActivity.asyncThreadPool.execute(asbm);
    }

    /**
     * 绑定图片到view、默认绑定图片、别人的头像、学圈
     *
     * @param activity Activity。
     * @param imageView 需要绑定图片的ImageView。
     * @param url 图片的URL。
     * @param destinationWidth 图片目标宽度。
     * @param destinationHeight 图片目标高度。
     */
    public static void setScaledImgInte(Activity activity, ImageView imageView, String url, int destinationWidth,
                                        int destinationHeight) {
        // The download runs on the thread pool and the bitmap is set on the UI thread.
        BaseActivity.asyncThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The network fetch and decode stay on the pool thread.
                final Bitmap bmp = compressBmpInte(url);
                // A failed fetch returns null and nothing is posted, so the view keeps whatever it
                // showed.
                if (bmp != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread through runOnUiThread, as view changes require.
                        setScaledImg(imageView, bmp, destinationWidth, destinationHeight);
                    }
                });
            }
        });
    }

    /**
     * 根据给定的URL获取Bitmap。
     *
     * @param url 图片URL。
     * @return Bitmap
     */
    public static Bitmap compressBmpInte(String url) {
        // Decodes the whole response at full resolution with no subsampling; a null result means a
        // bad URL, an I/O failure or a body that is not an image.
        Bitmap bmp = null;
        try {
            // Expects an absolute URL; BaseActivity.serverUrl is not prepended here.
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // Performs network I/O, so it must not run on the main thread, where Android throws
            // NetworkOnMainThreadException; that exception is not caught here.
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return bitmap;
    }

}
