/*
 * Reads a color resource with Context.getColor from API 23 on and with the older
 * Resources.getColor below that.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.os.Build;

/**
 * 处理颜色取得的高版本api兼容问题
 *
 */
public class ColorUtil {
    public static int getColor(Context context, int res) {
        // API 23 以后使用 Context.getColor，以前使用 Resources.getColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(res);
        }
        // Resources.getColor(int) without a theme is the only form available before API 23.
        return context.getResources().getColor(res);
    }
}
