/*
 * Builds directory path strings under an "xqCloud" folder on external storage, and offers small
 * file helpers for deleting, reading as Base64, copying, listing, sizing and formatting sizes.
 * Each path builder starts from a fresh StringBuilder from getRootPath, adds a second-level folder
 * through setSecondLevelDirectory, then appends area, user or type segments; every returned path
 * ends with a separator. In the area/user builders a null userId becomes "visiter" and a null area
 * drops that segment. In this class only getResPath and toDir create directories; the other
 * builders just return strings.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static final String ROOT = "xqCloud";
    private static final String LIBRARY = "Library";
    private static final String DOCUMENTS = "Documents";
    private static final String CACHES = "Caches";
    private static final String TEMP = "tmp";
    private static final String RPT = "rpt";
    private static final String DOWNLOAD = "download";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String DOC = "doc";
    private static final String IMAGE_THUMB = "imagethumbdata";
    private static final String VIDEO_THUMB = "videothumbdata";
    private static final String VISITER_ID = "visiter";


    /**
     * Removes the folder that the getTemp*Path builders point into, including the folder itself. A
     * missing folder returns early.
     */
    public static void clearCache() {
        File file = new File(getTempPath().toString());
        if (!file.exists()) {
            return;
        }
        delete(file);
    }

    /**
     * Works depth-first, removing children before their parent because File.delete only removes
     * empty directories. The boolean results of File.delete are ignored.
     */
    public static void delete(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files.length == 0) {
                    file.delete();
                } else {
                    for (File f : files) {
                        delete(f);
                    }
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * @param userId 唯一标识符
     * @return
     */
    public static String getCachePath(String userId) {
        return getCachePath(null, userId);
    }

    /**
     * @param area   区域代码
     * @param userId 唯一标识符
     * @return
     */
    public static String getCachePath(String area, String userId) {

        // A null area omits the segment rather than appending the text "null", which StringBuilder
        // would otherwise write.
        if (userId == null) {
            userId = VISITER_ID;
        }
        if (area == null) {
            return setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES).append(File.separator).append(userId).append(File.separator).toString();
        }
        return setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES).append(File.separator).append(area).append(File.separator).append(userId).append(File.separator).toString();
    }

    /**
     * @param area   区域代码
     * @param userId 唯一标识符
     * @return
     */
    public static String getTempRptPath(String area, String userId, String compId, String permId) {
        // Uses the same fallbacks as getCachePath, but compId and permId are appended as given, so
        // a null there becomes the text "null" in the path.
        if (userId == null) {
            userId = VISITER_ID;
        }
        if (area == null) {
            return setSecondLevelDirectory(TEMP).append(RPT).append(File.separator).append(userId).append(File.separator).append(compId).append(File.separator).append(permId).append(File.separator).toString();
        }
        return setSecondLevelDirectory(TEMP).append(RPT).append(File.separator).append(area).append(File.separator).append(userId).append(File.separator).append(compId).append(File.separator).append(permId).append(File.separator).toString();
    }

    public static String getCacheRootPath() {
        return setSecondLevelDirectory(LIBRARY).append(File.separator).append(CACHES).append(File.separator).toString();
    }

    public static String getDlImageRootPath(String area, String userId) {
        return getDlPath(area, userId).append(IMAGE).append(File.separator).toString();
    }

    public static String getDlImagePath(String area, String userId, String path) {
        return getDlPath(area, userId).append(IMAGE).append(File.separator).append(path).append(File.separator).toString();
    }

    public static String getDlImageThumbPath(String userId) {
        return getDlImageThumbPath(null, userId);
    }

    public static String getDlImageThumbPath(String area, String userId) {
        return getDlPath(area, userId).append(IMAGE_THUMB).append(File.separator).toString();
    }

    /**
     * Returns the builder so callers can append a type folder. For example, area "a" and userId
     * "u" give <external>/xqCloud/Documents/a/u/download/, and getDlImageRootPath then adds
     * image/.
     */
    public static StringBuilder getDlPath(String area, String userId) {
        if (userId == null) {
            userId = VISITER_ID;
        }
        if (area == null) {
            return setSecondLevelDirectory(DOCUMENTS).append(userId).append(File.separator).append(DOWNLOAD).append(File.separator);
        }
        return setSecondLevelDirectory(DOCUMENTS).append(area).append(File.separator).append(userId).append(File.separator).append(DOWNLOAD).append(File.separator);
    }

    public static String getDlVideoRootPath(String area, String userId) {
        return getDlPath(area, userId).append(VIDEO).append(File.separator).toString();
    }

    public static String getDlVideoPath(String area, String userId, String path) {
        return getDlPath(area, userId).append(VIDEO).append(File.separator).append(path).append(File.separator).toString();
    }

    public static String getDlVideoThumbPath(String userId) {
        return getDlVideoThumbPath(null, userId);
    }

    public static String getDlVideoThumbPath(String area, String userId) {
        return getDlPath(area, userId).append(VIDEO_THUMB).append(File.separator).toString();
    }

    public static String getDlDocRootPath(String area, String userId) {
        return getDlPath(area, userId).append(DOC).append(File.separator).toString();
    }

    public static String getFileByteString(File f) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized from length() cast to int, so the whole file is held in memory
            // at once. The result is encoded with Base64.DEFAULT, which inserts line breaks.
            byte[] byteBuf = new byte[(int) f.length()];
            int readSize = 0;
            int read;
            // 判断读取到流末尾，并判断是否已读完全文件
            while (readSize < byteBuf.length && (read = in.read(byteBuf, readSize, byteBuf.length - readSize)) >= 0) {
                // 读取文件
                readSize += read;
            }
            // If read returns -1 before the buffer fills, readSize stays short, and this turns
            // that into an IOException naming the file.
            if (readSize < byteBuf.length) {
                throw new IOException("文件未读完" + f.getName());
            }

            // 返回字符串
            return Base64.encodeToString(byteBuf, Base64.DEFAULT);
        } finally {
            // in is null only when the FileInputStream constructor threw, for example for a
            // missing file.
            if (in != null) {
                in.close();
            }
        }
    }

    public static String getMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Looks the name's extension up in the JDK's table; the result is null for an unknown
        // extension.
        String type = fileNameMap.getContentTypeFor(fileName);
        return type;
    }

    /**
     * Returns the same string as getCachePath, but first creates the folder and any missing
     * parents with mkdirs.
     */
    public static String getResPath(String area, String userId) {
        File file = null;
        String url = getCachePath(area, userId);
        StringBuilder sbPath = new StringBuilder(url);
        // 创建指定的目录（如果是多层目录，顶层目录不存在时无法创建目录，只能用mkdirs来创建，mkdir只能在存在顶层目录情况下来创建目录）
        file = new File(sbPath.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return sbPath.toString();
    }

    /**
     * 获取一级目录(root目录）
     *
     * @return 获取一级目录
     */
    private static StringBuilder getRootPath() {
        // A new builder is made on each call, so each caller can append to it without affecting
        // other paths.
        StringBuilder path = new StringBuilder(Environment
                .getExternalStorageDirectory().getAbsolutePath()).append(
                File.separator).append(ROOT).append(File.separator);
        return path;
    }

    public static String getTempDocPath(String id) {
        return getTempPath().append(DOC).append(File.separator).append(id)
                .append(File.separator).toString();
    }

    public static String getTempImagePath(String id) {
        return getTempPath().append(IMAGE).append(File.separator).append(id)
                .append(File.separator).toString();
    }

    public static String getTempImageThumb(String id) {
        return getTempPath().append(IMAGE_THUMB).append(File.separator)
                .append(id).append(File.separator).toString();
    }

    /**
     * clearCache deletes the folder this returns, together with every doc, image, video and
     * thumbnail folder built on it.
     */
    private static StringBuilder getTempPath() {
        return setSecondLevelDirectory(CACHES).append(File.separator);
    }

    public static String getTempVideoPath(String id) {
        return getTempPath().append(VIDEO).append(File.separator).append(id)
                .append(File.separator).toString();
    }

    public static String getTempVideoThumbPath(String id) {
        return getTempPath().append(VIDEO_THUMB).append(File.separator)
                .append(id).append(File.separator).toString();
    }

    /**
     * Produces the root plus the level and a separator. For example, DOCUMENTS gives
     * <external>/xqCloud/Documents/.
     */
    private static StringBuilder setSecondLevelDirectory(String level) {
        return getRootPath().append(level).append(File.separator);
    }

    public static void toDir(String path) {
        File file = new File(path);
        // Creates any missing parents. The boolean result is ignored, so an existing folder and a
        // failure both return quietly.
        file.mkdirs();
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source returns without copying or reporting.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks and prints the running byte count after each chunk.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            // Any exception is printed and not rethrown, so the method returns normally either
            // way.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * @param attachmentPath 文件路径
     * @return 扩展名（含"."），无扩展名时返回空字符串
     */
    public static String getExtensionByPath(String attachmentPath) {
        if (!StringUtil.isEmpty(attachmentPath) && attachmentPath.contains(".")) {
            // Takes everything from the last dot, dot included: "a/b.tar.gz" gives ".gz".
            // "dir.v1/file" gives ".v1/file", because the dot need not be in the file name.
            return attachmentPath.substring(attachmentPath.lastIndexOf("."));
        } else {
            return "";
        }
    }

    public static List<File> getFileListByPath(String path) {
        List<File> fileList = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, and that
        // yields an empty list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                fileList.add(file);
            }
        }

        return fileList;
    }

    public static long getFileSize(String path) throws IOException {
        File file = new File(path);
        // Directories are rejected as well as missing paths, so a returned size is always a plain
        // file's length.
        if (!file.exists() || !file.isFile()) {
            throw new IOException("文件信息获取失败");
        }
        return file.length();
    }

    /**
     * Sizes under 1 MB show whole KB, e.g. 500000 gives "488KB". The decimal part counts hundredths
     * of a MB in the remainder, e.g. 1048576 + 51200 gives remainder 51200, sizeTemp 4 and "1.04MB".
     */
    public static String byteToFileSize(long size) {
        long kbSizelong = size / 1024;
        long mbSizelong = kbSizelong / 1024;

        // Sizes below 1024 bytes give "0KB".
        if (mbSizelong == 0) {
            return kbSizelong + "KB";
        }
        long mbitemp = size % (1024 * 1024);
        long sizeTemp = mbitemp * 100 / (1024 * 1024);
        if (sizeTemp == 0) {
            return mbSizelong + "MB";
        }
        // A multiple of ten prints one digit: a remainder of 104858 gives 10 and "1.1MB". Values
        // from 1 to 9 get a leading zero: 52429 gives 5 and "1.05MB".
        if (sizeTemp % 10 == 0) {
            return mbSizelong + "." + sizeTemp / 10 + "MB";
        } else {
            return mbSizelong + "." + (sizeTemp < 10 ? "0" : "") + sizeTemp + "MB";
        }
    }
}
