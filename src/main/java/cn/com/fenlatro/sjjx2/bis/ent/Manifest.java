/*
 * Holds the fully qualified name of the app's push-message permission as a string constant.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.fenlatro.sjjx2.bis.ent.permission.JPUSH_MESSAGE";
    }
}
