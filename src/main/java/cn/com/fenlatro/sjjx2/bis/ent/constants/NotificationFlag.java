/*
 * Names for a "Notice" table and its id, title, content and creation-date columns.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

/**
 * Holds three int notification states (1 opened from a push, 2 unread, 3 clear-unread) and the
 * string keys used to pass notification data, its count and the clear-unread flag.
 */
public interface NotificationFlag {
    /**
     * DB名前
     */
    String DB_NAME = "Notice";
    /**
     * ID
     */
    String COLUMN_ID = "id";
    /**
     * タイトル
     */
    String COLUMN_TITLE = "title";
    /**
     * 本文
     */
    String COLUMN_CONTENT = "content";
    /**
     * 作成日付
     */
    String COLUMN_CREATE_DT = "createDt";
    /**
     * プッシュートから①に来た
     */
    int VALUE_OPENED_BY_NOTIFICATION = 1;
    /**
     * 未読
     */
    int VALUE_UNREAD = 2;
    /**
     * 削除無視
     */
    int VALUE_CLEAR_UNREAD = 3;
    /**
     * プッシュュの情報引き渡して
     */
    String KEY_NOTIFICATION = "notification";
    /**
     * プッシュュの数量引き渡して
     */
    String KEY_NOTIFICATION_NUM = "notificationNum";
    /**
     * 削除無視
     */
    String KEY_CLEAR_UNREAD = "clearUnread";
}
