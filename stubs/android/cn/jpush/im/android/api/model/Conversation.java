/*
 * Stand-in for the JMessage SDK's conversation: the chat of the logged-in user with one other user,
 * with its messages, oldest first.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String mTargetId;
    private final String mTitle;
    private final List<Message> mMessages = new ArrayList<>();

    public Conversation(String targetId, String title) {
        mTargetId = targetId;
        mTitle = title;
    }

    /** The other user's user name. */
    public String getTargetId() {
        return mTargetId;
    }

    /** The other user's nickname (the user name when there is none). */
    public String getTitle() {
        return mTitle;
    }

    public void addMessage(Message message) {
        mMessages.add(message);
    }

    /** The newest message, or null. */
    public Message getLatestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    /** Creation time of the newest message, 0 when there is none. */
    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }
}
