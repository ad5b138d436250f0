/*
 * Stand-in for the JPush SDK's entry point: keeps the device's tag set, which setTags replaces and
 * answers with code 0 (success) on the main looper. A pushed message reaches the app as a broadcast
 * to the app's own receiver, so nothing more is kept here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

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
}
