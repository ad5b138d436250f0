/*
 * Stand-in for the JMessage (chat) SDK's client, in memory: registered users with their passwords
 * and profiles, the logged-in user, and each user's conversations. Callbacks answer on the main
 * looper: register gives 0, or 898001 when the user exists; login gives 0, 801003 for an unknown
 * user or 801004 for a wrong password. The other side (a student or teacher) writes to a user
 * through receiveTextMessage, which is how a conversation appears.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final Map<String, String> sPasswords = new HashMap<>();
    private static final Map<String, UserInfo> sProfiles = new HashMap<>();
    private static final Map<String, List<Conversation>> sConversations = new HashMap<>();
    private static String sAppKey;
    private static String sMyUserName;

    public static void setDebugMode(boolean debugMode) {
        // No log here to switch on.
    }

    /** Reads the app key (meta-data JPUSH_APPKEY of the manifest). */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sAppKey = info.metaData == null ? null : info.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            sAppKey = null;
        }
    }

    public static void setNotificationMode(int mode) {
        // Notifications of new messages are not shown here.
    }

    public static synchronized void register(String userName, String password, BasicCallback callback) {
        if (sPasswords.containsKey(userName)) {
            answer(callback, 898001, "user exist");
            return;
        }
        sPasswords.put(userName, password);
        sProfiles.put(userName, new UserInfo(userName, sAppKey));
        answer(callback, 0, "Success");
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        if (!sPasswords.containsKey(userName)) {
            answer(callback, 801003, "user not exist");
        } else if (!sPasswords.get(userName).equals(password)) {
            answer(callback, 801004, "invalid password");
        } else {
            sMyUserName = userName;
            answer(callback, 0, "Success");
        }
    }

    /** A copy of the logged-in user's profile (null when logged out); updateMyInfo stores its fields. */
    public static synchronized UserInfo getMyInfo() {
        if (sMyUserName == null) {
            return null;
        }
        UserInfo stored = sProfiles.get(sMyUserName);
        UserInfo copy = new UserInfo(stored.getUserName(), stored.getAppKey());
        copy.setNickname(stored.getNickname());
        copy.setSignature(stored.getSignature());
        return copy;
    }

    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (sMyUserName == null) {
            answer(callback, 871300, "user not login");
            return;
        }
        UserInfo stored = sProfiles.get(sMyUserName);
        if (field == UserInfo.Field.nickname) {
            stored.setNickname(info.getNickname());
        } else {
            stored.setSignature(info.getSignature());
        }
        answer(callback, 0, "Success");
    }

    /** The logged-in user's conversations, newest message first (empty when logged out). */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        if (sMyUserName != null && sConversations.containsKey(sMyUserName)) {
            list.addAll(sConversations.get(sMyUserName));
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
        return list;
    }

    /** For the host: the other side (fromUser, shown as fromNickname) sends toUser a text message. */
    public static synchronized void receiveTextMessage(String fromUser, String fromNickname, String toUser, String text) {
        List<Conversation> conversations = sConversations.get(toUser);
        if (conversations == null) {
            conversations = new ArrayList<>();
            sConversations.put(toUser, conversations);
        }
        Conversation conversation = null;
        for (Conversation c : conversations) {
            if (c.getTargetId().equals(fromUser)) {
                conversation = c;
            }
        }
        if (conversation == null) {
            conversation = new Conversation(fromUser, fromNickname != null ? fromNickname : fromUser);
            conversations.add(conversation);
        }
        conversation.addMessage(new Message(text, System.currentTimeMillis()));
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(code, message);
                }
            }
        });
    }
}
