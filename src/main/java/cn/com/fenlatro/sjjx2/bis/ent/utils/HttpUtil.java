/*
 * Prefixes a path with BaseActivity.serverUrl.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;

public class HttpUtil {

    /**
     * url 地址
     *
     * @param url url
     * @return
     */
    public static String changeRelativeUrlToAbsolute(String url) {
        StringBuilder subUrl = new StringBuilder(BaseActivity.serverUrl);
        // A slash is added only when missing, so "a.png" and "/a.png" both give serverUrl +
        // "/a.png".
        url = url.startsWith("/") ? subUrl.append(url).toString() : subUrl.append("/").append(url).toString();
        return url;
    }
}
