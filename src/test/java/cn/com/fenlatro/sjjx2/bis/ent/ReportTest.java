/*
 * Drives the daily, weekly and monthly internship-report screens under Robolectric against the
 * in-process backend. Each test reaches a list from its home tile or builds a detail screen
 * directly, then covers sorting, status and date-range filters, paging, review submission with its
 * validation toasts, the picture browser and video player, attachment downloads, sharing and
 * failed page requests. Child screens are built by hand from the intent their parent started, and
 * their result is handed back with Ui.returnResult. setUp runs before each test, so the counts and
 * report ids asserted here depend on the data the store holds after the reset.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.cell;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.column;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import backend.ApiWe0040;
import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonVideo;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0043;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0043FilterDaily;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044FilterWeekly;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044FilterWeeklySelect;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0045;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0045FilterMonthly;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0046;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0047;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0048;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0073;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE004XFilterStatus;
import cn.com.fenlatro.sjjx2.bis.ent.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;

/** Issue "Internship reports": daily, weekly and monthly lists, reading and commenting. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        // start comes before reset. Several tests change the store (copies, sessions.clear,
        // prcPeriodId = null) and later tests expect fixed row counts, so the reset must run
        // before every test.
        BackendServer.start();
        BackendServer.reset();
        // The same company and mentor pair names the download directory and is logged in again
        // after sessions are cleared in the failing-pull test.
        Session.login("C001", "MENTOR01");
    }

    /**
     * The id names the PullToRefreshListView wrapper. The adapter, the header rows and the taps
     * belong to the inner ListView returned by getRefreshableView.
     */
    private static ListView rows(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns 0 while no adapter is set yet, so Ui.await predicates can poll before the first
     * response arrives. Once a header view is added, ListView wraps the adapter, and getCount
     * includes the header rows.
     */
    private static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Reads the most recent popup recorded by the application shadow. The result therefore depends
     * on which bar was clicked last, and the call throws a NullPointerException if no popup has
     * been shown.
     */
    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Clicks a view of the popup the list screen shows from its "排序" or "筛选" bar. */
    private static void popup(Activity list, int barId, int itemId) {
        list.findViewById(barId).performClick();
        // Must follow the bar click, because popupView looks in the popup that click just showed.
        popupView(itemId).performClick();
    }

    private static void pickStatus(Activity list, int barId, int statusId) {
        // Opening the status row of the filter popup starts AE004XFilterStatus, which is then
        // built as a child screen.
        popup(list, R.id.tvFilter, barId);
        // One-element holder handed to Ui.child. Its first element is passed back to
        // Ui.returnResult as the request, so the list receives the status screen's result.
        Intent[] req = new Intent[1];
        AE004XFilterStatus status = Ui.child(list, AE004XFilterStatus.class, req);
        status.findViewById(statusId).performClick();
        Ui.returnResult(list, req[0], status);
    }

    /** Taps the detail's submit and confirms the dialog. */
    private static void submit(Activity detail) {
        // The confirmation dialog appears even when the rating or comment is missing. Validation
        // toasts follow the positive click, which is why the weekly review test calls submit three
        // times.
        detail.findViewById(R.id.tvSubmit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定提交批阅内容吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the click, such as a toast or finish, before
        // the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses. An
        // inherited or misspelled name throws NoSuchFieldException, which the weekly test turns
        // into an AssertionError.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void weeklyListSortsFiltersByStatusAndWeekRangeAndLoadsMorePages() {
        AE0044 list = Ui.fromHome("周报", AE0044.class);
        ListView rows = rows(list, R.id.lvWeeklyList);
        // The first page holds 10 rows. Pulling from the end adds the next page, which holds 2
        // more, giving 12.
        Ui.await(() -> count(rows) == 10);
        assertEquals(List.of("第9周", "第8周"), column(rows, R.id.tvAE0044PrcDay).subList(0, 2));
        assertEquals("(2025-04-21~2025-04-27)", cell(rows, 0, R.id.tvAE0044StartEndDate));
        assertFalse(column(rows, R.id.tvAE0044PrcStatus).contains("[已批阅]"));
        ((PullToRefreshListView) list.findViewById(R.id.lvWeeklyList)).pullFromEnd();
        Ui.await(() -> count(rows) == 12);

        // Choosing the "all" status and confirming reloads from the first page, so the count drops
        // back to 10 before the sort is applied.
        pickStatus(list, R.id.llAe0044Status, R.id.tvAe004xAll);
        popupView(R.id.tvAe0044Ok).performClick();
        Ui.await(() -> count(rows) == 10);
        popup(list, R.id.tvOrder, R.id.tvAe0044NewSure);
        // The row count stays positive throughout the reload, so count alone cannot show when it
        // has finished. The wait also checks that the first row is now a reviewed one, which this
        // sort puts first.
        Ui.await(() -> count(rows) > 0 && "[已批阅]".equals(cell(rows, 0, R.id.tvAE0044PrcStatus)));
        assertEquals(List.of("第3周", "第2周"), column(rows, R.id.tvAE0044PrcDay).subList(0, 2));
        assertEquals("第3周表现良好。", cell(rows, 0, R.id.tvCompComments));

        popup(list, R.id.tvFilter, R.id.llAe0044Date);
        Intent[] req = new Intent[1];
        AE0044FilterWeekly weekly = Ui.child(list, AE0044FilterWeekly.class, req);
        // The week pickers need the term's week table, which loads asynchronously into
        // mTermWeeksInfo. Clicking before it arrives would open no picker, as the no-term test
        // shows.
        Ui.await(() -> {
            try {
                return field(weekly, "mTermWeeksInfo") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Each pair is a row to click and a 1-based week, tapped at index week - 1. Begin week 5
        // and end week 3 give begin > end, so OK shows the toast and the screen stays open.
        for (int[] pick : new int[][] {{R.id.llBeginWeek, 5}, {R.id.llEndWeek, 3}}) {
            weekly.findViewById(pick[0]).performClick();
            Intent[] selReq = new Intent[1];
            AE0044FilterWeeklySelect select = Ui.child(weekly, AE0044FilterWeeklySelect.class, selReq);
            ListView weeks = select.findViewById(R.id.lvBeginWeek);
            // The picker lists all 19 weeks of the term, for both the begin and end rows.
            assertEquals(19, count(weeks));
            tap(weeks, pick[1] - 1);
            Ui.returnResult(weekly, selReq[0], select);
        }
        weekly.findViewById(R.id.tvReportWeeklyOk).performClick();
        assertEquals("开始周不能大于结束周", ShadowToast.getTextOfLatestToast());
        assertFalse(weekly.isFinishing());
        weekly.findViewById(R.id.llEndWeek).performClick();
        Intent[] selReq = new Intent[1];
        AE0044FilterWeeklySelect select = Ui.child(weekly, AE0044FilterWeeklySelect.class, selReq);
        // Index 5 is week 6, which makes the range weeks 5 to 6, so the next OK is accepted.
        tap(select.findViewById(R.id.lvBeginWeek), 5);
        Ui.returnResult(weekly, selReq[0], select);
        weekly.findViewById(R.id.tvReportWeeklyOk).performClick();
        // Uses the request captured when the week filter was opened, so the list's popup shows the
        // chosen range.
        Ui.returnResult(list, req[0], weekly);
        assertEquals("第二学期第5周 ~ 第二学期第6周", ((TextView) popupView(R.id.tvAe0044Date)).getText().toString());
        popupView(R.id.tvAe0044Ok).performClick();
        Ui.await(() -> count(rows) == 4);
        // Compared as a set because the 4 rows for weeks 5 and 6 come with no asserted order
        // between them.
        assertEquals(Set.of("第5周", "第6周"), new HashSet<>(column(rows, R.id.tvAE0044PrcDay)));
    }

    @Test
    public void weeklyReportIsReviewedAfterConfirmationThenListedAndOpenedReadOnly() {
        AE0044 list = Ui.fromHome("周报", AE0044.class);
        ListView rows = rows(list, R.id.lvWeeklyList);
        Ui.await(() -> count(rows) == 10);
        tap(rows, 0);
        // The detail is built from the intent the list started, so it receives the same extras the
        // list passes.
        Intent request = Ui.awaitStarted(list);
        AE0047 detail = Robolectric.buildActivity(AE0047.class, request).setup().get();
        TextView title = detail.findViewById(R.id.tvAE0047YearAndWeek);
        Ui.await(() -> "第9周".contentEquals(title.getText()));
        assertEquals("陈晨", ((TextView) detail.findViewById(R.id.tvReportNm)).getText().toString());
        assertEquals("(2025-04-21~2025-04-27)", ((TextView) detail.findViewById(R.id.tvAE0047StartEndDay)).getText().toString());

        submit(detail);
        // First pass with no rating: the toast asks for one. Next pass with rating 4 but no
        // comment: the toast asks for a comment. The third pass is accepted and the detail
        // finishes.
        assertTrue(ShadowToast.showedToast("评分不能为空"));
        RatingBar stars = detail.findViewById(R.id.rbAE0047MyRemarkStar);
        stars.setRating(4);
        submit(detail);
        assertTrue(ShadowToast.showedToast("请输入评语"));
        ((EditText) detail.findViewById(R.id.tvAE0047MyRemark)).setText("按计划完成，文档清楚。");
        submit(detail);
        Ui.await(detail::isFinishing);
        Ui.returnResult(list, request, detail);
        // After the result is returned, the list reloads. The count stays 10, but week 9 is no
        // longer first because the newly reviewed report has left this list.
        Ui.await(() -> count(rows) == 10 && !"第9周".equals(cell(rows, 0, R.id.tvAE0044PrcDay)));

        // The reviewed-status filter shows 3 reports, with the one just reviewed first, carrying
        // the comment that was typed.
        pickStatus(list, R.id.llAe0044Status, R.id.tvAe004xSure);
        popupView(R.id.tvAe0044Ok).performClick();
        Ui.await(() -> count(rows) == 3);
        assertEquals("第9周", cell(rows, 0, R.id.tvAE0044PrcDay));
        assertEquals("[已批阅]", cell(rows, 0, R.id.tvAE0044PrcStatus));
        assertEquals("按计划完成，文档清楚。", cell(rows, 0, R.id.tvCompComments));
        tap(rows, 0);
        // Reopening the reviewed report makes the detail read-only. The saved comment appears as
        // text, the edit box is gone, and the rating bar is indicator-only and keeps the 4 stars.
        AE0047 again = Ui.follow(list, AE0047.class);
        TextView done = again.findViewById(R.id.tvAE0047CmpRemarkDone);
        Ui.await(() -> "按计划完成，文档清楚。".contentEquals(done.getText()));
        assertEquals(View.GONE, again.findViewById(R.id.tvAE0047MyRemark).getVisibility());
        RatingBar saved = again.findViewById(R.id.rbAE0047MyRemarkStar);
        assertTrue(saved.isIndicator());
        assertEquals(4f, saved.getRating(), 0f);
    }

    @Test
    public void monthlyListFiltersByMonthRange() {
        AE0045 list = Ui.fromHome("月报", AE0045.class);
        ListView rows = rows(list, R.id.lvMonthlyList);
        Ui.await(() -> count(rows) == 4);
        // Newest month first, with two reports in April.
        assertEquals(List.of("2025-05", "2025-04", "2025-04", "2025-03"), column(rows, R.id.tvAE0045PrcDay));

        popup(list, R.id.tvFilter, R.id.llAe0045Date);
        Intent[] req = new Intent[1];
        AE0045FilterMonthly monthly = Ui.child(list, AE0045FilterMonthly.class, req);
        // The month argument is 1-based as used here: 4 selects April, matching the 2025-04 rows
        // the range returns. April to March is refused with the toast.
        Ui.pickDate(monthly, R.id.tvReportMonthlyF, 2025, 4, 1);
        Ui.pickDate(monthly, R.id.tvReportMonthlyT, 2025, 3, 1);
        monthly.findViewById(R.id.tvReportMonthlyOk).performClick();
        assertEquals("开始月不能晚于结束月", ShadowToast.getTextOfLatestToast());
        // An April-to-April range keeps only the 2 April reports, one for each student.
        Ui.pickDate(monthly, R.id.tvReportMonthlyT, 2025, 4, 1);
        monthly.findViewById(R.id.tvReportMonthlyOk).performClick();
        Ui.returnResult(list, req[0], monthly);
        // After a range is chosen, the popup's date row keeps its label.
        assertEquals("月份", Ui.label(popupView(R.id.llAe0045Date)));
        popupView(R.id.tvAe0045Ok).performClick();
        Ui.await(() -> count(rows) == 2);
        assertEquals(List.of("陈晨", "刘雨"), column(rows, R.id.tv_name));
        assertEquals(List.of("2025-04", "2025-04"), column(rows, R.id.tvAE0045PrcDay));
    }

    @Test
    public void monthlyReportIsReviewedFromTheList() {
        AE0045 list = Ui.fromHome("月报", AE0045.class);
        ListView rows = rows(list, R.id.lvMonthlyList);
        Ui.await(() -> count(rows) == 4);
        // Index 1 is the first April report in the list order asserted above.
        tap(rows, 1);
        Intent request = Ui.awaitStarted(list);
        AE0048 detail = Robolectric.buildActivity(AE0048.class, request).setup().get();
        TextView content = detail.findViewById(R.id.tvAE0048PrcComment);
        Ui.await(() -> content.getText().toString().startsWith("4月总结"));
        assertEquals("2025-04", ((TextView) detail.findViewById(R.id.tvAE0048Date)).getText().toString());
        assertEquals("月度总结条理清晰。", ((TextView) detail.findViewById(R.id.tvAE0048SchRemark)).getText().toString());
        ((RatingBar) detail.findViewById(R.id.rbAE0048MyRemarkStar)).setRating(5);
        ((EditText) detail.findViewById(R.id.tvAE0048MyRemark)).setText("四月进步很大。");
        submit(detail);
        Ui.await(detail::isFinishing);
        Ui.returnResult(list, request, detail);
        // The reviewed report leaves the list, so 4 rows become 3.
        Ui.await(() -> count(rows) == 3);
    }

    @Test
    public void dailyListFiltersByDateRangeAndOpensTheDetail() {
        AE0043 list = Ui.fromHome("日报", AE0043.class);
        // The daily screen uses the weekly list id and the weekly popup ids (llAe0044Date,
        // tvAe0044Ok), and its rows use the monthly date id tvAE0045PrcDay.
        ListView rows = rows(list, R.id.lvWeeklyList);
        Ui.await(() -> count(rows) == 9);
        assertEquals("日报", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());

        popup(list, R.id.tvFilter, R.id.llAe0044Date);
        Intent[] req = new Intent[1];
        AE0043FilterDaily daily = Ui.child(list, AE0043FilterDaily.class, req);
        // 5 March to 4 March is refused. Changing the end to 6 March gives a range of three
        // reports, shown newest first.
        Ui.pickDate(daily, R.id.tvReportDailyF, 2025, 3, 5);
        Ui.pickDate(daily, R.id.tvReportDailyT, 2025, 3, 4);
        daily.findViewById(R.id.tvReportDailyOk).performClick();
        assertEquals("开始日不能晚于结束日", ShadowToast.getTextOfLatestToast());
        Ui.pickDate(daily, R.id.tvReportDailyT, 2025, 3, 6);
        assertEquals("2025-03-06", ((TextView) daily.findViewById(R.id.tvReportDailyT)).getText().toString());
        daily.findViewById(R.id.tvReportDailyOk).performClick();
        Ui.returnResult(list, req[0], daily);
        assertEquals("2025-03-05 ~ 2025-03-06", ((TextView) popupView(R.id.tvAe0044Date)).getText().toString());
        assertEquals("日期", Ui.label(popupView(R.id.llAe0044Date)));
        popupView(R.id.tvAe0044Ok).performClick();
        Ui.await(() -> count(rows) == 3);
        assertEquals(List.of("2025-03-06", "2025-03-05", "2025-03-05"), column(rows, R.id.tvAE0045PrcDay));

        tap(rows, 0);
        Intent detail = Ui.awaitStarted(list);
        assertEquals(AE0046.class.getName(), detail.getComponent().getClassName());
        // These four extras are the same ones the detail helper puts on its intents.
        assertEquals("D0010306", detail.getStringExtra("KEY_RPT_ID"));
        assertEquals("S001", detail.getStringExtra("KEY_SCH_ID"));
        assertEquals("P001", detail.getStringExtra("prcPeriodId"));
        assertEquals("[未批阅]", detail.getStringExtra("cmpConfirmFlg"));
    }

    @Test
    public void dailyReportIsReviewedFromTheList() {
        AE0043 list = Ui.fromHome("日报", AE0043.class);
        ListView rows = rows(list, R.id.lvWeeklyList);
        Ui.await(() -> count(rows) == 9);
        tap(rows, 0);
        Intent request = Ui.awaitStarted(list);
        AE0046 detail = Robolectric.buildActivity(AE0046.class, request).setup().get();
        TextView date = detail.findViewById(R.id.tvAE0046Date);
        // The first row is the 11 March report. After its review the list drops from 9 to 8 rows,
        // and 10 March becomes first.
        Ui.await(() -> "2025-03-11".contentEquals(date.getText()));
        assertEquals("陈晨", ((TextView) detail.findViewById(R.id.tvReportNm)).getText().toString());
        ((RatingBar) detail.findViewById(R.id.rbAE0046MyRemarkStar)).setRating(3);
        ((EditText) detail.findViewById(R.id.tvAE0046MyRemark)).setText("继续努力。");
        submit(detail);
        Ui.await(detail::isFinishing);
        Ui.returnResult(list, request, detail);
        Ui.await(() -> count(rows) == 8);
        assertEquals("2025-03-10", cell(rows, 0, R.id.tvAE0045PrcDay));
    }

    /** Opens the detail screen of a report as its list does. */
    private static <T extends Activity> T detail(Class<T> cls, String rptId) {
        // cmpConfirmFlg carries the same unreviewed status text the list passes, as asserted in
        // the daily filter test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("KEY_RPT_ID", rptId)
                .putExtra("KEY_SCH_ID", "S001").putExtra("prcPeriodId", "P001").putExtra("cmpConfirmFlg", "[未批阅]");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void reportPicturesOpenTheBrowserAndTheVideoPlaysUntilItsEnd() {
        AE0047 detail = detail(AE0047.class, "W00104");
        GridView grid = detail.findViewById(R.id.gridView1);
        // This weekly report has three attachments in the grid: two pictures and one video.
        Ui.await(() -> count(grid) == 3);
        tap(grid, 1);
        // Tapping a picture starts the browser with every attachment path and the tapped position,
        // here 1.
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals("cn.com.fenlatro.sjjx2.bis.ent.photoaibum.BrowserActivity", browser.getComponent().getClassName());
        assertEquals(List.of("/docs/rpt/w_st001_04_a.png", "/docs/rpt/w_st001_04_b.png", "/docs/rpt/w_st001_04_v.mp4"),
                browser.getStringArrayListExtra("images"));
        assertEquals(1, browser.getIntExtra("position", -1));

        tap(grid, 2);
        CommonVideo video = Ui.follow(detail, CommonVideo.class);
        // The video view is the first child of the container with id emVideoView.
        VideoView view = (VideoView) ((android.view.ViewGroup) video.findViewById(R.id.emVideoView)).getChildAt(0);
        ShadowVideoView player = shadowOf(view);
        assertEquals(Session.SERVER + "/docs/rpt/w_st001_04_v.mp4", player.getVideoURIString());
        // The shadow's listeners are called directly to simulate the player. Prepared starts
        // playback, and completion finishes the video screen.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void attachmentDownloadsIntoMyDownloads() {
        AE0048 detail = detail(AE0048.class, "M00104");
        ListView files = detail.findViewById(R.id.lvAE0048Attachment);
        Ui.await(() -> count(files) == 1);
        assertEquals("4月实习总结.pdf", cell(files, 0, R.id.tvAE004xFileNm));
        // The first tap starts DownloadService with the target directory, file name and full URL.
        // A second tap before the service has run only shows the please-wait toast.
        tap(files, 0);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        String dir = FileUtil.getDlDocRootPath("C001", "MENTOR01");
        assertEquals(dir, start.getStringExtra("localfileDir"));
        assertEquals("4月实习总结.pdf", start.getStringExtra("fileName"));
        assertEquals(Session.SERVER + "/docs/rpt/m_st001_04.pdf", start.getStringExtra("url"));
        tap(files, 0);
        assertEquals("正在下载请稍等", ShadowToast.getTextOfLatestToast());

        // The service, as the system runs it, saves the file where it is told.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // Waits until the service stops itself, which here follows a saved file of non-zero
        // length.
        Ui.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(new File(dir, "4月实习总结.pdf").length() > 0);
        AE0073 downloads = Robolectric.buildActivity(AE0073.class).setup().get();
        assertTrue(Ui.texts(downloads).contains("4月实习总结.pdf"));
        // A fresh detail for the same report now finds the file on disk and refuses to download it
        // again.
        ListView again = detail(AE0048.class, "M00104").findViewById(R.id.lvAE0048Attachment);
        Ui.await(() -> count(again) == 1);
        tap(again, 0);
        assertEquals("文件已经下载过了", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the app's calls are answered and their results handled. */
    private static void settle() {
        // Idle means no task is running and none is queued. The main looper is then idled so the
        // callbacks those tasks posted also run.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        Ui.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds n copies of a report (ids rptId + "C" + i) to the store. */
    private static void copies(String rptId, int n) {
        // The copies count only through the store's report list. copies("D0010311", 2) makes the
        // daily list 9 + 2 = 11, and copies("M00105", 7) makes the monthly list 4 + 7 = 11.
        List<ApiWe0040.Report> reports = Store.db.data("reports", new TypeToken<List<ApiWe0040.Report>>() {}.getType());
        // findFirst().get() throws NoSuchElementException if no report has that id.
        ApiWe0040.Report report = reports.stream().filter(r -> r.rptId.equals(rptId)).findFirst().get();
        for (int i = 0; i < n; i++) {
            // A Gson round trip makes an independent copy, so changing rptId leaves the original
            // report unchanged.
            ApiWe0040.Report copy = Store.GSON.fromJson(Store.GSON.toJson(report), ApiWe0040.Report.class);
            copy.rptId = rptId + "C" + i;
            reports.add(copy);
        }
    }

    /**
     * Three parallel tables indexed alike: daily, weekly, monthly. The daily and weekly lists
     * share a list id.
     */
    private static final List<Class<? extends Activity>> LISTS = List.of(AE0043.class, AE0044.class, AE0045.class);
    private static final String[] TILES = {"日报", "周报", "月报"};
    private static final int[] LIST_IDS = {R.id.lvWeeklyList, R.id.lvWeeklyList, R.id.lvMonthlyList};

    @Test
    public void underThePullListsLoadingHeaderARowOpensItsOwnReport() {
        String[] first = {"D0010311", "W00109", "M00105"};
        for (int i = 0; i < 3; i++) {
            Activity list = Ui.fromHome(TILES[i], LISTS.get(i));
            ListView rows = rows(list, LIST_IDS[i]);
            // The pull list puts its loading layout into the list as a header row.
            rows.addHeaderView(new View(list), null, false);
            // The count includes the header, so > 2 means at least two report rows have arrived.
            Ui.await(() -> count(rows) > 2);
            tap(rows, 1);
            assertEquals(first[i], Ui.awaitStarted(list).getStringExtra("KEY_RPT_ID"));
        }
    }

    @Test
    public void aPullWhoseRequestFailsKeepsTheRowsAndTheNextPullLoadsThatPage() throws Exception {
        copies("D0010311", 2);
        copies("M00105", 7);
        // Expected totals after the second page: daily 9 + 2 copies, weekly 12 as seeded, monthly
        // 4 + 7 copies. Each first page holds 10 rows.
        int[] all = {11, 12, 11};
        for (int i = 0; i < 3; i++) {
            Activity list = Ui.fromHome(TILES[i], LISTS.get(i));
            PullToRefreshListView pull = list.findViewById(LIST_IDS[i]);
            ListView rows = pull.getRefreshableView();
            Ui.await(() -> count(rows) == 10);
            // With no sessions in the store, the next page request fails. The list must keep its
            // 10 rows and stay visible.
            Store.db.sessions.clear();
            pull.pullFromEnd();
            settle();
            assertEquals(View.VISIBLE, pull.getVisibility());
            // After logging in again, the same pull reloads the page that failed and brings the
            // total to the expected value.
            Session.login("C001", "MENTOR01");
            pull.pullFromEnd();
            int total = all[i];
            Ui.await(() -> count(rows) == total);
        }
    }

    @Test
    public void aReviewedReportShowsItsShareButtonWhichOffersTheLink() {
        List<Class<? extends Activity>> details = List.of(AE0046.class, AE0047.class, AE0048.class);
        String[] reviewed = {"D0010303", "W00103", "M00103"};
        for (int i = 0; i < 3; i++) {
            Activity detail = detail(details.get(i), reviewed[i]);
            View share = detail.findViewById(R.id.ibAddOrEdit);
            Ui.await(() -> share.getVisibility() == View.VISIBLE);
            // The previous popup is kept so the wait can detect the new share popup by identity.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            share.performClick();
            Ui.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.tvWeChat).performClick();
            // Choosing the share target dismisses the popup.
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void anotherAttachmentDownloadsOnceTheFirstDownloadHasEnded() {
        List<Class<? extends Activity>> details = List.of(AE0046.class, AE0047.class, AE0048.class);
        String[] withFile = {"D0010304", "W00104", "M00104"};
        int[] fileLists = {R.id.lvAE0046Attachment, R.id.lvAE0047Attachment, R.id.lvAE0048Attachment};
        for (int i = 0; i < 3; i++) {
            ListView files = detail(details.get(i), withFile[i]).findViewById(fileLists[i]);
            Ui.await(() -> count(files) == 1);
            tap(files, 0);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
            Ui.await(() -> shadowOf(service).isStoppedBySelf());
            // Runs the completion work posted to the main thread before the next tap, so the first
            // download no longer counts as in progress.
            shadowOf(Looper.getMainLooper()).idle();
            // The user deletes the file (My downloads) and downloads it again.
            assertTrue(new File(start.getStringExtra("localfileDir"), start.getStringExtra("fileName")).delete());
            tap(files, 0);
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            assertEquals(start.getStringExtra("url"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
        }
    }

    @Test
    public void weeklyFilterWithoutTermWeeksOpensNoWeekPickerAndStillAppliesOK() {
        // With no practice period, the filter screen has no term weeks to load and shows the
        // toast.
        Store.db.emp("C001", "MENTOR01").prcPeriodId = null;
        AE0044FilterWeekly weekly = Robolectric.buildActivity(AE0044FilterWeekly.class).setup().get();
        Ui.awaitToast("没有实习学期");
        settle();
        weekly.findViewById(R.id.llBeginWeek).performClick();
        weekly.findViewById(R.id.llEndWeek).performClick();
        // The week rows start nothing while no weeks are loaded.
        assertNull(shadowOf(weekly).getNextStartedActivity());
        weekly.findViewById(R.id.tvReportWeeklyOk).performClick();
        assertTrue(weekly.isFinishing());
        // OK still finishes the screen, with result code 2, even though no weeks were chosen.
        assertEquals(2, shadowOf(weekly).getResultCode());
    }
}
