/*
 * Robolectric tests cover the mine area and related app features: the update download, QR
 * scanning, viewing and editing the profile, changing the password, feedback, the about page,
 * clearing the cache, the downloads list and its service, pushed notices, logging out and camera
 * failure. setUp starts and resets the in-process backend, zeroes the static unread-notice count,
 * marks external storage as mounted, and keeps the application and its default SharedPreferences
 * for the tests. Helpers log in and open screens, follow the activities they start, and find
 * dialogs by their message to press a button. Most tests then read the backend's Store directly to
 * check what the app sent.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.row;
import static cn.com.fenlatro.sjjx2.bis.ent.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonScanContent;
import cn.com.fenlatro.sjjx2.bis.ent.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0010;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0070;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0071;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0072;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0073;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0080;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0090;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0100;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0101;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0102;
import cn.com.fenlatro.sjjx2.bis.ent.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.ent.util.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DownloadUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.FileUtil;
import cn.jpush.android.api.JPushInterface;

/** Issue "The mine area, notices, downloads, app update, log out and QR scan". */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // The count is a static field, so it would otherwise carry over from an earlier test in
        // the same process.
        NotificationApplication.numOfNotReadNotices = 0;
        // The apk, downloads and cache paths used below need external storage to be reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private AE0070 mine(String empId) throws Exception {
        // Logging in before the activity is built means it starts with a session.
        Session.login("C001", empId);
        return Robolectric.buildActivity(AE0070.class).setup().get();
    }

    private static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return Ui.follow(from, cls);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The latest dialog shown with this message. */
    private static AlertDialog dialog(String message) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getMessage returns a CharSequence, hence contentEquals; the loop keeps overwriting,
            // so the last matching dialog shown wins.
            if (d instanceof AlertDialog && message.contentEquals(shadowOf((AlertDialog) d).getMessage())) {
                found = (AlertDialog) d;
            }
        }
        // The expected message doubles as the failure text if no dialog matches.
        assertNotNull(message, found);
        return found;
    }

    /** Presses a button of the dialog with this message. */
    private static void press(String message, int which) {
        dialog(message).getButton(which).performClick();
        // Idling the main looper runs whatever the button's handler posted, such as toasts or the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AE0100 myInfo(String empId) throws Exception {
        AE0100 info = tap(mine(empId), R.id.rlUserInfo, AE0100.class);
        // The position field fills only once the profile has been loaded from the server, so a
        // non-empty text marks the screen as ready.
        Ui.await(() -> text(info, R.id.tvPosition).length() > 0);
        return info;
    }

    // ---- 1. Update the app

    /** Signs the installed app and registers the archive the download will write, as the device would parse it. */
    private File apk(String archivePackage) {
        PackageManager pm = app.getPackageManager();
        // The installed app and the archive get the same signature, so only the archive's package
        // name differs between the two update tests.
        Signature sig = new Signature("0a0b0c");
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
        File apk = new File(Environment.getExternalStorageDirectory(),
                "download/sjjx_a_enterprise" + DateUtil.getNowYYYYMMDD() + ".apk");
        apk.getParentFile().mkdirs();
        PackageInfo archive = new PackageInfo();
        archive.packageName = archivePackage;
        archive.signatures = new Signature[] {sig};
        // Robolectric answers package-archive queries from this registration, not from the file's
        // bytes.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    private AE0010 homeWithNewVersion() throws Exception {
        // Flagging this employee's app version makes the server report a new version on the next
        // login.
        Store.db.emp("C001", "MENTOR01").appVersionFlg = "1";
        String token = Session.login("C001", "MENTOR01").get("appTokenKey").getAsString();
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        // the auto-login answer brings releaseUrl
        Ui.await(() -> !token.equals(prefs.getString("XQ_TOKEN", token)));
        return home;
    }

    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        File apk = apk(app.getPackageName());
        AE0010 home = homeWithNewVersion();
        press("发现新版本,请前往更新！", DialogInterface.BUTTON_POSITIVE);
        Intent install = Ui.awaitStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded apk must match the store's release file byte for byte.
        assertArrayEquals(Store.db.read("/release/ent.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void refusedUpdateShowsWhereToUpdateAndForeignPackageIsDeleted() throws Exception {
        File apk = apk("com.example.other");
        AE0010 home = homeWithNewVersion();
        press("发现新版本,请前往更新！", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("如需更新版本，请到 我的->关于我们 中更新版本！", ShadowToast.getTextOfLatestToast());

        // The prompt appears at most once per day, and removing the stored date makes the next
        // launch count as a new day.
        prefs.edit().remove("currentDate").commit(); // the next day
        home = homeWithNewVersion();
        press("发现新版本,请前往更新！", DialogInterface.BUTTON_POSITIVE);
        AlertDialog progress = dialog("正在下载更新");
        // The archive's package differs from the app's, so after the progress dialog closes the
        // file is deleted and no install screen starts.
        Ui.await(() -> !progress.isShowing());
        assertFalse(apk.exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---- 2. Scan a QR code

    /** A 640x480 NV21 preview frame showing the code. */
    private static byte[] frame(BitMatrix code) {
        // NV21 uses 640 * 480 * 3 / 2 = 460800 bytes: a 307200-byte luminance plane followed by
        // the colour plane; filling with 255 makes the whole frame white.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luminance plane is drawn; the offsets 170 = (640 - 300) / 2 and 90 =
                // (480 - 300) / 2 centre the 300 by 300 code, so it spans x 170 to 469 and y 90 to
                // 389.
                nv21[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    private static BitMatrix qr(String text) throws Exception {
        // The UTF-8 hint lets the Chinese test text be encoded; the 300 by 300 size has to fit the
        // frame above.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    /** Opens the scanner from the home screen and holds the code in front of the camera. */
    private ActivityController<CommonScan> scan(BitMatrix code) throws Exception {
        Session.login("C001", "MENTOR01");
        // Registering camera 0 gives the scanner a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        home.findViewById(R.id.ibScan).performClick();
        ActivityController<CommonScan> scanner = Robolectric.buildActivity(CommonScan.class, Ui.awaitStarted(home)).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // The fake holder does not create a surface itself, so each registered callback is
            // told the surface exists, as a real preview would do.
            callback.surfaceCreated(holder);
        }
        // The camera lives in the CameraManager singleton's private field, read by reflection so a
        // frame can be pushed into its preview callback.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "mCamera");
        shadowOf(camera).invokePreviewCallback(frame(code));
        return scanner;
    }

    @Test
    public void scannedTextShowsOnItsOwnScreen() throws Exception {
        ActivityController<CommonScan> scanner = scan(qr("实习签到：蓝海软件 A 栋"));
        Ui.await(() -> scanner.get().isFinishing());
        CommonScanContent content = Ui.follow(scanner.get(), CommonScanContent.class);
        assertEquals("实习签到：蓝海软件 A 栋", text(content, R.id.tvContent));
        // Driving the controller through its remaining lifecycle releases the scanner before the
        // test ends.
        scanner.pause().stop().destroy();
    }

    @Test
    public void scannedUrlOpensBrowserAndEmptyCodeFails() throws Exception {
        ActivityController<CommonScan> scanner = scan(qr("https://demo.example/job?id=7"));
        Ui.await(() -> scanner.get().isFinishing());
        Intent view = shadowOf(scanner.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://demo.example/job?id=7", view.getDataString());
        scanner.pause().stop().destroy();

        ByteMatrix empty = Encoder.encode("", ErrorCorrectionLevel.L).getMatrix();
        // Each module becomes an 8-pixel square with a 32-pixel margin on every side; a 21-module
        // code, for example, gives 21 * 8 + 64 = 232 pixels.
        BitMatrix code = new BitMatrix(empty.getWidth() * 8 + 64);
        for (int y = 0; y < empty.getHeight(); y++) {
            for (int x = 0; x < empty.getWidth(); x++) {
                // In a ByteMatrix, 1 marks a dark module, and only those squares are filled.
                if (empty.get(x, y) == 1) {
                    code.setRegion(x * 8 + 32, y * 8 + 32, 8, 8);
                }
            }
        }
        ActivityController<CommonScan> again = scan(code);
        Ui.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25".contentEquals(shadowOf((AlertDialog) d).getMessage())));
        // A failed scan keeps the scanner open behind its alert.
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
    }

    // ---- 3. The mine page

    @Test
    public void minePageShowsNameAvatarBadgeAndTabsHome() throws Exception {
        Session.login("C001", "ADMIN01");
        // The unread count is set above 99 so the badge must show the capped form 99+.
        NotificationApplication.numOfNotReadNotices = 120;
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        assertEquals("99+", text(home, R.id.tvMyNoticeNum2));
        AE0070 mine = tap(home, R.id.rlMe, AE0070.class);
        assertEquals("王海（管理员）", text(mine, R.id.tvUserInfoNm));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvNoticeNum2).getVisibility());
        File avatar = new File(FileUtil.getCacheRootPath(), "emp_c001_admin01.png");
        // The avatar is fetched in the background and saved under a name built from the company
        // and employee ids.
        Ui.await(avatar::exists);
        tap(mine, R.id.llHomepage, AE0010.class);
    }

    // ---- 4. My info

    @Test
    public void myInfoShowsTheProfile() throws Exception {
        AE0100 info = myInfo("ADMIN01");
        assertEquals("王海（管理员）", text(info, R.id.tvName));
        assertEquals("ADMIN01", text(info, R.id.tvEmpId));
        assertEquals("13800000001", text(info, R.id.tvMobileNo));
        assertEquals("人事经理", text(info, R.id.tvPosition));
        assertEquals("10001", text(info, R.id.tvQQ));
        assertEquals("wanghai01", text(info, R.id.tvWeChat));
    }

    // ---- 5. Edit my info

    private AE0101 edit(AE0100 info, Intent[] request) {
        // The request goes out through the array so the caller can later return the edit screen's
        // result with the same intent.
        info.findViewById(R.id.tvSubmit).performClick();
        request[0] = Ui.awaitStarted(info);
        return Robolectric.buildActivity(AE0101.class, request[0]).setup().get();
    }

    @Test
    public void editedInfoAndHeadPhotoAreSavedAndShown() throws Exception {
        AE0100 info = myInfo("MENTOR01");
        Intent[] request = new Intent[1];
        AE0101 edit = edit(info, request);
        type(edit, R.id.etPosition, "测试主管");
        type(edit, R.id.etMobileNo, "13900000009");
        type(edit, R.id.etQQId, "123456");
        type(edit, R.id.etWeChatId, "wx_new");
        File photo = new File(app.getFilesDir(), "head.png");
        // Writing a real PNG from the store gives the picker result a file the app can decode and
        // upload.
        Files.write(photo.toPath(), Store.db.read("/docs/photo/stu_st001.png"));
        edit.findViewById(R.id.llUserPhoto).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        edit.findViewById(R.id.tvSubmit).performClick();
        Ui.await(edit::isFinishing);
        // Returning the edit screen's result makes the info screen show the new values without
        // being reopened.
        Ui.returnResult(info, request[0], edit);

        assertEquals("测试主管", text(info, R.id.tvPosition));
        assertEquals("13900000009", text(info, R.id.tvMobileNo));
        assertEquals("123456", text(info, R.id.tvQQ));
        assertEquals("wx_new", text(info, R.id.tvWeChat));
        Store.Employee e = Store.db.emp("C001", "MENTOR01");
        assertEquals("13900000009", e.mobileNo);
        // The store must hold the exact bytes of the chosen photo, and the preference remembers
        // its local path.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Store.db.read(e.photoPath));
        assertEquals(photo.getPath(), prefs.getString("XQ_LOCAL_HEAD_PHOTO", null));
    }

    @Test
    public void shortMobileAndBadQqAreRefused() throws Exception {
        AE0101 edit = edit(myInfo("MENTOR01"), new Intent[1]);
        // Seven digits are too few for a mobile number, so the screen refuses it before sending.
        type(edit, R.id.etMobileNo, "1380013");
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals("手机号错误,请重试", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etMobileNo, "13800000002");
        // A QQ number starting with 0 is refused; the stored value 10002 shows neither attempt
        // reached the server.
        type(edit, R.id.etQQId, "01234");
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals("QQ格式错误，请重试 ", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("10002", Store.db.emp("C001", "MENTOR01").qqId);
    }

    // ---- 6. Change password

    private AE0102 changePassword() throws Exception {
        // The password screen is reached through the profile, then its edit screen.
        return tap(edit(myInfo("MENTOR01"), new Intent[1]), R.id.tvEditPwd, AE0102.class);
    }

    private static void submitPwd(AE0102 pwd, String old, String neu, String confirm) {
        type(pwd, R.id.etOldPwd, old);
        type(pwd, R.id.etNewPwd, neu);
        type(pwd, R.id.etConfirmPwd, confirm);
        pwd.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordThenTheNewOneLogsIn() throws Exception {
        AE0102 pwd = changePassword();
        submitPwd(pwd, "wrong99", "abc789", "abc789");
        // A wrong old password is only caught by the server, so its toast comes later and has to
        // be waited for.
        Ui.awaitToast("原密码错误");
        assertNull(shadowOf(pwd).getNextStartedActivity());

        submitPwd(pwd, "123456", "abc789", "abc789");
        // A successful change goes to the login screen, clears the stored token, and the new
        // password then works for a login.
        Ui.follow(pwd, AE0080.class);
        assertNull(prefs.getString("XQ_TOKEN", null));
        Session.login("C001", "MENTOR01", "abc789");
    }

    @Test
    public void passwordRulesRefuseBeforeSending() throws Exception {
        AE0102 pwd = changePassword();
        pwd.findViewById(R.id.tvSubmit).performClick();
        // With every field empty, each field's hint is set to its own error instead of a toast.
        assertEquals("旧密码不能为空", ((TextView) pwd.findViewById(R.id.etOldPwd)).getHint().toString());
        assertEquals("新密码不能为空", ((TextView) pwd.findViewById(R.id.etNewPwd)).getHint().toString());
        assertEquals("确认密码不能为空", ((TextView) pwd.findViewById(R.id.etConfirmPwd)).getHint().toString());
        // abc12 is too short at five characters, and abcdefg has no digit, so both break the 6 to
        // 20 digits-and-letters rule.
        submitPwd(pwd, "123456", "abc12", "abc12");
        assertEquals("新密码必须是由6-20位的数字和字母组成", ShadowToast.getTextOfLatestToast());
        submitPwd(pwd, "123456", "abcdefg", "abcdefg");
        assertEquals("新密码必须是由6-20位的数字和字母组成", ShadowToast.getTextOfLatestToast());
        // The confirmation is checked by the same rule before being compared; 789 is too short,
        // while abc780 passes the rule but differs.
        submitPwd(pwd, "123456", "abc789", "789");
        assertEquals("确认密码必须是由6-20位的数字和字母组成", ShadowToast.getTextOfLatestToast());
        submitPwd(pwd, "123456", "abc789", "abc780");
        assertEquals("新密码和确认密码必须相同", ShadowToast.getTextOfLatestToast());
        // Equal old and new passwords are refused on the device, whatever the server holds.
        submitPwd(pwd, "abc789", "abc789", "abc789");
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        // Half a second of looper time gives any stray request a chance to start a screen; none
        // may, and the stored password stays 123456.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(pwd).getNextStartedActivity());
        assertEquals("123456", Store.db.emp("C001", "MENTOR01").password);
    }

    // ---- 7. Feedback

    @Test
    public void feedbackNeedsBothFieldsAndIsStored() throws Exception {
        AE0071 feedback = tap(mine("MENTOR01"), R.id.tvFeedback, AE0071.class);
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("反馈意见不能为空", ((TextView) feedback.findViewById(R.id.etFeedbackWords)).getHint().toString());
        assertEquals("联系方式不能为空", ((TextView) feedback.findViewById(R.id.etContract)).getHint().toString());
        type(feedback, R.id.etFeedbackWords, "周报页面希望能按学生筛选");
        feedback.findViewById(R.id.tvSubmit).performClick();
        // With the contact still empty, nothing may reach the store even after the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Store.db.feedback.isEmpty());

        type(feedback, R.id.etContract, "13800000002");
        feedback.findViewById(R.id.tvSubmit).performClick();
        Ui.await(feedback::isFinishing);
        assertEquals(1, Store.db.feedback.size());
        assertEquals("周报页面希望能按学生筛选", Store.db.feedback.get(0).get("feedbackWords").getAsString());
        assertEquals("13800000002", Store.db.feedback.get(0).get("contract").getAsString());
        // The organisation and user names were never typed; the app fills them from the logged-in
        // session.
        assertEquals("蓝海软件有限公司", Store.db.feedback.get(0).get("orgNm").getAsString());
        assertEquals("李娜", Store.db.feedback.get(0).get("userNm").getAsString());
    }

    // ---- 8. About us

    @Test
    public void aboutUsShowsTheText() throws Exception {
        AE0072 about = tap(mine("MENTOR01"), R.id.tvAbout, AE0072.class);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        String desc = Store.db.about.get(0).get("aboutDesc").getAsString();
        // The about text comes from the server, so the wait ends when the page matches the store's
        // first entry.
        Ui.await(() -> desc.equals(text(about, R.id.tvAboutUs)));
    }

    // ---- 9. Clear the cache

    @Test
    public void clearCacheDeletesCachedFilesButNotHeadPhotos() throws Exception {
        AE0070 mine = mine("MENTOR01");
        File cached = new File(FileUtil.getTempDocPath("r1"), "weekly.pdf");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        File head = new File(FileUtil.getCacheRootPath(), "emp_c001_mentor01.png");
        // The head photo downloads in the background; it must exist before clearing so keeping it
        // proves something.
        Ui.await(head::exists);
        mine.findViewById(R.id.tvClearCache).performClick();
        press("确定要清除应用缓存(不含下载的资源)吗?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertTrue(head.exists());
    }

    // ---- 10. My downloads

    private static File put(String dir, String name, byte[] bytes) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void myDownloadsListOpenShowProgressAndDelete() throws Exception {
        Session.login("C001", "MENTOR01");
        // The server holds 40000 bytes while the local copy has only the first 1000, so the
        // service has the rest to fetch.
        byte[] pdf = new byte[40000];
        Arrays.fill(pdf, (byte) 'x');
        Store.db.save("/docs/u/report.pdf", pdf);
        File doc = put(FileUtil.getDlDocRootPath("C001", "MENTOR01"), "report.pdf", Arrays.copyOf(pdf, 1000));
        File notes = put(FileUtil.getDlDocRootPath("C001", "MENTOR01"), "notes.doc", new byte[10]);
        put(FileUtil.getDlImagePath("C001", "MENTOR01", "r1"), "photo.png", Store.db.read("/docs/photo/stu_st001.png"));
        File video = put(FileUtil.getDlVideoPath("C001", "MENTOR01", "r2"), "clip.mp4", new byte[2048]);

        AE0070 mine = Robolectric.buildActivity(AE0070.class).setup().get();
        AE0073 downloads = tap(mine, R.id.llMyDownLoad, AE0073.class);
        ListView list = downloads.findViewById(R.id.smlvListMyDownload);
        // Four files across the document, image and video folders give four rows, with report.pdf
        // at 1, the picture at 2 and the clip at 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("report.pdf", text(row(list, 1), R.id.tvDlCollTitle));
        assertEquals("文档", text(row(list, 1), R.id.tvResFileType));
        assertEquals("图片", text(row(list, 2), R.id.tvResFileType));
        assertEquals("视频", text(row(list, 3), R.id.tvResFileType));
        // 2048 bytes show as 2KB.
        assertEquals("2KB", text(row(list, 3), R.id.tvFileSize));
        assertEquals(DateUtil.changeDateToString(DateUtil.getNow(), "yyyy-MM-dd"), text(row(list, 3), R.id.tvDlCollDate));

        list.performItemClick(row(list, 1), 1, 1);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(doc), open.getData());
        // Opening a document row starts a viewer with the MIME type taken from its extension.
        assertEquals("application/pdf", open.getType());

        // the download of report.pdf goes on in the service while the list shows
        Intent start = new Intent(app, DownloadService.class).putExtra("url", Session.SERVER + "/docs/u/report.pdf")
                .putExtra("localfileDir", FileUtil.getDlDocRootPath("C001", "MENTOR01")).putExtra("fileName", "report.pdf");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
        service.startCommand(0, 1);
        // The service works on another thread, so the test polls for up to 15 seconds until it
        // stops itself.
        long end = System.currentTimeMillis() + 15000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        boolean progressShown = false;
        // Running one main-looper task at a time catches the moment row 1 shows a percentage and a
        // visible bar, which a single idle would run past.
        while (!progressShown && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            View row = row(list, 1);
            progressShown = text(row, R.id.tvFileSize).endsWith("%")
                    && row.findViewById(R.id.pbProcess).getVisibility() == View.VISIBLE;
        }
        assertTrue(progressShown);
        shadowOf(Looper.getMainLooper()).idle();
        // When every posted update has run, the bar is hidden again and the file holds all 40000
        // bytes.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.pbProcess).getVisibility());
        assertArrayEquals(pdf, Files.readAllBytes(doc.toPath()));

        // Deleting row 0 removes notes.doc and leaves report.pdf; the rows then shift, so the clip
        // moves to position 2.
        swipeOpenAndTapDelete(list, 0);
        press("确定删除吗?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(notes.exists());
        assertTrue(doc.exists());
        swipeOpenAndTapDelete(list, 2);
        press("确定删除吗?", DialogInterface.BUTTON_POSITIVE);
        // Deleting the clip removes its whole folder, leaving two rows.
        assertFalse(video.getParentFile().exists());
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Swipes the row to the left as a finger does and taps the delete button of its menu. */
    private static void swipeOpenAndTapDelete(ListView list, int position) {
        // Idling first lays the list out, so its children and their positions are real.
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, not from the adapter's start.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        // Pressing 10 pixels from the right edge and lifting at x 10 after 100 ms reads as a quick
        // swipe to the left that opens the row's menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        // The menu is the row's second child and its first button deletes.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
    }

    // ---- 11. Notices

    @Test
    public void pushedNoticesAreStoredCountedListedAndDeleted() throws Exception {
        Session.login("C001", "MENTOR01");
        JPushInterface.pushMessage(app, "实习周报提醒", "请于本周五前批阅周报");
        JPushInterface.pushMessage(app, "系统通知", "平台将于周六维护");
        shadowOf(Looper.getMainLooper()).idle();
        // Each pushed message raises the static unread count, so two pushes give 2.
        assertEquals(2, NotificationApplication.numOfNotReadNotices);
        AE0010 home = Robolectric.buildActivity(AE0010.class).setup().get();
        assertEquals("2", text(home, R.id.tvMyNoticeNum));
        AE0070 mine = tap(home, R.id.rlMe, AE0070.class);
        assertEquals("2", text(mine, R.id.tvNoticeNum));

        AE0090 notices = tap(mine, R.id.rlNotice, AE0090.class);
        // Opening the notice list marks everything read.
        assertEquals(0, NotificationApplication.numOfNotReadNotices);
        ListView list = notices.findViewById(R.id.lvNotice);
        assertEquals(2, list.getAdapter().getCount());
        // Notices are listed newest first, so the second push is row 0.
        assertEquals("系统通知", text(row(list, 0), R.id.tvNoticeTitle));
        assertEquals("请于本周五前批阅周报", text(row(list, 1), R.id.tvNoticeContent));
        assertTrue(text(row(list, 0), R.id.tvCreateDt).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        row(list, 0).findViewById(R.id.ibDel).performClick();
        press("确定删除消息吗?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("实习周报提醒", text(row(list, 0), R.id.tvNoticeTitle));

        notices.findViewById(R.id.ibAddOrEdit).performClick();
        press("确定删除全部消息吗?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tvNull).getVisibility());
        // A fresh notice screen also finds no notices, so the deletions were saved and not only
        // removed from the list.
        AE0090 again = Robolectric.buildActivity(AE0090.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.lvNotice).getVisibility());
    }

    // ---- 12. Log out

    @Test
    public void logOutClearsTheSessionAsAnExpiredTokenDoes() throws Exception {
        AE0070 mine = mine("MENTOR01");
        mine.findViewById(R.id.rlExit).performClick();
        press("确定退出登录吗?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(AE0080.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs.getString("XQ_TOKEN", null));
        assertNull(prefs.getString("UserCmpDto", null));
        // Logging out also clears the push tags registered for this user.
        assertTrue(JPushInterface.getTags(app).isEmpty());

        AE0070 again = mine("MENTOR01");
        // Clearing the server's sessions makes the stored token invalid, standing for an expired
        // token.
        Store.db.sessions.clear();
        again.findViewById(R.id.rlUserInfo).performClick();
        AE0100 info = Ui.follow(again, AE0100.class);
        // The info screen's request fails on the token and leads to the login screen, clearing the
        // same preferences as logging out.
        Ui.follow(info, AE0080.class);
        assertNull(prefs.getString("XQ_TOKEN", null));
        assertNull(prefs.getString("XQ_EMP_ID", null));
    }

    @Test
    public void theScreenOpenedAfterLogOutStartsLocationAgain() throws Exception {
        AE0070 mine = mine("MENTOR01");
        mine.findViewById(R.id.rlExit).performClick();
        press("确定退出登录吗?", DialogInterface.BUTTON_POSITIVE);
        Ui.follow(mine, AE0080.class);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The login screen opened after logging out must register location listeners again.
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    /** A camera that another app holds, or that the user has not permitted. */
    @Implements(Camera.class)
    public static class BusyCamera {
        @Implementation
        protected static Camera open() {
            // Camera.open in this shadow throws as a busy or forbidden camera does; @Config limits
            // it to the one test that asks for it.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatCannotOpenIsReported() {
        CommonScan scanner = Robolectric.buildActivity(CommonScan.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The scanner reports the failure in an alert rather than crashing.
        assertTrue(dialog("\u65e0\u6cd5\u6253\u5f00\u76f8\u673a").isShowing());
    }

    @Test
    public void myDownloadsShowSizesInHundredthsOfAMegabyte() throws Exception {
        Session.login("C001", "MENTOR01");
        // (1024 + 50) * 1024 = 1099776 bytes is about 1.0488 MB, shown as 1.04MB, which shows the
        // figure is cut to hundredths, not rounded.
        put(FileUtil.getDlDocRootPath("C001", "MENTOR01"), "a.pdf", new byte[(1024 + 50) * 1024]);
        // One byte under 2 MB shows as 1.99MB rather than 2.00MB, for the same reason.
        put(FileUtil.getDlDocRootPath("C001", "MENTOR01"), "b.pdf", new byte[2 * 1024 * 1024 - 1]);
        AE0073 downloads = tap(Robolectric.buildActivity(AE0070.class).setup().get(), R.id.llMyDownLoad, AE0073.class);
        ListView list = downloads.findViewById(R.id.smlvListMyDownload);
        // Rows are found by title, so the checks do not depend on the list's order.
        List<String> titles = Ui.column(list, R.id.tvDlCollTitle);
        assertEquals("1.04MB", text(row(list, titles.indexOf("a.pdf")), R.id.tvFileSize));
        assertEquals("1.99MB", text(row(list, titles.indexOf("b.pdf")), R.id.tvFileSize));
    }

    // ---- 13. Update prompt, notice rows, picked image and running downloads, again

    @Test
    public void updatePromptShowsOncePerDay() throws Exception {
        LongSupplier prompts = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "发现新版本,请前往更新！".contentEquals(shadowOf((AlertDialog) d).getMessage())).count();
        homeWithNewVersion();
        assertEquals(1, prompts.getAsLong());
        homeWithNewVersion();
        assertEquals(1, prompts.getAsLong());
    }

    @Test
    public void titleShowsAgainInARowReusedFromAnUntitledNotice() throws Exception {
        Session.login("C001", "MENTOR01");
        JPushInterface.pushMessage(app, "系统通知", "平台将于周六维护");
        // A notice without a title is pushed last, so it shows first with its title hidden.
        JPushInterface.pushMessage(app, null, "请于本周五前批阅周报");
        shadowOf(Looper.getMainLooper()).idle();
        AE0090 notices = Robolectric.buildActivity(AE0090.class).setup().get();
        ListView list = notices.findViewById(R.id.lvNotice);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvNoticeTitle).getVisibility());
        row(list, 0).findViewById(R.id.ibDel).performClick();
        press("确定删除消息吗?", DialogInterface.BUTTON_POSITIVE);
        // After the untitled notice is deleted, the remaining titled notice is drawn in the same
        // child view, which must show its title again.
        assertEquals("系统通知", text(list.getChildAt(0), R.id.tvNoticeTitle));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvNoticeTitle).getVisibility());
    }

    @Test
    public void pickedImageMissingFromTheMediaStoreKeepsTheScreen() throws Exception {
        AE0101 edit = edit(myInfo("MENTOR01"), new Intent[1]);
        // an image the media store has no row for
        Uri image = Uri.parse("content://media/external/images/media/7");
        edit.findViewById(R.id.llUserPhoto).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        type(edit, R.id.etPosition, "测试主管");
        edit.findViewById(R.id.tvSubmit).performClick();
        Ui.await(edit::isFinishing);
        // The screen still saves the other changes and finishes despite the unresolved image.
        assertEquals("测试主管", Store.db.emp("C001", "MENTOR01").postNm);
    }

    @Test
    public void deletingARunningDownloadStopsThatOneOnly() throws Exception {
        Session.login("C001", "MENTOR01");
        String dir = FileUtil.getDlDocRootPath("C001", "MENTOR01");
        // The service is created but not started, so its lists can be filled by reflection to
        // stand for downloads in progress.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // two downloads under way in the service, b.pdf queued before a.pdf
        List<DownloadUtil> tasks = ReflectionHelpers.getField(service.get(), "mDownloadUtils");
        List<String> files = ReflectionHelpers.getField(service.get(), "mDownloadList");
        for (String name : new String[] {"b.pdf", "a.pdf"}) {
            Store.db.save("/docs/u/" + name, new byte[40000]);
            files.add(put(dir, name, new byte[10]).getPath());
            // b.pdf is added first; each file's local copy is only 10 bytes while the server holds
            // 40000.
            tasks.add(new DownloadUtil(dir, name, Session.SERVER + "/docs/u/" + name, app));
        }
        // Binding to the service hands the downloads screen this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(null));
        AE0073 downloads = tap(mine("MENTOR01"), R.id.llMyDownLoad, AE0073.class);
        // A 10 percent progress report for the first file in the list marks b.pdf as running on
        // the screen.
        ReflectionHelpers.callInstanceMethod(service.get(), "sendProgress",
                ReflectionHelpers.ClassParameter.from(int.class, 10),
                ReflectionHelpers.ClassParameter.from(String.class, files.get(0)));
        ListView list = downloads.findViewById(R.id.smlvListMyDownload);
        swipeOpenAndTapDelete(list, 0);
        press("确定删除吗?", DialogInterface.BUTTON_POSITIVE);
        // Deleting row 0, a.pdf here as the assertions show, drops only its entry, so the list
        // goes from two files to one and b.pdf stays.
        Ui.await(() -> files.size() == 1);
        assertEquals(new File(dir, "b.pdf").getPath(), files.get(0));
        assertFalse(new File(dir, "a.pdf").exists());
        assertTrue(new File(dir, "b.pdf").exists());
    }

    @Test
    public void headPhotoThatCannotBeUploadedIsReported() throws Exception {
        AE0101 edit = edit(myInfo("MENTOR01"), new Intent[1]);
        File photo = new File(app.getFilesDir(), "head.png");
        Files.write(photo.toPath(), Store.db.read("/docs/photo/stu_st001.png"));
        edit.findViewById(R.id.llUserPhoto).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The upload fails with the server stopped; restarting it in finally leaves it running for
        // later tests even if the wait fails.
        BackendServer.stop();
        try {
            edit.findViewById(R.id.tvSubmit).performClick();
            Ui.awaitToast("头像设置失败，请稍后再试");
        } finally {
            BackendServer.start();
        }
    }
}
