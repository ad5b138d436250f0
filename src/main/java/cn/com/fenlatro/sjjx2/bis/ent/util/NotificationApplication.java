package cn.com.fenlatro.sjjx2.bis.ent.util;

import android.app.Application;

/**
 * 应用程序类，保存未读通知件数
 *
 */
public class NotificationApplication extends Application {

    /** 未读通知件数 */
    public static int numOfNotReadNotices;
}
