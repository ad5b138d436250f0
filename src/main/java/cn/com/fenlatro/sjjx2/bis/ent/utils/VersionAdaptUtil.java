/*
 * Loads a drawable resource through whichever API the running Android version offers.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 处理高版本api变动兼容问题
 *
 */
public class VersionAdaptUtil {
    public static Drawable getDrawable(Context context,int res){
        Drawable drawable;
        // SDK_INT above 20 means API 21 or later, where Context.getDrawable exists. Older versions
        // take the Resources path.
        if (Build.VERSION.SDK_INT > 20) {
            drawable = context.getDrawable(res);
        } else {
            drawable = context.getResources().getDrawable(res);
        }
        return drawable;
    }
}
