/*
 * Robolectric tests drive the message board screens against an in-process backend: each test
 * starts and resets BackendServer, logs in for company C001 and copies four PNGs from the
 * backend's resources into the device's DCIM/Camera folder for the picture picker. Helpers open
 * the board from its home tile, build rows and grid cells on demand, and run each child screen
 * (picker, filter, post, reply) from the intent the caller started, handing its result back
 * through Ui.returnResult. Tests add to and remove from the backend's "bbs" subject list through
 * subjects() and then expect the board's next request to reflect the change. Two tests fill the
 * app's shared thread pool to catch a screen while its upload is still queued.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import backend.ApiWc0110;
import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.activity.BigPic;
import cn.com.fenlatro.sjjx2.bis.ent.activity.ChoosePrcActivity;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0030;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0031;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0032;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0033;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0034;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.ent.photoaibum.PhotoActivity;

/** Issue "Message board": subjects, posts and replies with pictures (jobs 15-18 and 24). */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        Session.login("C001", "MENTOR01");
        // Granting write access to external storage up front means the app's permission checks
        // pass without a request dialog in the way of the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's pictures: the host puts them where a gallery looks.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Files.write below does not create parent folders, so the Camera folder must exist first.
        camera.mkdirs();
        // Four pictures, one more than the post screen accepts, so a test can pick them all and
        // see the fourth refused.
        for (String name : new String[] {"bbs0001_1", "bbs0001_2", "bbs0003_1", "bbs0001_r2_1"}) {
            // Each name must exist as a resource under /files/docs/bbs/; otherwise the stream is
            // null and readAllBytes throws.
            try (InputStream in = Store.class.getResourceAsStream("/files/docs/bbs/" + name + ".png")) {
                Files.write(new File(camera, name + ".png").toPath(), in.readAllBytes());
            }
        }
    }

    /** The board as the home tile 留言板 opens it, once its first page shows n rows. */
    private AE0030 board(int rows) {
        AE0030 board = Ui.fromHome("留言板", AE0030.class);
        // The adapter stays null until the first page has been answered, so it is checked before
        // getCount; waiting for the exact count means the page has been bound, not just started.
        Ui.await(() -> rows(board).getAdapter() != null && rows(board).getAdapter().getCount() == rows);
        return board;
    }

    private static ListView rows(AE0030 board) {
        // The pull-to-refresh widget wraps a plain ListView that holds the adapter, so rows are
        // read from that inner view.
        return ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).getRefreshableView();
    }

    private static View row(AE0030 board, int i) {
        // Passing null as the recycled view makes the adapter build and bind a fresh row, so
        // assertions see this position's data whatever is on screen.
        return rows(board).getAdapter().getView(i, null, rows(board));
    }

    private static void click(GridView grid, int pos) {
        // The position doubles as the item id; a freshly built cell view stands in for the
        // on-screen child.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    /** Taps the add icon, picks the device pictures at these positions in PhotoActivity and confirms. */
    private static void pickPictures(Activity screen, int... positions) {
        GridView grid = screen.findViewById(R.id.gridView);
        // The last cell of the picture grid is the add icon, so clicking it opens the picker.
        click(grid, grid.getAdapter().getCount() - 1);
        Intent request = Ui.awaitStarted(screen);
        // Robolectric records started activities but does not launch them, so the picker is built
        // from the captured intent.
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, request).setup().get();
        GridView photos = picker.findViewById(R.id.gridView);
        for (int pos : positions) click(photos, pos);
        picker.findViewById(R.id.tvSubmit).performClick();
        // The picker's result has to reach the calling screen, or its grid never shows the chosen
        // pictures.
        Ui.returnResult(screen, request, picker);
    }

    /** Picks the reply status at this position in AE0034 (全部 / 未回复 / 已回复). */
    private static void filter(AE0030 board, int pos) {
        board.findViewById(R.id.tvSubmit).performClick();
        Intent request = Ui.awaitStarted(board);
        AE0034 filter = Robolectric.buildActivity(AE0034.class, request).setup().get();
        ListView labels = filter.findViewById(R.id.lvMyReport);
        // Positions in the label list are 0 for all, 1 for not replied and 2 for replied, as the
        // method's comment lists.
        labels.performItemClick(labels.getAdapter().getView(pos, null, labels), pos, pos);
        Ui.returnResult(board, request, filter);
    }

    private static List<ApiWc0110.Subject> subjects() {
        // The TypeToken keeps the generic list type for deserialising; the tests then change this
        // list and expect the board to see the change.
        return Store.db.data("bbs", new TypeToken<List<ApiWc0110.Subject>>() {}.getType());
    }

    @Test
    public void boardListsTheCompanysSubjectsPagesOnPullUpAndFiltersByReplyStatus() {
        // Four of the store's subjects belong to this company's board; rows are newest first, so
        // row 0 is dated 2025-03-18 and row 3 2025-03-10.
        AE0030 board = board(4);
        View first = row(board, 0);
        assertEquals("刘雨", text(first, R.id.tvName));
        assertEquals("学生", text(first, R.id.tvIdentity));
        assertEquals("毕业论文", text(first, R.id.tvPrcPeriod));
        assertEquals("暂无回复", text(first, R.id.tvReplyCnt));
        assertEquals("2025-03-18", text(first, R.id.tvDate));
        // A subject without pictures hides its picture strip entirely rather than showing an empty
        // grid.
        assertEquals(View.GONE, first.findViewById(R.id.llGrid).getVisibility());
        View last = row(board, 3);
        assertEquals("顶岗实习", text(last, R.id.tvPrcPeriod));
        assertEquals("2条回复", text(last, R.id.tvReplyCnt));
        assertEquals(2, ((GridView) last.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("校外指导教师", text(row(board, 1), R.id.tvIdentity));

        for (int i = 0; i < 8; i++) {
            // Serialising and parsing again with Gson gives a separate copy, so changing its id
            // and date leaves the original subject as it was.
            ApiWc0110.Subject s = Store.GSON.fromJson(Store.GSON.toJson(subjects().get(1)), ApiWc0110.Subject.class);
            s.subjectId = "X" + i;
            // The copies are older than all four seeded subjects, so they sort after them and only
            // turn up on later pages.
            s.subjectDt = "20250101";
            subjects().add(s);
        }
        // With 4 + 8 = 12 subjects, choosing 全部 reloads from the first page, which holds 10; the
        // first pull adds the last 2 for 12, and the second pull finds nothing left.
        filter(board, 0);
        Ui.await(() -> rows(board).getAdapter().getCount() == 10);
        ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).pullFromEnd();
        Ui.await(() -> rows(board).getAdapter().getCount() == 12);
        ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).pullFromEnd();
        // Advancing the main looper a second lets the empty page's answer be handled so its toast
        // is the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Under 已回复 only the two subjects that have replies remain, and the filter's label
        // replaces the button text.
        filter(board, 2);
        assertEquals("已回复", text(board.getWindow().getDecorView(), R.id.tvSubmit));
        Ui.await(() -> rows(board).getAdapter().getCount() == 2);
        assertEquals("李娜", text(row(board, 0), R.id.tvName));
    }

    @Test
    public void postingASubjectNeedsPeriodAndTextUploadsThePicturesAndShowsItOnTheBoard() throws Exception {
        AE0030 board = board(4);
        board.findViewById(R.id.ibAddOrEdit).performClick();
        Intent toPost = Ui.awaitStarted(board);
        AE0031 post = Robolectric.buildActivity(AE0031.class, toPost).setup().get();
        // Submitting with nothing filled in is refused first for the missing period, before the
        // text is checked.
        post.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择实习阶段", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.rlChoosePrcPeriod).performClick();
        Intent toPeriods = Ui.awaitStarted(post);
        ChoosePrcActivity periods = Robolectric.buildActivity(ChoosePrcActivity.class, toPeriods).setup().get();
        ListView list = periods.findViewById(R.id.lvMyReport);
        // This company has a single internship period, so exactly one row is offered.
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Ui.returnResult(post, toPeriods, periods);
        assertEquals("顶岗实习", text(post.getWindow().getDecorView(), R.id.tvEnterprise));
        post.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());

        // A fourth picture is refused; three fill the grid and hide the add icon.
        pickPictures(post, 0, 1, 2, 3);
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        GridView grid = post.findViewById(R.id.gridView);
        // Three pictures plus no add icon gives a count of 3.
        assertEquals(3, grid.getAdapter().getCount());
        click(grid, 0);
        BigPic big = Ui.follow(post, BigPic.class);
        assertNotNull(((ImageView) big.findViewById(R.id.ivBigPic)).getDrawable());
        // Long-pressing a picture asks to delete it; after confirming, two pictures remain and the
        // add icon comes back, so the count is again 3.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is now the add icon; with two pictures chosen, the picker allows one more,
        // shown as 0 of 1.
        click(grid, 2);
        PhotoActivity picker = Ui.follow(post, PhotoActivity.class);
        assertEquals("确定(0/1)", text(picker.getWindow().getDecorView(), R.id.tvSubmit));

        ((EditText) post.findViewById(R.id.etReply)).setText("实习周报请按时提交");
        post.findViewById(R.id.tvSubmit).performClick();
        Ui.await(post::isFinishing);
        // The post screen finishes only after the server accepts it; returning its result to the
        // board makes the board reload and show five rows.
        Ui.returnResult(board, toPost, post);
        Ui.await(() -> rows(board).getAdapter().getCount() == 5);
        View mine = row(board, 0);
        assertEquals("实习周报请按时提交", text(mine, R.id.tvContent));
        assertEquals("李娜", text(mine, R.id.tvName));
        assertEquals("暂无回复", text(mine, R.id.tvReplyCnt));
        // Two pictures remain after the deletion above, and each one's thumbnail path must have
        // been uploaded to the store.
        assertEquals(2, ((GridView) mine.findViewById(R.id.gridView1)).getAdapter().getCount());
        ApiWc0110.Subject made = subjects().get(subjects().size() - 1);
        for (ApiWc0110.BbsFile f : made.attachFileDtoList) assertNotNull(Store.db.read(f.thumbFilePath));
    }

    @Test
    public void aSubjectOpensWithItsPicturesAndReplies() {
        AE0030 board = board(4);
        // Row 3 is the oldest subject, which has two pictures and two replies.
        row(board, 3).findViewById(R.id.llItem).performClick();
        AE0033 detail = Ui.follow(board, AE0033.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("陈晨", text(page, R.id.tvName));
        assertEquals("学生", text(page, R.id.tvIdentity));
        assertEquals("顶岗实习", text(page, R.id.tvPrcPeriod));
        assertEquals("全部回复2条", text(page, R.id.tvReplyCnt));
        assertEquals("2025-03-10", text(page, R.id.tvDate));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridView1)).getAdapter().getCount());
        ListView replies = detail.findViewById(R.id.listView);
        // Replies load on their own after the page opens, hence the wait for both.
        Ui.await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        View first = replies.getAdapter().getView(0, null, replies);
        assertEquals("孙老师", text(first, R.id.tvName));
        assertEquals("先把单元测试补齐，再提交评审。", text(first, R.id.tvContent));
        assertEquals(View.GONE, first.findViewById(R.id.llGrid).getVisibility());
        View second = replies.getAdapter().getView(1, null, replies);
        assertEquals("2025-03-11 09:05", text(second, R.id.tvDate));
        assertEquals(1, ((GridView) second.findViewById(R.id.gridView1)).getAdapter().getCount());
        // the list inside the page's scroll view is tall enough for the last reply
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, replies.getChildCount());
        assertTrue(replies.getChildAt(1).getBottom() <= replies.getHeight());
    }

    @Test
    public void repliesFromTheBoardAndFromTheSubjectCountAndShowWithTheirPictures() {
        AE0030 board = board(4);
        assertEquals("孙老师", text(row(board, 2), R.id.tvName));
        // Row 2's reply button addresses its author, shown as 回复 plus that name in the reply
        // screen.
        row(board, 2).findViewById(R.id.btn_subminting).performClick();
        Intent toReply = Ui.awaitStarted(board);
        AE0032 reply = Robolectric.buildActivity(AE0032.class, toReply).setup().get();
        assertEquals("回复孙老师:", text(reply.getWindow().getDecorView(), R.id.tvReply));
        reply.findViewById(R.id.tvSubmit).performClick();
        // An empty reply is refused on the device before any request is made.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.etContent)).setText("已确认");
        reply.findViewById(R.id.tvSubmit).performClick();
        Ui.await(reply::isFinishing);
        Ui.returnResult(board, toReply, reply);
        // Returning the reply's result reloads the board; row 2 then counts its new reply while
        // the board still holds four rows.
        Ui.await(() -> rows(board).getAdapter().getCount() == 4 && "1条回复".equals(text(row(board, 2), R.id.tvReplyCnt)));

        row(board, 2).findViewById(R.id.llItem).performClick();
        AE0033 detail = Ui.follow(board, AE0033.class);
        ListView replies = detail.findViewById(R.id.listView);
        Ui.await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        detail.findViewById(R.id.btn_subminting).performClick();
        toReply = Ui.awaitStarted(detail);
        AE0032 again = Robolectric.buildActivity(AE0032.class, toReply).setup().get();
        // Position 1 of the picker is chosen, so this reply carries one picture.
        pickPictures(again, 1);
        ((EditText) again.findViewById(R.id.etContent)).setText("附上名单");
        again.findViewById(R.id.tvSubmit).performClick();
        Ui.await(again::isFinishing);
        // Returning the result to the detail screen makes it reload its replies, growing the list
        // from 1 to 2 with the new reply last.
        Ui.returnResult(detail, toReply, again);
        Ui.await(() -> replies.getAdapter().getCount() == 2);
        View added = replies.getAdapter().getView(1, null, replies);
        assertEquals("附上名单", text(added, R.id.tvContent));
        assertEquals("李娜", text(added, R.id.tvName));
        assertEquals(1, ((GridView) added.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void aThumbnailOpensTheBrowserAtThatPicture() {
        AE0030 board = board(4);
        // Tapping the second of row 3's two thumbnails opens the browser on that picture, so the
        // pager starts at item 1.
        click(row(board, 3).findViewById(R.id.gridView1), 1);
        BrowserActivity browser = Ui.follow(board, BrowserActivity.class);
        ViewPager pager = browser.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Both pages load their server picture: 64 and 48 wide (the no-picture image is 96).
        Ui.await(() -> pager.getChildCount() == 2 && width(pager.getChildAt(0)) + width(pager.getChildAt(1)) == 64 + 48);
    }

    private static int width(View page) {
        // A page whose picture has not arrived yet counts as width 0, which keeps the wait above
        // going.
        return ((ImageView) page).getDrawable() == null ? 0 : ((ImageView) page).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void aBlankSubjectIsRefusedByTheServerAndThePostScreenStays() {
        // This intent carries the period extras that the period screen's result would carry, so
        // the test skips that screen.
        Intent periods = new Intent().putExtra("prcPeriodCtg", "顶岗实习").putExtra("prcPeriodId", "P001");
        AE0031 post = Robolectric.buildActivity(AE0031.class).setup().get();
        post.findViewById(R.id.rlChoosePrcPeriod).performClick();
        // The period is handed in directly with result code 10000 for the request the post screen
        // has just started.
        shadowOf(post).receiveResult(Ui.awaitStarted(post), 10000, periods);
        ((EditText) post.findViewById(R.id.etReply)).setText("   ");
        post.findViewById(R.id.tvSubmit).performClick();
        Ui.awaitToast("请输入留言内容");
        assertFalse(post.isFinishing());
        // The store still holds its five seeded subjects, so the blank text created nothing.
        assertEquals(5, subjects().size());
    }

    @Test
    public void aReusedPeriodRowShowsItsOwnPeriod() {
        // Copying the company's first internship under id P002 gives the period screen a second
        // row.
        Store.Internship other = Store.GSON.fromJson(Store.GSON.toJson(Store.db.internships.get(0)), Store.Internship.class);
        other.prcPeriodId = "P002";
        Store.db.internships.add(other);
        ChoosePrcActivity periods = Robolectric.buildActivity(ChoosePrcActivity.class).setup().get();
        ListView list = periods.findViewById(R.id.lvMyReport);
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View reused = list.getAdapter().getView(0, null, list);
        // Row 0's view is handed back as the recycled view for row 1, which must then show its own
        // period, 认识实习, and not the recycled one's.
        assertEquals("认识实习", text(list.getAdapter().getView(1, reused, list), R.id.tvPrcPeriod));
    }

    /** Job 15: a pull that the server answers with its system error ends; the next pull asks for that page again. */
    @Test
    public void aFailedPullEndsAndTheNextPullLoadsThatPage() {
        // These copies keep the original date, giving 12 subjects, of which the first page shows
        // 10.
        for (int i = 0; i < 8; i++) {
            ApiWc0110.Subject s = Store.GSON.fromJson(Store.GSON.toJson(subjects().get(1)), ApiWc0110.Subject.class);
            s.subjectId = "X" + i;
            subjects().add(s);
        }
        AE0030 board = board(10);
        PullToRefreshListView list = board.findViewById(R.id.lvMyReport);
        // Its cmpId matches the logged-in company, so the next page includes it; it has no date,
        // so the server answers that page with its system error.
        ApiWc0110.Subject unreadable = new ApiWc0110.Subject(); // no date: the server answers with its system error
        unreadable.cmpId = "C001";
        unreadable.bbsId = "1";
        subjects().add(unreadable);
        list.pullFromEnd();
        Ui.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("系统错误"));
        // The failed call must finish and be handled before the bad subject is removed, or the
        // retry could overlap it.
        awaitCalls();
        subjects().remove(unreadable);
        list.pullFromEnd();
        // The retried page brings the two remaining copies, taking the list from 10 to 12.
        Ui.await(() -> rows(board).getAdapter().getCount() == 12);
    }

    /** Waits until the app's background calls are done and their results handled. */
    private static void awaitCalls() {
        // The pool is read as a ThreadPoolExecutor to see both running and queued tasks; idling
        // the main looper afterwards runs any results those tasks posted.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseActivity.asyncThreadPool;
        Ui.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 16: a long press on the add icon offers no deletion. */
    @Test
    public void longPressOnTheAddIconOffersNoDeletion() {
        AE0031 post = Robolectric.buildActivity(AE0031.class).setup().get();
        // One picture is picked, so the grid holds it at 0 and the add icon at 1.
        pickPictures(post, 0);
        GridView grid = post.findViewById(R.id.gridView);
        // The listener is called directly for position 1, the add icon; no dialog may appear and
        // the grid must keep both cells.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Jobs 16 and 17: back on the upload dialog closes the screen and sends neither the subject nor the reply. */
    @Test
    public void backWhileThePicturesUploadSendsNothing() {
        board(4);
        AE0031 post = Robolectric.buildActivity(AE0031.class).setup().get();
        post.findViewById(R.id.rlChoosePrcPeriod).performClick();
        // As in the blank-subject test, the period arrives as result code 10000 for the request
        // the screen started.
        shadowOf(post).receiveResult(Ui.awaitStarted(post), 10000,
                new Intent().putExtra("prcPeriodCtg", "顶岗实习").putExtra("prcPeriodId", "P001"));
        pickPictures(post, 0);
        ((EditText) post.findViewById(R.id.etReply)).setText("周报");
        backDuringUpload(post);
        AE0032 reply = Robolectric.buildActivity(AE0032.class,
                new Intent().putExtra("subjectId", "BBS0001").putExtra("name", "陈晨")).setup().get();
        pickPictures(reply, 0);
        ((EditText) reply.findViewById(R.id.etContent)).setText("收到");
        backDuringUpload(reply);
        // Neither submission reached the store: still five subjects, and the first still has two
        // replies.
        assertEquals(5, subjects().size());
        assertEquals(2, subjects().get(0).replies.size());
    }

    /** Submits while the app's five worker threads are busy, so the upload waits; back on its dialog; then frees them. */
    private static void backDuringUpload(Activity screen) {
        // One latch holds all five blocking tasks, so a single countDown frees them together.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            BaseActivity.asyncThreadPool.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    // Re-setting the interrupt flag leaves the interruption visible to the pool
                    // that owns the thread.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // With all workers blocked, the submission's upload waits in the queue while its dialog is
        // showing.
        screen.findViewById(R.id.tvSubmit).performClick();
        // The back key goes to the dialog itself, not to the activity, because the dialog has
        // focus while it shows.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        busy.countDown();
        // Freeing the workers and waiting lets the queued upload run, so the caller's checks show
        // whether anything was sent after back.
        awaitCalls();
    }
}
