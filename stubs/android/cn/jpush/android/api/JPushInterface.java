/*
 * Stand-in for the JPush SDK's entry point: keeps the device's tag set, which setTags replaces and
 * answers with code 0 (success) on the main looper. A pushed custom message reaches the app, as the
 * SDK's service delivers it, as the broadcast ACTION_MESSAGE_RECEIVED to the app's own receiver
 * (pushMessage, for the host).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static volatile Set<String> sTags = Collections.emptySet();

    public static void init(Context context) {
        // Nothing to start on this device.
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> newTags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        sTags = newTags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, null, newTags);
                }
            }
        });
    }

    /** For the host: the tags the device now has. */
    public static Set<String> getTags(Context context) {
        return sTags;
    }

    /**
     * For the host: delivers a pushed custom message to the app as the SDK's service does, a broadcast
     * to the app's own package with its category and the app's JPUSH_MESSAGE permission.
     */
    public static void pushMessage(Context context, String title, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.JPUSH_MESSAGE");
    }
}
