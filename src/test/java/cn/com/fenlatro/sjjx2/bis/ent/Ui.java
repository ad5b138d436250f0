package cn.com.fenlatro.sjjx2.bis.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0010;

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

    /** Waits until the screen starts the given child for a result and opens it; request[0] gets the intent. */
    public static <T extends Activity> T child(Activity parent, Class<T> cls, Intent[] request) {
        request[0] = awaitStarted(parent);
        assertEquals(cls.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, request[0]).setup().get();
    }

    /** Opens the home screen of the stored session and taps the tile with this label, as the user does. */
    public static <T extends Activity> T fromHome(String tile, Class<T> cls) {
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        GridView grid = home.findViewById(R.id.gvButton);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (tile.equals(cell(grid, i, R.id.textEmploy))) {
                grid.performItemClick(row(grid, i), i, i);
            }
        }
        return follow(home, cls);
    }

    /** Picks a date in the date dialog a filter field opens (month 1-based). */
    public static void pickDate(Activity filter, int fieldId, int year, int month, int day) {
        filter.findViewById(fieldId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(year, month - 1, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The label of a popup row as a user sees it, laid out at the screen's width: "" when it gets no width. */
    public static String label(View row) {
        row.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView label = (TextView) ((ViewGroup) row).getChildAt(0);
        return label.getMeasuredWidth() > 0 ? label.getText().toString() : "";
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
