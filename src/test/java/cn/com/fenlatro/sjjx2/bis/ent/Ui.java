package cn.com.fenlatro.sjjx2.bis.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for the app's background calls and following the screens it starts. */
public final class Ui {

    private Ui() {
    }

    /** Idles the main looper until the condition holds (the app's calls post back to it), at most 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another screen and returns the intent it sent. */
    public static Intent awaitStarted(Activity from) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits until the activity starts the given screen, then creates, starts and resumes it as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = awaitStarted(from);
        assertNotNull(intent.getComponent());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits until a toast with this text shows. */
    public static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view the list's adapter makes for this row. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String cell(AdapterView<?> list, int position, int id) {
        return text(row(list, position), id);
    }

    /** One text of every row. */
    public static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(cell(list, i, id));
        }
        return out;
    }

    /** Taps a row as a user does; the click fires after the list's pressed-state delay. */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Every text shown on the screen (a hint where a field is empty), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
