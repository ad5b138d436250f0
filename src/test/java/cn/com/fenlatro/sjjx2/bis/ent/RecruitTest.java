/*
 * Robolectric tests drive the recruitment screens against an in-process backend whose data the
 * tests read and change directly through ApiWe0020.data(Store.db). Each test starts from setUp,
 * builds or follows the activities a user would reach, and waits for the asynchronous loads to
 * fill the lists. It then asserts what the rows and detail views show. Some tests edit the stored
 * jobs and applies first, to produce empty, closed or failing answers. The main looper is advanced
 * by hand, so callbacks and toasts only run when a test idles it or waits.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.column;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.row;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.tap;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.ApiWe0020;
import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0010;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0020;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0021;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0022;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0022FilterCls2;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0022FilterJobType;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0022FilterSch;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0023;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0023EduExp;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0023WorkExp;

/** Issue "Recruitment": the admin's positions and the resumes received for them. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    /**
     * Runs before every test, and the order matters: the server is started, reset so that earlier
     * tests' edits to the store do not leak in, and only then is the session logged in as ADMIN01
     * of company C001. All the row counts asserted below are that company's positions and resumes.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        Session.login("C001", "ADMIN01");
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due in that time.
     * Without this, callbacks posted with a delay, such as the end-of-list toast, would never
     * fire.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The pull-to-refresh widget wraps the real ListView, and the adapter and the row views live
     * on that inner view, so every lookup goes through getRefreshableView.
     */
    private static ListView rows(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Waits for an exact count, and a null adapter before the first load counts as not ready. For
     * example, awaitRows(list, 12) after a pull passes only once the two page-2 rows are appended
     * to the first 10.
     */
    private static void awaitRows(ListView list, int n) {
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    /**
     * setup() takes the activity through create, start and resume, which is where the first page
     * request goes out.
     */
    private static AE0020 positions() {
        return Robolectric.buildActivity(AE0020.class).setup().get();
    }

    /**
     * Reaches the resume list the way a user does, through the submit view on the positions
     * screen, rather than building the activity directly.
     */
    private static AE0022 resumes() {
        AE0020 ae0020 = positions();
        ae0020.findViewById(R.id.tvSubmit).performClick();
        return Ui.follow(ae0020, AE0022.class);
    }

    /** Job 1: the admin's tile opens the positions; a pull-up at the end loads page 2, each further pull says it is the end. */
    @Test
    public void tileOpensPositionsAndPullUpLoadsTheNextPageUntilTheLast() {
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        GridView grid = home.findViewById(R.id.gvButton);
        // The click needs a real item view, so one is built from the grid's adapter for position
        // 0, the admin's recruitment tile.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AE0020 ae0020 = Ui.follow(home, AE0020.class);
        ListView list = rows(ae0020, R.id.lvReleasePosition);
        // The first page holds 10 positions.
        awaitRows(list, 10);
        View first = row(list, 0);
        assertEquals("Java开发工程师", text(first, R.id.tvPositionNm));
        assertEquals("有效期2025-06-01", text(first, R.id.tvTermOfValidity));
        assertEquals("投递数1", text(first, R.id.tvSendedResumeCount));
        // The overdue mark is hidden for a position that is still valid; row 11 below is the one
        // that shows it.
        assertEquals(View.GONE, first.findViewById(R.id.tvAs0030Overdue).getVisibility());

        PullToRefreshListView ptr = ae0020.findViewById(R.id.lvReleasePosition);
        ptr.pullFromEnd();
        // Page 2 adds only two rows, taking the total from 10 to 12.
        awaitRows(list, 12);
        assertEquals(List.of("技术支持", "机械绘图实习生"), column(list, R.id.tvPositionNm).subList(10, 12));
        assertEquals(View.VISIBLE, row(list, 11).findViewById(R.id.tvAs0030Overdue).getVisibility());

        // Two more pulls each reset the toast record, so each pull must show message _0054 on its
        // own. idle(1000) gives the toast time to post.
        for (int pull = 0; pull < 2; pull++) {
            ShadowToast.reset();
            ptr.pullFromEnd();
            idle(1000);
            assertTrue(ShadowToast.showedToast(ae0020.getMessage("_0054")));
        }
        // Neither extra pull appended anything.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void noPositionsShowTheServersNoDataText() {
        // Removing every C001 job makes the list request come back empty, so the screen has to
        // fall back to the no-data text.
        ApiWe0020.data(Store.db).jobs.removeIf(j -> j.cmpId.equals("C001"));
        AE0020 ae0020 = positions();
        TextView noData = ae0020.findViewById(R.id.tvNoData);
        Ui.await(() -> "暂无发布的职位".contentEquals(noData.getText()));
        // With no rows, the list itself is hidden and only the text remains.
        assertEquals(View.GONE, ae0020.findViewById(R.id.lvReleasePosition).getVisibility());
    }

    /** Job 2: cancel keeps the position; confirm closes it, the list reloads without it and its end is today. */
    @Test
    public void closingAPositionReloadsTheListWithoutIt() {
        AE0020 ae0020 = positions();
        ListView list = rows(ae0020, R.id.lvReleasePosition);
        awaitRows(list, 10);
        View first = row(list, 0);
        first.findViewById(R.id.ivAe0020Delete).performClick();
        // Cancel comes first and the same icon is clicked again. A second dialog can only open if
        // cancelling left the position in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        first.findViewById(R.id.ivAe0020Delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定关闭职位吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count alone would already be 10 before the reload, so the wait also requires a
        // different first row.
        Ui.await(() -> list.getAdapter().getCount() == 10 && !"Java开发工程师".equals(text(row(list, 0), R.id.tvPositionNm)));
        // Index 0 is the position that was first in the list and was just closed. Closing sets its
        // flag to "1" and its end date to today.
        ApiWe0020.Job job = ApiWe0020.data(Store.db).jobs.get(0);
        assertEquals("1", job.closeFlg);
        assertEquals(LocalDate.now().toString(), job.endDate);
        ((PullToRefreshListView) ae0020.findViewById(R.id.lvReleasePosition)).pullFromEnd();
        awaitRows(list, 11);
    }

    /** Job 3: a row opens the position's details with every field. */
    @Test
    public void positionDetailsShowEveryField() {
        AE0020 ae0020 = positions();
        ListView list = rows(ae0020, R.id.lvReleasePosition);
        awaitRows(list, 10);
        tap(list, 0);
        AE0021 detail = Ui.follow(ae0020, AE0021.class);
        // Details load asynchronously; an empty name means the answer has not arrived yet.
        Ui.await(() -> text(detail.getWindow().getDecorView(), R.id.tvJobNm).length() > 0);
        View v = detail.getWindow().getDecorView();
        // The ids are read in the same order as the expected values in the assertion below.
        int[] ids = {R.id.tvJobNm, R.id.tvReleaseDate, R.id.tvBrowseTimes, R.id.tvSendCount, R.id.tvWorkProCity,
                R.id.tvTermOfValidity, R.id.tvCmpNm, R.id.tvCmpKind, R.id.tvCmpScale, R.id.tvHomePage, R.id.tvJobType,
                R.id.tvWorkPlace, R.id.tvRecruitCnt, R.id.tvSalary, R.id.tvEdu, R.id.tvLanguage, R.id.tvJobDescribe};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(text(v, id));
        }
        assertEquals(List.of("Java开发工程师", "发布于2025-06-01", "128", "1", "广东省深圳市", "2025-06-01 ~ 2099-12-31",
                "蓝海软件有限公司", "民营企业", "100-499人", "http://www.lanhai.example", "全职", "南山区科技园北区8号", "3人",
                "8000-12000元/月", "大专", "英语", "负责企业管理系统的后台开发与维护。"), shown);
        // The add/edit button is hidden on this screen, because these details are read-only.
        assertEquals(View.GONE, detail.findViewById(R.id.ibAddOrEdit).getVisibility());
    }

    /** Job 4: received resumes, newest first with unread marks; blank search is ignored, a text search narrows; sort by school. */
    @Test
    public void receivedResumesSearchAndSort() {
        AE0022 ae0022 = resumes();
        ListView list = rows(ae0022, R.id.lvResume);
        awaitRows(list, 7);
        // Seven applies in total; a name appears twice when that student applied to two positions.
        assertEquals(List.of("陈晨", "刘雨", "周婷", "陈晨", "刘雨", "周婷", "张伟"), column(list, R.id.tvStu));
        // tvReaded marks a read resume: it is invisible on the newest row, which is unread, and
        // visible on the next.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tvReaded).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tvReaded).getVisibility());

        // Ordering is picked from a popup window, so its content view is fetched from the
        // application shadow.
        ae0022.findViewById(R.id.tvOrder).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvOrderSch).performClick();
        Ui.await(() -> column(list, R.id.tvStu).equals(List.of("陈晨", "刘雨", "陈晨", "刘雨", "张伟", "周婷", "周婷")));

        ae0022.findViewById(R.id.etSearch).performClick();
        Intent toSearch = Ui.awaitStarted(ae0022);
        // Extra "1" carries the search hint naming the fields the query matches.
        assertEquals("职位名、姓名", toSearch.getStringExtra("1"));
        CommonSearch search = Robolectric.buildActivity(CommonSearch.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("  ");
        search.findViewById(R.id.ibAddOrEdit).performClick();
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.etSearch)).setText("实习");
        search.findViewById(R.id.ibAddOrEdit).performClick();
        // The search result is handed back to the list, which reloads with only the rows whose
        // position names match.
        Ui.returnResult(ae0022, toSearch, search);
        Ui.await(() -> column(list, R.id.tvPositionNm).equals(List.of("Android开发实习生", "机械绘图实习生")));
    }

    /** Job 4: job type and industry class pickers narrow the list once applied; "all" clears a filter. */
    @Test
    public void receivedResumesFilterByJobTypeAndIndustryClass() {
        AE0022 ae0022 = resumes();
        ListView list = rows(ae0022, R.id.lvResume);
        awaitRows(list, 7);
        ae0022.findViewById(R.id.tvFilter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        popup.findViewById(R.id.llAe0023JobType).performClick();
        Intent toType = Ui.awaitStarted(ae0022);
        AE0022FilterJobType types = Robolectric.buildActivity(AE0022FilterJobType.class, toType).setup().get();
        ListView typeRows = types.findViewById(R.id.lvJobType);
        // Four job types are listed; row 0, "all", starts checked because no filter is set yet.
        awaitRows(typeRows, 4);
        assertEquals(View.VISIBLE, row(typeRows, 0).findViewById(R.id.ivAe0020JobType).getVisibility());
        tap(typeRows, 2);
        Ui.returnResult(ae0022, toType, types);
        // The popup label updates as soon as the picker returns, but the list narrows only after
        // Ok is pressed.
        assertEquals("实习", text(popup, R.id.tvAe0023JobType));
        popup.findViewById(R.id.tvAe0023Ok).performClick();
        Ui.await(() -> column(list, R.id.tvStu).equals(List.of("刘雨", "周婷", "张伟")));

        popup.findViewById(R.id.llAe0023Cls2).performClick();
        Intent toCls2 = Ui.awaitStarted(ae0022);
        AE0022FilterCls2 cls2 = Robolectric.buildActivity(AE0022FilterCls2.class, toCls2).setup().get();
        ListView cls2Rows = cls2.findViewById(R.id.lvCls2);
        // Five industry classes. Picking row 1 while the job type filter is still set narrows both
        // filters together to a single position.
        awaitRows(cls2Rows, 5);
        tap(cls2Rows, 1);
        Ui.returnResult(ae0022, toCls2, cls2);
        popup.findViewById(R.id.tvAe0023Ok).performClick();
        Ui.await(() -> column(list, R.id.tvPositionNm).equals(List.of("Android开发实习生")));

        popup.findViewById(R.id.llAe0023JobType).performClick();
        toType = Ui.awaitStarted(ae0022);
        types = Robolectric.buildActivity(AE0022FilterJobType.class, toType).setup().get();
        ListView typeRows2 = types.findViewById(R.id.lvJobType);
        awaitRows(typeRows2, 4);
        // Reopening the picker shows the earlier choice, row 2, checked. Picking row 0 resets the
        // job type to "all" while the class filter stays applied.
        assertEquals(View.VISIBLE, row(typeRows2, 2).findViewById(R.id.ivAe0020JobType).getVisibility());
        tap(typeRows2, 0);
        Ui.returnResult(ae0022, toType, types);
        assertEquals("全部", text(popup, R.id.tvAe0023JobType));
        popup.findViewById(R.id.tvAe0023Ok).performClick();
        Ui.await(() -> column(list, R.id.tvPositionNm).equals(List.of("Java开发工程师", "Android开发实习生", "前端开发工程师")));
    }

    /** Job 5: an unread resume opens with languages and first entries, its full lists open, and back it shows as read. */
    @Test
    public void resumeOpensWithItsHistoryAndIsReadAfterwards() {
        AE0020 ae0020 = positions();
        ae0020.findViewById(R.id.tvSubmit).performClick();
        // The controller is kept so the list's lifecycle can be driven later, when the user comes
        // back from the resume.
        ActivityController<AE0022> controller = Robolectric.buildActivity(AE0022.class, Ui.awaitStarted(ae0020)).setup();
        AE0022 ae0022 = controller.get();
        ListView list = rows(ae0022, R.id.lvResume);
        awaitRows(list, 7);
        tap(list, 0);
        AE0023 resume = Ui.follow(ae0022, AE0023.class);
        View v = resume.getWindow().getDecorView();
        Ui.await(() -> text(v, R.id.tvName).length() > 0);
        assertEquals("应聘职位：Java开发工程师", text(v, R.id.tvPositionName));
        assertEquals(List.of("陈晨", "东江职业技术学院", "软件技术", "男", "2003-04-12", "广东省广州市", "湖南省长沙市",
                "020-88880001", "13900000001", "chenchen@stu.example"),
                List.of(text(v, R.id.tvName), text(v, R.id.tvSchNm), text(v, R.id.tvMajorNm), text(v, R.id.tvSexKind),
                        text(v, R.id.tvBirthday), text(v, R.id.tvDomicile), text(v, R.id.tvHukou),
                        text(v, R.id.tvTelphone), text(v, R.id.tvCelphone), text(v, R.id.tvEmail)));
        // Each language becomes one line, and the lines are joined by a newline.
        assertEquals("英语掌握程度良好，读写能力熟练，听说能力一般\n日语掌握程度入门，读写能力一般，听说能力一般", text(v, R.id.tvLanguage));
        // The count in brackets covers all education entries, while only the first entry's time
        // and the first work entry's company are shown inline.
        assertEquals("(2)", text(v, R.id.tvEduExperience));
        assertEquals("2022-09 ~ 2025-06", text(v, R.id.tvEduTime));
        assertEquals("星河网络工作室", text(v, R.id.tvCompanyName));

        resume.findViewById(R.id.llEduExperience).performClick();
        AE0023EduExp edu = Ui.follow(resume, AE0023EduExp.class);
        assertEquals(List.of("东江职业技术学院", "长沙第一中学"), column(edu.findViewById(R.id.lvEduExp), R.id.tvEduSchName));
        resume.findViewById(R.id.llWorkExperience).performClick();
        AE0023WorkExp work = Ui.follow(resume, AE0023WorkExp.class);
        assertEquals(List.of("开发助理", "学生助理"), column(work.findViewById(R.id.lvWorkExp), R.id.tvJobName));

        // Pausing, stopping and restarting the list stands in for returning to it; the restart
        // reloads the rows, and row 0 must now show as read.
        controller.pause().stop().restart().start().resume();
        Ui.await(() -> list.getAdapter().getCount() == 7
                && row(list, 0).findViewById(R.id.tvReaded).getVisibility() == View.VISIBLE);
    }

    /** Job 5: a resume without languages, education or work shows zero counts and the lists' empty messages. */
    @Test
    public void emptyResumeHistoryShowsTheEmptyMessages() {
        AE0022 ae0022 = resumes();
        ListView list = rows(ae0022, R.id.lvResume);
        awaitRows(list, 7);
        // Row 6 is the last applicant, whose resume has no languages, education or work entries.
        tap(list, 6);
        AE0023 resume = Ui.follow(ae0022, AE0023.class);
        View v = resume.getWindow().getDecorView();
        Ui.await(() -> "张伟".equals(text(v, R.id.tvName)));
        // An empty language list leaves the text blank rather than showing a placeholder.
        assertEquals(List.of("(0)", "(0)", ""),
                List.of(text(v, R.id.tvEduExperience), text(v, R.id.tvWorkExperience), text(v, R.id.tvLanguage)));
        resume.findViewById(R.id.llEduExperience).performClick();
        assertEquals("暂时没有教育经历信息", text(Ui.follow(resume, AE0023EduExp.class).getWindow().getDecorView(), R.id.tvNoData));
        resume.findViewById(R.id.llWorkExperience).performClick();
        assertEquals("暂时没有工作经历信息", text(Ui.follow(resume, AE0023WorkExp.class).getWindow().getDecorView(), R.id.tvNoData));
    }

    /** The school picker, declared though nothing opens it, lists "all" (checked) and the company's schools. */
    @Test
    public void schoolPickerReturnsTheChosenSchool() {
        AE0022FilterSch sch = Robolectric.buildActivity(AE0022FilterSch.class).setup().get();
        ListView list = sch.findViewById(R.id.lvToWhatSch);
        // Two rows: "all", which starts checked, and the company's one school.
        awaitRows(list, 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivAe0023ToWhatSchNo).getVisibility());
        tap(list, 1);
        // A tap finishes with result code 6, and the chosen school's id and name are passed under
        // the two keys below.
        assertEquals(6, shadowOf(sch).getResultCode());
        assertEquals("S001", shadowOf(sch).getResultIntent().getStringExtra("toSchIntentKey"));
        assertEquals("东江职业技术学院", shadowOf(sch).getResultIntent().getStringExtra("toSchIntentTextKey"));
    }

    /** A resume of another company's position is refused with the server's message and shows nothing. */
    @Test
    public void resumeOfAnotherCompanyIsRefused() {
        // Resume R003 belongs to J101, a position of another company, so the server refuses it for
        // C001.
        Intent intent = new Intent().putExtra("resumeId", "R003").putExtra("jobId", "J101").putExtra("positionNm", "数控操作工");
        AE0023 resume = Robolectric.buildActivity(AE0023.class, intent).setup().get();
        Ui.awaitToast("该简历不存在");
        assertEquals("", ((TextView) resume.findViewById(R.id.tvName)).getText().toString());
        // The refused resume's apply, index 7, stays unread: a refusal must not mark it as read.
        assertEquals("0", ApiWe0020.data(Store.db).applies.get(7).readedFlg);
        assertNull(shadowOf(resume).getNextStartedActivity());
    }

    /** Jobs 2 and 4: a tap on the list while it waits for the reload that a close or a sort starts. */
    @Test
    public void tappingTheListWhileItReloadsKeepsTheScreen() throws Exception {
        AE0020 ae0020 = positions();
        ListView list = rows(ae0020, R.id.lvReleasePosition);
        awaitRows(list, 10);
        row(list, 0).findViewById(R.id.ivAe0020Delete).performClick();
        // Runs the tasks already posted so that the confirm dialog is ready to click.
        idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the confirmed close goes out
        ApiWe0020.Job job = ApiWe0020.data(Store.db).jobs.get(0);
        // The close is handled on another thread; this polls every 10 ms, for at most 1500 rounds
        // (15 seconds), until the job's flag is set.
        for (int i = 0; i < 1500 && !"1".equals(job.closeFlg); i++) Thread.sleep(10);
        // Holding the BackendServer monitor keeps the reload that follows the close waiting. The
        // list sits empty, and a tap on it must neither open a row nor fail.
        synchronized (BackendServer.class) { // the server is busy: the reload that the close starts waits
            Ui.await(() -> list.getAdapter().getCount() == 0);
            tapFirstRow(list);
        }
        // Once the monitor is released, the reload completes with the remaining 10 positions.
        awaitRows(list, 10);

        AE0022 ae0022 = resumes();
        ListView resumes = rows(ae0022, R.id.lvResume);
        awaitRows(resumes, 7);
        ae0022.findViewById(R.id.tvOrder).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvOrderSch).performClick();
        // The tap arrives right after the sort starts, before the re-sorted rows come back.
        tapFirstRow(resumes);
        Ui.await(() -> column(resumes, R.id.tvStu).equals(List.of("陈晨", "刘雨", "陈晨", "刘雨", "张伟", "周婷", "周婷")));
    }

    /** A quick tap on the list's first row, as a finger gives it. */
    private static void tapFirstRow(ListView list) {
        // Down and up carry the same timestamp at point (20, 20), inside the first row, so the
        // list sees a quick tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    /** Jobs 1 and 4: a pull that the server answers with its system error ends; the next pull asks for that page again. */
    @Test
    public void aFailedPullEndsAndTheNextPullLoadsThatPage() {
        PullToRefreshListView positions = positions().findViewById(R.id.lvReleasePosition);
        awaitRows(positions.getRefreshableView(), 10);
        // A job with only its company id set is enough to make the server fail while reading page
        // 2.
        ApiWe0020.Job job = new ApiWe0020.Job();
        job.cmpId = "C001";
        pullWhileTheServerFails(positions, ApiWe0020.data(Store.db).jobs, job);
        // The failed pull added nothing, so this pull asks for page 2 again and gets both of its
        // rows.
        positions.pullFromEnd();
        awaitRows(positions.getRefreshableView(), 12);

        List<ApiWe0020.Apply> applies = ApiWe0020.data(Store.db).applies;
        // Four copies of the first apply take the total from 7 to 11, so a second page exists.
        for (int i = 0; i < 4; i++) applies.add(applies.get(0));
        PullToRefreshListView resumes = resumes().findViewById(R.id.lvResume);
        awaitRows(resumes.getRefreshableView(), 10);
        ApiWe0020.Apply apply = new ApiWe0020.Apply();
        apply.jobId = "J001";
        // A failed page-2 pull followed by a retry that adds the single remaining row gives 11.
        pullWhileTheServerFails(resumes, applies, apply);
        resumes.pullFromEnd();
        awaitRows(resumes.getRefreshableView(), 11);
    }

    /** Pulls for the next page while the store holds a row that the server can't read, so it answers with its system error. */
    private static <T> void pullWhileTheServerFails(PullToRefreshListView list, List<T> rows, T unreadable) {
        // The unreadable row goes in only for this one pull.
        rows.add(unreadable);
        ShadowToast.reset();
        list.pullFromEnd();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        // The wait covers both the error toast and an idle async pool with an empty queue.
        // Otherwise a request still in flight could run after the row is removed and succeed.
        Ui.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("系统错误")
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Flushes any main-looper callbacks left by the failed answer before the store is
        // restored.
        idle(0);
        // With the row removed, the caller's next pull can succeed.
        rows.remove(unreadable);
    }

    /** Job 4: a name search, whose query drops the filters, shows them as "all" again. */
    @Test
    public void aSearchPutsTheFiltersBackToAll() {
        AE0022 ae0022 = resumes();
        awaitRows(rows(ae0022, R.id.lvResume), 7);
        ae0022.findViewById(R.id.tvFilter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.llAe0023JobType).performClick();
        // Result code 2 with job type extras stands in for the picker screen returning "02", so
        // three rows remain.
        shadowOf(ae0022).receiveResult(Ui.awaitStarted(ae0022), 2,
                new Intent().putExtra("jobTypeIntentKey", "02").putExtra("jobTypeTextIntentKey", "实习"));
        popup.findViewById(R.id.tvAe0023Ok).performClick();
        awaitRows(rows(ae0022, R.id.lvResume), 3);
        ae0022.findViewById(R.id.etSearch).performClick();
        // A search answer comes back with result code 1 and the query under this key; it reloads
        // with the filters dropped.
        shadowOf(ae0022).receiveResult(Ui.awaitStarted(ae0022), 1, new Intent().putExtra("FT-XIAOQI_WS", "陈晨"));
        awaitRows(rows(ae0022, R.id.lvResume), 2);
        assertEquals("全部", text(popup, R.id.tvAe0023JobType));
        popup.findViewById(R.id.llAe0023JobType).performClick();
        // The job type picker is now opened without a current type, just as when nothing is
        // chosen.
        assertNull(Ui.awaitStarted(ae0022).getStringExtra("jobTypeIntentKey"));
    }

    /** Job 5: the history entries of a resume whose details the server refused open nothing. */
    @Test
    public void historyEntriesOfAResumeThatDidNotLoadOpenNothing() {
        Intent intent = new Intent().putExtra("resumeId", "R003").putExtra("jobId", "J101").putExtra("positionNm", "数控操作工");
        AE0023 resume = Robolectric.buildActivity(AE0023.class, intent).setup().get();
        Ui.awaitToast("该简历不存在");
        // The refused load left nothing to show, so clicking either history entry must start no
        // activity.
        resume.findViewById(R.id.llWorkExperience).performClick();
        resume.findViewById(R.id.llEduExperience).performClick();
        assertNull(shadowOf(resume).getNextStartedActivity());
    }
}
