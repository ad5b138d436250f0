/*
 * Stand-in for the JMessage SDK's callback: the answer (code 0 for success, and a message) to a
 * JMessageClient call.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
