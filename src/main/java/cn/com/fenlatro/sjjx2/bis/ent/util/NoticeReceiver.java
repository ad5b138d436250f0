/*
 * Stores each received JPush custom message for the logged-in employee and counts it as unread.
 * onReceive reads the company and employee ids from default shared preferences and does nothing
 * when either is missing. Otherwise it creates the employee's table in the
 * NotificationFlag.DB_NAME database if needed, inserts the title, the current system time and the
 * message body, closes the database and increments the static unread counter.
 */
package cn.com.fenlatro.sjjx2.bis.ent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import cn.com.fenlatro.sjjx2.bis.ent.constants.NotificationFlag;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息接收器
 * 把推送的消息存入登录员工的消息表（AE0090 读取），并增加未读件数
 *
 */
public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both ids come from the default shared preferences under these two keys.
        String cmpId = PreferenceManager.getDefaultSharedPreferences(context).getString("XQ_CMP_ID", null);
        String empId = PreferenceManager.getDefaultSharedPreferences(context).getString("XQ_EMP_ID", null);
        // 未登录时不保存
        if (cmpId == null || empId == null) {
            return;
        }
        // 表名与 AE0090 相同
        String tableName = "e" + cmpId.replace("-", "_") + empId;
        SQLiteDatabase db = context.openOrCreateDatabase(NotificationFlag.DB_NAME, Context.MODE_PRIVATE, null);
        try {
            // Creates the table on the first message for this employee; later calls leave it as
            // is.
            db.execSQL("create table if not exists " + tableName + "('id' integer primary key autoincrement,"
                    + "'title' varchar(40),"
                    + "'createDt' varchar(14),"
                    + "'content' varchar(300))");
            // Values are bound as parameters; createDt is the current system time from DateUtil.
            db.execSQL("insert into " + tableName + "(title, createDt, content) values(?, ?, ?)",
                    new Object[] {intent.getStringExtra(JPushInterface.EXTRA_TITLE), DateUtil.getSysDateSecond(),
                            intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)});
        } finally {
            // Closed even if a statement throws, in which case the exception skips the
            // unread-count increment.
            db.close();
        }
        // 未读件数
        NotificationApplication.numOfNotReadNotices++;
    }
}
