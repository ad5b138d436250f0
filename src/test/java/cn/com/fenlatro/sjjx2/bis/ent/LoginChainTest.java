/*
 * Covers the start of the app under Robolectric against BackendServer: the launcher AdActivity
 * opens the login screen AE0080, where a school and a company are chosen in child screens, an
 * account logs in and AE0010 shows the home tiles. Child screens are built by hand from the intent
 * the login screen started, and their result is passed back with Ui.returnResult, so the steps
 * must run in that order. Choosing a school writes serverUrl into the default SharedPreferences,
 * and a login writes the employee, company and token there; tests read them through the prefs
 * field. Other tests cover the paged company picker, the agreement, the password reset by SMS code
 * and failed calls.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0010;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0072;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0080;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0080ChooseCmp;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0080ChooseSchool;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0081;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0082;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AdActivity;

/** Issue "Build, CI, README and start": the launcher, the login chain and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    /**
     * Default SharedPreferences of the application, where the screens keep serverUrl and the XQ_
     * login keys; set again in setUp for each test.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        BackendServer.start();
        // Tests add companies and schools and change passwords in Store.db, and count on the reset
        // data, so it is reset before each test.
        BackendServer.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The launcher opens the login screen, which lists the schools from initSch. */
    private AE0080 open() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        return Ui.follow(ad, AE0080.class);
    }

    /** Picks the first school on the login screen, as the user does. */
    private void chooseFirstSchool(AE0080 login) {
        // The school list from initSch may not be loaded yet, so the label is clicked again on
        // each check until a start is queued; peekNextStartedActivity leaves that intent for
        // Ui.awaitStarted to take.
        Ui.await(() -> {
            login.findViewById(R.id.tvSelectSch).performClick();
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        Intent toSchool = Ui.awaitStarted(login);
        // The child screen is built from the exact intent the login screen started, so its result
        // can be returned for that request.
        AE0080ChooseSchool school = Robolectric.buildActivity(AE0080ChooseSchool.class, toSchool).setup().get();
        ListView schools = school.findViewById(R.id.lvSchoolNm);
        assertEquals(Store.db.schools.size(), schools.getAdapter().getCount());
        // Clicking an item finishes the school screen, which the next line checks, before its
        // result goes back to the login screen.
        schools.performItemClick(schools.getAdapter().getView(0, null, schools), 0, 0);
        assertTrue(school.isFinishing());
        Ui.returnResult(login, toSchool, school);
    }

    /** Picks the first school and the company with this name, as the user does. */
    private void chooseSchoolAndCompany(AE0080 login, String cmpNm) {
        chooseFirstSchool(login);
        assertEquals("http://" + Store.db.schools.get(0).appWsUrl, prefs.getString("serverUrl", null));

        login.findViewById(R.id.tvSelectCmp).performClick();
        Intent toCmp = Ui.awaitStarted(login);
        AE0080ChooseCmp cmp = Robolectric.buildActivity(AE0080ChooseCmp.class, toCmp).setup().get();
        ((EditText) cmp.findViewById(R.id.etCmpNm)).setText(cmpNm);
        cmp.findViewById(R.id.tvSearch).performClick();
        ListView rows = ((PullToRefreshListView) cmp.findViewById(R.id.lvCmp)).getRefreshableView();
        // The search must match exactly one company, so row 0 is the one whose name is then
        // expected on the login screen.
        Ui.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Ui.returnResult(login, toCmp, cmp);
        assertEquals(cmpNm, ((TextView) login.findViewById(R.id.tvSelectCmp)).getText().toString());
    }

    private void typeAndLogin(AE0080 login, String empId, String pwd) {
        ((EditText) login.findViewById(R.id.etEmpId)).setText(empId);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensHome() {
        AE0080 login = open();
        // A login with every field empty is refused, and each field gets an error hint instead of
        // a toast.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("\u5b66\u6821\u4e0d\u80fd\u4e3a\u7a7a", ((TextView) login.findViewById(R.id.tvSelectSch)).getHint().toString());
        assertEquals("\u4f01\u4e1a\u4e0d\u80fd\u4e3a\u7a7a", ((TextView) login.findViewById(R.id.tvSelectCmp)).getHint().toString());
        assertEquals("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a", ((TextView) login.findViewById(R.id.etEmpId)).getHint().toString());
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", ((TextView) login.findViewById(R.id.etPassword)).getHint().toString());

        chooseSchoolAndCompany(login, Store.db.cmp("C001").cmpNm);
        // Lower-case "mentor01" is accepted as the id: the wrong password gives a toast and no
        // screen, and the right one is then stored as "MENTOR01".
        typeAndLogin(login, "mentor01", "wrong1");
        Ui.awaitToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        typeAndLogin(login, "mentor01", "123456");
        AE0010 home = Ui.follow(login, AE0010.class);
        assertEquals("MENTOR01", prefs.getString("XQ_EMP_ID", null));
        assertEquals("C001", prefs.getString("XQ_CMP_ID", null));
        // The stored token must be a live session in the store, not just any non-null value.
        assertTrue(Store.db.sessions.containsKey(prefs.getString("XQ_TOKEN", null)));
        assertEquals(List.of("日报", "周报", "月报", "留言板", "通讯录", "师生交流"), tiles(home));
    }

    @Test
    public void storedSessionGoesHomeWhichLogsInAgain() throws Exception {
        // Session.login stores a token before the launcher runs, so the login screen skips the
        // form and opens home directly.
        Session.login("C001", "ADMIN01");
        String firstToken = prefs.getString("XQ_TOKEN", null);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AE0080 login = open();
        AE0010 home = Ui.follow(login, AE0010.class);
        // Home logs in again and replaces the token; the wait ends when XQ_TOKEN differs from the
        // first token, and the new one must be a live session.
        Ui.await(() -> !firstToken.equals(prefs.getString("XQ_TOKEN", firstToken)));
        assertTrue(Store.db.sessions.containsKey(prefs.getString("XQ_TOKEN", null)));
        assertEquals(List.of("招聘", "师生交流"), tiles(home));

        GridView grid = home.findViewById(R.id.gvButton);
        // The first tile of this account opens AE0020, named by string because that class is not
        // imported.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("cn.com.fenlatro.sjjx2.bis.ent.ent.AE0020",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ibScan).performClick();
        assertEquals(CommonScan.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rlMe).performClick();
        assertEquals("cn.com.fenlatro.sjjx2.bis.ent.ent.AE0070",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The company picker searched for the twelve companies 测试分页企业0-11: their first page of ten is shown. */
    private AE0080ChooseCmp pagedCompanyPicker() {
        // Twelve companies under the first school give a first page of ten and a second of two.
        for (int i = 0; i < 12; i++) {
            Store.Company c = new Store.Company();
            c.cmpId = "X" + i;
            c.cmpNm = "测试分页企业" + i;
            c.schId = Store.db.schools.get(0).schId;
            Store.db.companies.add(c);
        }
        // No school is chosen here, so serverUrl is set directly to Session.SERVER; commit makes
        // it stored before the picker starts.
        prefs.edit().putString("serverUrl", Session.SERVER).commit();
        AE0080ChooseCmp cmp = Robolectric.buildActivity(AE0080ChooseCmp.class).setup().get();
        PullToRefreshListView list = cmp.findViewById(R.id.lvCmp);
        ListView rows = list.getRefreshableView();
        // The picker loads a first page of ten before any search; the search's wait also checks
        // that the first row starts with the search prefix, so it does not pass on the old page.
        Ui.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        ((EditText) cmp.findViewById(R.id.etCmpNm)).setText("测试分页");
        cmp.findViewById(R.id.tvSearch).performClick();
        Ui.await(() -> rows.getAdapter().getCount() == 10
                && ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString().startsWith("测试分页"));
        return cmp;
    }

    @Test
    public void companyPickerSearchesByNameAndLoadsMorePagesOnPullUp() {
        AE0080ChooseCmp cmp = pagedCompanyPicker();
        PullToRefreshListView list = cmp.findViewById(R.id.lvCmp);
        ListView rows = list.getRefreshableView();
        // Pulling up fetches the second page of two, giving 12 rows.
        list.pullFromEnd();
        Ui.await(() -> rows.getAdapter().getCount() == 12);

        ((EditText) cmp.findViewById(R.id.etCmpNm)).setText("没有这个企业");
        cmp.findViewById(R.id.tvSearch).performClick();
        TextView noData = cmp.findViewById(R.id.tvNoData);
        // A search with no match shows the no-data text instead of rows.
        Ui.await(() -> "没有找到企业".contentEquals(noData.getText()));
    }

    @Test
    public void agreementOpensFromLoginOnceSchoolIsChosen() {
        AE0080 login = open();
        chooseSchoolAndCompany(login, Store.db.cmp("C001").cmpNm);
        // The agreement link is used only after a school is chosen, since it reads from the
        // school's server.
        login.findViewById(R.id.tvProtocol).performClick();
        AE0072 agreement = Ui.follow(login, AE0072.class);
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.tvTitle)).getText().toString());
        String text = agreementText();
        Ui.await(() -> text.contentEquals(((TextView) agreement.findViewById(R.id.tvAboutUs)).getText()));
    }

    private static String agreementText() {
        // The expected text is the about entry with aboutId "2" in the store; get() fails the test
        // if no such entry exists.
        return Store.db.about.stream().filter(a -> "2".equals(a.get("aboutId").getAsString()))
                .findFirst().get().get("aboutDesc").getAsString();
    }

    @Test
    public void lostPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        AE0080 login = open();
        chooseSchoolAndCompany(login, Store.db.cmp("C001").cmpNm);
        ((EditText) login.findViewById(R.id.etEmpId)).setText("MENTOR01");
        login.findViewById(R.id.tvForgetPass).performClick();
        AE0081 sms = Ui.follow(login, AE0081.class);
        // The phone number of MENTOR01 is shown masked, keeping only its first three and last four
        // digits.
        assertEquals("138****0002", ((TextView) sms.findViewById(R.id.tvPhoneNumber)).getText().toString());

        sms.findViewById(R.id.bConfremButton).performClick();
        Ui.await(() -> !Store.db.smsCodes.isEmpty() && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
        assertTrue(((TextView) sms.findViewById(R.id.bConfremButton)).getText().toString().contains("秒后可重新发送"));
        // The sent code is the second element of the first smsCodes value; the store holds one
        // entry after this single send.
        String code = Store.db.smsCodes.values().iterator().next()[1];

        ((EditText) sms.findViewById(R.id.etNumber)).setText("000000".equals(code) ? "111111" : "000000");
        sms.findViewById(R.id.btnNextStep).performClick();
        Ui.awaitToast("验证码错误请重试");
        assertNull(shadowOf(sms).getNextStartedActivity());

        ((EditText) sms.findViewById(R.id.etNumber)).setText(code);
        sms.findViewById(R.id.btnNextStep).performClick();
        AE0082 reset = Ui.follow(sms, AE0082.class);

        EditText newPwd = reset.findViewById(R.id.etNewPwd);
        EditText repeat = reset.findViewById(R.id.etRepeatPwd);
        reset.findViewById(R.id.btnFinish).performClick();
        assertEquals("新密码不能为空", newPwd.getHint().toString());
        // "abc12" has five characters, below the 6 to 20 length rule, so the length toast shows.
        newPwd.setText("abc12");
        reset.findViewById(R.id.btnFinish).performClick();
        assertEquals("新密码必须是由6-20位的数字和字母组成", ShadowToast.getTextOfLatestToast());
        newPwd.setText("abc123");
        repeat.setText("abc124");
        reset.findViewById(R.id.btnFinish).performClick();
        assertEquals("新密码和确认密码必须相同", ShadowToast.getTextOfLatestToast());
        repeat.setText("abc123");
        reset.findViewById(R.id.btnFinish).performClick();
        AE0080 again = Ui.follow(reset, AE0080.class);

        chooseSchoolAndCompany(again, Store.db.cmp("C001").cmpNm);
        typeAndLogin(again, "MENTOR01", "abc123");
        Ui.follow(again, AE0010.class);
        // The login with "abc123" succeeding and the stored password no longer being "123456" show
        // the reset reached the store.
        assertNotEquals("123456", Store.db.emp("C001", "MENTOR01").password);
    }

    private static List<String> tiles(AE0010 home) {
        GridView grid = home.findViewById(R.id.gvButton);
        List<String> out = new ArrayList<>();
        // Each tile's label is read from a fresh view made by the adapter, with no recycling.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textEmploy)).getText().toString());
        }
        return out;
    }

    /** A call that reaches no server, or runs without a network, ends with one error toast and no loading dialog. */
    @Test
    public void callWithoutServerOrNetworkShowsOneToastAndDropsTheLoadingDialog() {
        // Port 1 on the loopback address gets no server, so the first call fails to connect.
        prefs.edit().putString("serverUrl", "http://127.0.0.1:1").commit();
        Robolectric.buildActivity(AE0080ChooseCmp.class).setup();
        // The loading dialog must have been shown and then dismissed, and the failure must give
        // exactly one toast.
        Ui.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        // Clears the first screen's dialog so getLatestDialog below refers only to the second
        // screen's.
        ShadowDialog.reset();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Robolectric.buildActivity(AE0080ChooseCmp.class).setup();
        Ui.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("似乎已断开与互联网的连接。", ShadowToast.getTextOfLatestToast());
    }

    /** A failed pull (the server's store breaks: a company without a name) leaves the next pull asking for the same page. */
    @Test
    public void companyPickerPullsAFailedPageAgain() {
        AE0080ChooseCmp cmp = pagedCompanyPicker();
        PullToRefreshListView list = cmp.findViewById(R.id.lvCmp);
        ListView rows = list.getRefreshableView();
        // A company with no fields set makes the server fail while building the next page.
        Store.Company broken = new Store.Company();
        Store.db.companies.add(broken);
        list.pullFromEnd();
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("系统错误"));
        Store.db.companies.remove(broken);
        // The retry must ask for the failed second page, so the list grows from 10 to 12 once the
        // broken company is removed.
        list.pullFromEnd();
        Ui.await(() -> rows.getAdapter().getCount() == 12);
    }

    @Test
    public void schoolAddressWithTheSecureSchemeIsStoredAsGiven() {
        Store.School first = Store.db.schools.get(0);
        first.appWsUrl = "https://" + first.appWsUrl;
        AE0080 login = open();
        chooseFirstSchool(login);
        assertEquals(first.appWsUrl, prefs.getString("serverUrl", null));
    }
}
