/*
 * Stand-in for the ShareSDK's entry point: hands out the four platforms the app shares to.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static void initSDK(Context context) {
        // Nothing to set up here.
    }

    /** The platform of this NAME, or null for another name. */
    public static Platform getPlatform(String name) {
        switch (name) {
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            default:
                return null;
        }
    }
}
