// Replacement of the app's backend: a refused call, answered with FT-XIAOQI_WS = flag and FT-XIAOQI_MESSAGE = message.
package backend;

/** Thrown by a program method: flag 0 (error, the default) or 3 (not logged in), with the message the app toasts. */
public class Fail extends RuntimeException {
    public final int flag;

    public Fail(String message) {
        this(0, message);
    }

    public Fail(int flag, String message) {
        super(message);
        this.flag = flag;
    }
}
