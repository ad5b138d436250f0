/*
 * Robolectric tests for the address book (AE0050) and the chat conversation list against
 * BackendServer, Store and JMessageClient. Each test runs after setUp starts and resets the
 * backend. The rows helper waits for the list adapter to reach a count, install registers a
 * launchable package, and confirm checks and accepts the latest dialog. The tests cover copying
 * contact ids and opening WeChat, placing calls with and without permission or a number, the empty
 * lists, and which conversations and latest messages are shown.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import static cn.com.fenlatro.sjjx2.bis.ent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Store;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0050;
import cn.com.fenlatro.sjjx2.bis.ent.ent.ConversationListActivity;
import cn.jpush.im.android.api.JMessageClient;

/** Issue 8: the address book (AE0050, ws0050.getEmpList) and the teacher-student chat list. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookChatTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the server started and reset.
        BackendServer.start();
        BackendServer.reset();
    }

    /** The address book's rows once they have arrived. */
    private static List<View> rows(AE0050 book, int count) {
        // The rows live in the ListView inside the PullToRefreshListView; the adapter arrives
        // asynchronously, so the helper waits for the expected count.
        ListView list = ((PullToRefreshListView) book.findViewById(R.id.lvInternshipApplication)).getRefreshableView();
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Passes a null convertView so each row is built fresh from the adapter.
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    /** The host's part: an app with a launcher screen is installed. */
    private static void install(String pkg) {
        // Registers the package with a MAIN/LAUNCHER activity, so lookups for the app's launch
        // screen find it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static void confirm(String message) {
        // Checks the newest dialog's message, presses its positive button and idles the main
        // looper so work posted by the click runs before the next assertion.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressBookShowsTeachersCopiesOpensWeChatAndCalls() throws Exception {
        // Contacts for C001/MENTOR01 are two teachers; the second has no QQ or WeChat and shows
        // the "暂未设置" placeholder.
        Session.login("C001", "MENTOR01");
        AE0050 book = Ui.fromHome("通讯录", AE0050.class);
        List<View> rows = rows(book, 2);
        View sun = rows.get(0);
        assertEquals(List.of("孙老师", "20001", "sunls01"),
                List.of(text(sun, R.id.mtvName), text(sun, R.id.mtvQQNum), text(sun, R.id.mtvWeChatNum)));
        assertEquals(List.of("吴老师", "暂未设置", "暂未设置"), List.of(text(rows.get(1), R.id.mtvName),
                text(rows.get(1), R.id.mtvQQNum), text(rows.get(1), R.id.mtvWeChatNum)));

        // A short click on the QQ number only shows a hint toast; copying needs a long click.
        sun.findViewById(R.id.mtvQQNum).performClick();
        assertEquals("请长按复制", ShadowToast.getTextOfLatestToast());

        // WeChat must be installed before the long click, or only the "not installed" toast
        // appears.
        install("com.tencent.mm");
        sun.findViewById(R.id.mtvWeChatNum).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) book.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sunls01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到粘贴板", ShadowToast.getTextOfLatestToast());
        // Two confirmations in a row must be accepted before WeChat's launch activity is started.
        confirm("是否前往微信添加好友？");
        confirm("习行想要打开微信？");
        assertEquals("com.tencent.mm", shadowOf(book).getNextStartedActivity().getComponent().getPackageName());

        // With the permission granted, the click shows a dialog titled with the number instead of
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sun.findViewById(R.id.mtvPhoneNum).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13700000001", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void withoutTheAppsOrThePhonePermissionNothingIsOpened() throws Exception {
        Session.login("C001", "MENTOR01");
        AE0050 book = Robolectric.buildActivity(AE0050.class).setup().get();
        View sun = rows(book, 2).get(0);
        // Keeps the newest dialog at this point; the later assertSame checks prove no new dialog
        // opened.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        sun.findViewById(R.id.mtvQQNum).performLongClick();
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        sun.findViewById(R.id.mtvWeChatNum).performLongClick();
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

        sun.findViewById(R.id.mtvPhoneNum).performClick();
        // Without CALL_PHONE, the click asks for that permission instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(book).getLastRequestedPermission().requestedPermissions[0]);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void emptyAddressBookSaysSo() throws Exception {
        Session.login("C002", "MENTOR02");
        // With every internship of C002 removed, the contact list comes back empty.
        Store.db.internships.removeIf(i -> "C002".equals(i.cmpId));
        AE0050 empty = Robolectric.buildActivity(AE0050.class).setup().get();
        TextView noData = empty.findViewById(R.id.tvNoData);
        // Waits for the placeholder text, since the list loads asynchronously.
        Ui.await(() -> "暂时没有联系人".contentEquals(noData.getText()));
        assertEquals(View.GONE, empty.findViewById(R.id.lvInternshipApplication).getVisibility());
    }

    @Test
    public void chatListsTheUsersConversationsWithTheirLatestMessage() throws Exception {
        Session.login("C001", "MENTOR01");
        // The JMessage user name is company id followed by employee id; two of the three messages
        // come from T001 and form one conversation.
        JMessageClient.register("C001MENTOR01", "123456", null);
        JMessageClient.login("C001MENTOR01", "123456", null);
        JMessageClient.receiveTextMessage("T001", "孙老师", "C001MENTOR01", "实习周报请按时批阅");
        JMessageClient.receiveTextMessage("ST001", "张伟", "C001MENTOR01", "李老师好");
        JMessageClient.receiveTextMessage("T001", "孙老师", "C001MENTOR01", "收到请回复");

        ConversationListActivity chat = Ui.fromHome("师生交流", ConversationListActivity.class);
        ListView list = chat.findViewById(R.id.lvConversation);
        // Collected into a set, so only contents are checked, not row order.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row, android.R.id.text1) + ":" + text(row, android.R.id.text2));
        }
        // T001's conversation shows its last message, and each sender appears once.
        assertEquals(Set.of("孙老师:收到请回复", "张伟:李老师好"), shown);
    }

    @Test
    public void chatWithoutConversationsOfTheUserSaysSo() throws Exception {
        Session.login("C002", "MENTOR02");
        JMessageClient.register("C002MENTOR02", "123456", null);
        JMessageClient.login("C002MENTOR02", "123456", null);
        // This message goes to another user, so MENTOR02 has no conversations.
        JMessageClient.receiveTextMessage("ST003", "陈静", "C001ADMIN01", "您好");

        ConversationListActivity chat = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvNoData).getVisibility());
        assertEquals("暂无会话", ((TextView) chat.findViewById(R.id.tvNoData)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.lvConversation).getVisibility());
    }

    @Test
    public void callingAContactWithoutAMobileNumberPlacesNoCall() throws Exception {
        Session.login("C001", "MENTOR01");
        // Clears the mobile number of teacher T002, who is the second row.
        Store.db.teachers.stream().filter(t -> "T002".equals(t.teaId)).findFirst().get().mobileNo = null;
        AE0050 book = Robolectric.buildActivity(AE0050.class).setup().get();
        View wu = rows(book, 2).get(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        wu.findViewById(R.id.mtvPhoneNum).performClick();
        // No dialog and no started activity mean no call is placed for a contact without a number.
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(book).getNextStartedActivity());
    }
}
