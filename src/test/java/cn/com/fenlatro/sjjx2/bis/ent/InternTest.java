/*
 * Drives the intern screens under Robolectric against BackendServer: the intern list AE0040 leads
 * to the internship AE0041, whose buttons open the attendance calendar AE0042 and the student's
 * other screens, and AE0049 lists sign-in records that open one day in AE004A. Each test starts
 * and resets the backend, logs in with Session.login and may edit Store.db before a screen opens,
 * so the screen loads the shaped data. Answers come back through the app's thread pool and the
 * main looper, so checks go through Ui.await or settle instead of reading views right after a
 * click. Failure tests clear Store.db.sessions so that one request fails, then log in again and
 * retry.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.cell;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.tap;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.calendar.CalendarView;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0040;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0041;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0042;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0043;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0049;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0049FilterDate;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0049FilterSign;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE004A;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0083;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE9001;

/** Issue "Intern tracking and sign-in records": intern list, internship, attendance calendar, sign-in records. */
@RunWith(RobolectricTestRunner.class)
public class InternTest {

    @Before
    public void setUp() {
        // start comes before reset so that the reset acts on a running server; tests below add
        // students, companies and sessions to Store.db and rely on counts such as two interns per
        // mentor, so that data is reset before every test.
        BackendServer.start();
        BackendServer.reset();
    }

    /** Starts a screen as the host does, with an intent. */
    private static <T extends Activity> T start(Class<T> cls) {
        // The intent names the class itself, so the screen sees a non-null intent as it would when
        // the host starts it, not the bare one buildActivity(cls) gives.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Starts the sign-in records as their host does, with the term dates that bound the date filter. */
    private static AE0049 signIns() {
        // These two extras are the term bounds the date filter clamps to: a pick of 2025-01-10
        // becomes 2025-02-24 and 2025-12-31 becomes 2025-07-04, as the filter test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AE0049.class)
                .putExtra("termBeginDate", "20250224").putExtra("termEndDate", "20250704");
        return Robolectric.buildActivity(AE0049.class, intent).setup().get();
    }

    /** The rows of AE0040's pull-to-refresh list. */
    private static ListView interns(AE0040 list) {
        // lvBasic is a pull-to-refresh wrapper; the rows, headers and footers live in the ListView
        // it returns.
        return ((PullToRefreshListView) list.findViewById(R.id.lvBasic)).getRefreshableView();
    }

    /** Data rows of a list (footers left out). */
    private static int count(ListView list) {
        // getCount includes both headers and footers, but only footers are subtracted, so a header
        // row counts as data: two interns plus one added header gives 3, which the header test
        // waits for. Before the adapter is set the result is 0, so an await on a count simply
        // keeps waiting.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    /** Opens the intern list and the internship of the row at pos. */
    private static AE0041 internship(int pos) {
        AE0040 list = start(AE0040.class);
        ListView rows = interns(list);
        // The reset store gives this mentor two interns; tapping before both rows exist could hit
        // a missing position.
        Ui.await(() -> count(rows) == 2);
        tap(rows, pos);
        // Row 0 is the in-progress student ST001 and row 1 the stopped student ST002, as the tests
        // that call this expect.
        return Ui.follow(list, AE0041.class);
    }

    /** Waits until the app's calls are answered and their results handled. */
    private static void settle() {
        // The cast only holds while asyncThreadPool is a ThreadPoolExecutor; it is needed to read
        // the active count and the queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        // The pool is drained first and the main looper idled after, because a finished call posts
        // its result to the main thread; idling first would leave those results unhandled.
        Ui.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void internListLoadsMoreOnPullUpAndOpensTheStudentWithTheTermDates() throws Exception {
        // Logs in as mentor MENTOR01 of company C001, the one whose interns the store holds.
        Session.login("C001", "MENTOR01");
        // With twelve interns and a page of ten, the first load shows 10 and the pull-up adds the
        // last 2.
        tenMoreInterns();
        AE0040 list = start(AE0040.class);
        assertEquals("实习学生", text(list, R.id.tvTitle));
        ListView rows = interns(list);
        Ui.await(() -> count(rows) == 10);
        assertEquals("陈晨", cell(rows, 0, R.id.tvStudentName));
        assertEquals("东江职业技术学院", cell(rows, 0, R.id.tvSchNm));
        assertEquals("已中止", cell(rows, 1, R.id.tvPrcStatus));
        ((PullToRefreshListView) list.findViewById(R.id.lvBasic)).pullFromEnd();
        Ui.await(() -> count(rows) == 12);
        // Row 11 is the last intern added by tenMoreInterns, which proves the second page was
        // appended after the first rather than replacing it.
        assertEquals("实习生9", cell(rows, 11, R.id.tvStudentName));

        tap(rows, 1);
        // Ui.awaitStarted waits for the intent because the row tap may start the screen only after
        // its own work finishes.
        Intent open = Ui.awaitStarted(list);
        assertEquals(AE0041.class.getName(), open.getComponent().getClassName());
        assertEquals("ST002", open.getStringExtra("KEY_STU_ID"));
        assertEquals("S001", open.getStringExtra("KEY_SCH_ID"));
        // The term dates are passed on from the intern list to the internship screen.
        assertEquals("20250224", open.getStringExtra("termBeginDate"));
        assertEquals("20250704", open.getStringExtra("termEndDate"));
    }

    @Test
    public void internshipShowsTheStudentAndItsButtonsOpenTheStudentsScreens() throws Exception {
        // With the employee's monthly-report flag set to "0", the monthly button must be hidden,
        // as the GONE check below asserts.
        Store.db.emp("C001", "MENTOR01").monthlyRptSubmitFlg = "0";
        Session.login("C001", "MENTOR01");
        AE0041 info = internship(1);
        Ui.await(() -> "刘雨".equals(text(info, R.id.tv_We041_StuName)));
        assertEquals(List.of("东江职业技术学院", "信息工程系", "软件技术", "软件2201班", "吴老师", "软件测试", "测试部", "李娜",
                "2025-03-01~2025-06-30", "2025-03-03~2025-04-15", "已中止", "因病休学"), List.of(
                text(info, R.id.tv_We0041_SchName), text(info, R.id.tv_We0041_DeptName), text(info, R.id.tv_We0041_MajorName),
                text(info, R.id.tv_We0041_ClassName), text(info, R.id.tv_We0041_Sch_Tea), text(info, R.id.tvPrcStation),
                text(info, R.id.tvCmpDepartment), text(info, R.id.tv_We0041_Persons), text(info, R.id.tv_We0041_Time_Reserved),
                text(info, R.id.tv_We0041_Time_Real), text(info, R.id.tvPrcStatus), text(info, R.id.tvStopReason)));
        // ST002's internship is stopped, so the stop-reason row is shown; for ST001 in the
        // calendar test it is GONE.
        assertEquals(View.VISIBLE, info.findViewById(R.id.llStopReason).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btWe41_Monthly).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btWe41_Weekly).getVisibility());

        int[] buttons = {R.id.btWe41_WorkTime, R.id.btWe41_Daily, R.id.btWe41_Weekly};
        Class<?>[] screens = {AE0042.class, AE0043.class, AE0044.class};
        // getNextStartedActivity removes the intent it returns, so each pass reads only the intent
        // started by its own button.
        for (int b = 0; b < buttons.length; b++) {
            info.findViewById(buttons[b]).performClick();
            Intent open = shadowOf(info).getNextStartedActivity();
            assertEquals(screens[b].getName(), open.getComponent().getClassName());
            assertEquals("ST002", open.getStringExtra("KEY_STU_ID"));
            assertEquals("S001", open.getStringExtra("KEY_SCH_ID"));
        }
    }

    @Test
    public void calendarMarksTheMonthsSignInsReloadsOnMonthChangeAndOpensADay() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0041 info = internship(0);
        Ui.await(() -> "陈晨".equals(text(info, R.id.tv_We041_StuName)));
        assertEquals(View.GONE, info.findViewById(R.id.llStopReason).getVisibility());
        info.findViewById(R.id.btWe41_WorkTime).performClick();
        AE0042 attendance = Ui.follow(info, AE0042.class);
        CalendarView calendar = attendance.findViewById(R.id.calendarview);
        // The calendar opens on the current month, so the number of back clicks depends on today's
        // date.
        YearMonth now = YearMonth.now();
        assertTrue(Ui.texts(attendance).contains(now.getYear() + "年" + now.getMonthValue() + "月"));
        // The calendar loads sign-ins for the month shown; settle lets that answer land before the
        // next month change so loads do not overlap.
        settle();
        // One back click per month after April 2025: from 2025-07 the loop clicks for July, June
        // and May, three clicks, and ends on April.
        for (YearMonth m = now; m.isAfter(YearMonth.of(2025, 4)); m = m.minusMonths(1)) {
            clickText(calendar, "<");
            settle();
        }
        assertTrue(Ui.texts(attendance).contains("2025年4月"));
        List<Integer> marked = new ArrayList<>();
        for (int d = 1; d <= 30; d++) {
            // Day cells carry their day number as an Integer tag, and a day with a sign-in is
            // drawn in white; this is how marked days are read.
            if (((TextView) calendar.findViewWithTag(d)).getCurrentTextColor() == Color.WHITE) {
                marked.add(d);
            }
        }
        assertEquals(List.of(1, 2, 3, 7, 8, 10, 11), marked);

        // Day 9 has no mark and still opens the day screen; the date is built as yyyyMMdd, giving
        // 20250409.
        calendar.findViewWithTag(9).performClick();
        Intent day = shadowOf(attendance).getNextStartedActivity();
        assertEquals(AE004A.class.getName(), day.getComponent().getClassName());
        assertEquals("20250409", day.getStringExtra("workDate"));
        assertEquals("ST001", day.getStringExtra("KEY_STU_ID"));
        assertEquals("S001", day.getStringExtra("KEY_SCH_ID"));
    }

    /**
     * Walks the view tree depth first and clicks each TextView whose text equals the given text,
     * not only the first one found.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aSignInRowOpensTheDaysTimesAndPlaces() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0049 list = signIns();
        ListView rows = list.findViewById(R.id.lvWorkTimeList);
        // The first page holds ten rows; tap(rows, 1) then opens the second record, dated
        // 2025-04-11.
        Ui.await(() -> count(rows) == 10);
        tap(rows, 1);
        AE004A day = Ui.follow(list, AE004A.class);
        assertEquals("签到详情", text(day, R.id.tvTitle));
        assertEquals("2025-04-11", text(day, R.id.tvWorkTime));
        // The date comes from the intent and is there at once, but the times and places arrive
        // with the call, so the check waits on the begin time.
        Ui.await(() -> "08:53".equals(text(day, R.id.tvBeginDate)));
        assertEquals(List.of("蓝海大厦3楼", "17:36", "蓝海大厦3楼"),
                List.of(text(day, R.id.tvCheckinPosNm), text(day, R.id.tvEndDate), text(day, R.id.tvCheckoutPosNm)));
    }

    @Test
    public void signInRecordsLoadMoreAndFilterByStatusAndATermBoundedDateRange() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0049 list = signIns();
        ListView rows = list.findViewById(R.id.lvWorkTimeList);
        Ui.await(() -> count(rows) == 10);
        assertEquals(List.of("刘雨", "东江职业技术学院", "2025-04-14", "09:05"), List.of(cell(rows, 0, R.id.tvAE0049Identity),
                cell(rows, 0, R.id.tvAE0049SchName), cell(rows, 0, R.id.tvAE0049PrcDay), cell(rows, 0, R.id.tvAE0049PrcBeginDate)));
        // The load-more button sits in the list footer; the thirteen records give a second page of
        // three, after which the footer is removed, as the zero footer count asserts.
        rows.findViewById(R.id.btnLoadData).performClick();
        Ui.await(() -> count(rows) == 13);
        assertEquals(0, rows.getFooterViewsCount());

        list.findViewById(R.id.tvFilter).performClick();
        // The filter opens as a popup window, found through the application shadow rather than the
        // activity's own views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.llAe0049FilterWorkStatus).performClick();
        // One-slot array that Ui.child fills with the intent it started, so Ui.returnResult can
        // send the result back for that same request.
        Intent[] req = new Intent[1];
        AE0049FilterSign sign = Ui.child(list, AE0049FilterSign.class, req);
        sign.findViewById(R.id.tvAe0049NotSign).performClick();
        Ui.returnResult(list, req[0], sign);
        assertEquals("未签到", ((TextView) popup.findViewById(R.id.tvAe0049FilterWorkStatus)).getText().toString());
        popup.findViewById(R.id.tvAe0049Ok).performClick();
        // The not-signed filter reloads the list from the start, and only two records have that
        // status.
        Ui.await(() -> count(rows) == 2);

        assertEquals("签到日期", Ui.label(popup.findViewById(R.id.llAe0049FilterWorkDate)));
        popup.findViewById(R.id.llAe0049FilterWorkDate).performClick();
        AE0049FilterDate date = Ui.child(list, AE0049FilterDate.class, req);
        Ui.pickDate(date, R.id.tvReportDailyF, 2025, 1, 10);
        assertEquals("2025-02-24", text(date, R.id.tvReportDailyF));
        Ui.pickDate(date, R.id.tvReportDailyT, 2025, 12, 31);
        assertEquals("2025-07-04", text(date, R.id.tvReportDailyT));
        // A start after the end is accepted by the pickers and refused only on OK, with a toast,
        // and the screen stays open until the end date is fixed.
        Ui.pickDate(date, R.id.tvReportDailyF, 2025, 4, 5);
        Ui.pickDate(date, R.id.tvReportDailyT, 2025, 4, 4);
        date.findViewById(R.id.tvReportDailyOk).performClick();
        assertEquals("开始日不能晚于结束日", ShadowToast.getTextOfLatestToast());
        assertFalse(date.isFinishing());
        Ui.pickDate(date, R.id.tvReportDailyT, 2025, 4, 30);
        date.findViewById(R.id.tvReportDailyOk).performClick();
        Ui.returnResult(list, req[0], date);
        assertEquals("2025-04-05 ~ 2025-04-30", ((TextView) popup.findViewById(R.id.tvAe0049FilterWorkDate)).getText().toString());
        popup.findViewById(R.id.tvAe0049Ok).performClick();
        // The 2025-04-05 to 2025-04-30 range leaves one record, on 2025-04-09.
        Ui.await(() -> count(rows) == 1);
        assertEquals("2025-04-09", cell(rows, 0, R.id.tvAE0049PrcDay));
        assertEquals("陈晨", cell(rows, 0, R.id.tvAE0049Identity));
    }

    @Test
    public void nameSearchAnswersTheTextAndTheSettingsDoneScreenOpens() throws Exception {
        Session.login("C001", "MENTOR01");
        AE9001 search = start(AE9001.class);
        search.findViewById(R.id.ibSearch).performClick();
        // An empty search shows this toast and keeps the screen open; a non-empty one finishes
        // with result code 1 and the text in the FT-XIAOQI_WS extra.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.etSearchCon)).setText("刘");
        search.findViewById(R.id.ibSearch).performClick();
        assertTrue(search.isFinishing());
        assertEquals(1, shadowOf(search).getResultCode());
        assertEquals("刘", shadowOf(search).getResultIntent().getStringExtra("FT-XIAOQI_WS"));

        AE0083 done = start(AE0083.class);
        assertEquals("设置完成", text(done, R.id.tvTitle));
        // The back button finishes the settings-done screen.
        done.findViewById(R.id.ibBackOrMenu).performClick();
        assertTrue(done.isFinishing());
    }

    /** Ten more interns of C001 (students 实习生0-9), so that the intern list has two pages. */
    private static void tenMoreInterns() {
        for (int n = 0; n < 10; n++) {
            Store.Student s = Store.GSON.fromJson(Store.GSON.toJson(Store.db.student("ST001")), Store.Student.class);
            Store.Internship i = Store.GSON.fromJson(Store.GSON.toJson(Store.db.internships.get(0)), Store.Internship.class);
            // The chained assignment gives student and internship the same id, ST10 to ST19, so
            // each internship points at its own new student.
            s.stuId = i.stuId = "ST1" + n;
            s.name = "实习生" + n;
            Store.db.students.add(s);
            Store.db.internships.add(i);
        }
    }

    @Test
    public void aPullWhoseRequestFailsLetsTheNextPullLoadThatPage() throws Exception {
        Session.login("C001", "MENTOR01");
        tenMoreInterns();
        AE0040 list = start(AE0040.class);
        ListView rows = interns(list);
        Ui.await(() -> count(rows) == 10);
        // With the sessions cleared the app's token no longer matches, so this pull's request
        // fails; settle lets that failure be handled before logging in again.
        Store.db.sessions.clear();
        ((PullToRefreshListView) list.findViewById(R.id.lvBasic)).pullFromEnd();
        settle();
        Session.login("C001", "MENTOR01");
        ((PullToRefreshListView) list.findViewById(R.id.lvBasic)).pullFromEnd();
        Ui.await(() -> count(rows) == 12);
        assertEquals("实习生9", cell(rows, 11, R.id.tvStudentName));
    }

    @Test
    public void underThePullListsLoadingHeaderARowOpensItsOwnStudent() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0040 list = start(AE0040.class);
        ListView rows = interns(list);
        // The pull list puts its loading layout into the list as a header row.
        rows.addHeaderView(new View(list), null, false);
        Ui.await(() -> count(rows) == 3);
        tap(rows, 1);
        // The tapped position must be mapped past the header, so row 1 opens ST001 and not the
        // second student.
        assertEquals("ST001", Ui.awaitStarted(list).getStringExtra("KEY_STU_ID"));
    }

    @Test
    public void aRecycledInternRowShowsTheDefaultPictureUntilItsOwnArrives() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0040 list = start(AE0040.class);
        ListView rows = interns(list);
        Ui.await(() -> count(rows) == 2);
        // Calls the adapter directly with a null convertView to get a fresh row for intern 0.
        View row = rows.getAdapter().getView(0, null, rows);
        android.widget.ImageView photo = row.findViewById(R.id.ivAE0040StuImg);
        android.graphics.drawable.Drawable before = photo.getDrawable();
        // The starting drawable is the default picture; the wait ends once the intern's own photo
        // is set.
        Ui.await(() -> photo.getDrawable() != before);
        android.graphics.drawable.Drawable first = photo.getDrawable();
        // Reuses row 0's view for intern 1; its picture must change at once instead of keeping
        // intern 0's photo until intern 1's arrives.
        rows.getAdapter().getView(1, row, rows);
        assertTrue(photo.getDrawable() != first);
    }

    @Test
    public void loadMoreSignInsWhoseRequestFailsCanBeTappedAgain() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0049 list = signIns();
        ListView rows = list.findViewById(R.id.lvWorkTimeList);
        Ui.await(() -> count(rows) == 10);
        // As in the intern-list case: the load-more request fails, and after logging in again a
        // tap on the same button must still load the missing three rows.
        Store.db.sessions.clear();
        rows.findViewById(R.id.btnLoadData).performClick();
        settle();
        Session.login("C001", "MENTOR01");
        rows.findViewById(R.id.btnLoadData).performClick();
        Ui.await(() -> count(rows) == 13);
    }
}
