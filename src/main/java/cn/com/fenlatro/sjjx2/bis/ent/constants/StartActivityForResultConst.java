/*
 * Codes for starting a screen and matching its returned result.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

public interface StartActivityForResultConst {
    /**
     * -1 is the same value the Android platform uses for Activity.RESULT_OK.
     */
    int RESULT_OK = -1;
    int REQUEST_PUBLIC_AVAILABLE = 1011;
    int REQUEST_DISCUSS_AVAILABLE = 1002;
    int REQUEST_MAJOR = 1010;
    /**
     * 读书笔记课程分类
     */
    int REQUEST_COURSE = 1001;
    /**
     * 文件来源
     */
    int REQUEST_RES_FROM = 1012;
    /**
     * Request codes run from 1001 to 1013, and each is used once. A new one needs an unused number
     * so its result can still be told apart.
     */
    int REQUEST_SEARCH = 1013;
    /**
     * カメラロールから「読んで下さい。」で来た
     */
    int REQUEST_FROM_ALBUM = 1008;
    /**
     * カメラロールから「動画を読んで下さい。」で来た
     */
    int REQUEST_FROM_VIDEO_ALBUM = 1009;
    /**
     * 下載可
     */
    int REQUEST_DOWNLOADABLE = 1003;
    /**
     * 过滤资源分类
     */
    int REQUEST_FILTER_RES_CLS = 1004;
    /**
     * 过滤资源课程
     */
    int REQUEST_FILTER_RES_COURSE = 1005;
    /**
     * 过滤资源来源
     */
    int REQUEST_FILTER_RES_FROM = 1006;
    /**
     * 过滤资源专业
     */
    int REQUEST_FILTER_RES_MAJOR = 1007;
}
