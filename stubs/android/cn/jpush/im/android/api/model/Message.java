/*
 * Stand-in for the JMessage SDK's chat message: a text message with its sender and creation time.
 */
package cn.jpush.im.android.api.model;

public class Message {

    private final String mText;
    private final String mFromUser;
    private final long mCreateTime;

    public Message(String text, String fromUser, long createTime) {
        mText = text;
        mFromUser = fromUser;
        mCreateTime = createTime;
    }

    public String getText() {
        return mText;
    }

    /** The sender's user name. */
    public String getFromUser() {
        return mFromUser;
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return mCreateTime;
    }
}
