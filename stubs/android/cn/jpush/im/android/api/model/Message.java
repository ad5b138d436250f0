/*
 * Stand-in for the JMessage SDK's chat message: a text message with its creation time.
 */
package cn.jpush.im.android.api.model;

public class Message {

    private final String mText;
    private final long mCreateTime;

    public Message(String text, long createTime) {
        mText = text;
        mCreateTime = createTime;
    }

    public String getText() {
        return mText;
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return mCreateTime;
    }
}
