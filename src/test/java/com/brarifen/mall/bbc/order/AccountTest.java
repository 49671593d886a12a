/*
 * Drives the app's account flows end to end under Robolectric, through login, registration,
 * password recovery and change, the user centre, logout and auto-login. Each test starts
 * MainActivity, clicks through pages and checks three things together: the fragment on top of a
 * tab's back stack, the static AppState fields and the user_info preferences, and what the
 * MallApiServer from MallTestSupport.reset recorded or stores. The helpers at the bottom are the
 * shared steps. startMain records each controller in started for tearDown, top and openTab read a
 * tab's back stack, type and submitLogin fill forms, and verifyCode and sessionWorks talk to the
 * server. Asynchronous results are awaited with idleUntil under WAIT, and short idleFor pauses
 * follow clicks that only switch pages.
 */
package com.brarifen.mall.bbc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarifen.mall.bbc.LoadingActivity;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import stub.mallapi.MallApiServer;

/**
 * Account: login, register with an SMS code, password recovery and
 * change, the user centre and logout, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Time limit for each idleUntil wait; its result is asserted, so a flow that does not finish
     * in time fails the test instead of passing silently.
     */
    private static final long WAIT = 5000;

    /**
     * Replaced in setUp by MallTestSupport.reset, so each test reads the requests, SMS codes and
     * member data of its own run.
     */
    private MallApiServer server;
    /**
     * Every activity controller a test builds, through startMain or directly, so tearDown can take
     * each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
    }

    @After
    public void tearDown() {
        // Stopping the pages cancels their code countdown timers.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * With a wrong password the server's message is shown as a toast, AppState stays logged out
     * and the login page stays on the user tab (stack 4). The right password then replaces it with
     * the user centre, and the session is saved for auto-login while the password is kept neither
     * in preferences nor in AppState.
     */
    @Test
    public void loginShowsServerMsgForWrongPasswordThenUserCentreAndSession() {
        MainActivity main = startMain();
        UserLoginFragment login = openTab(main, R.id.tab_rb_e, UserLoginFragment.class);

        submitLogin(login, "testuser", "wrong-password");
        assertTrue(MallTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(AppState.loggedIn);
        assertSame(login, top(main, 4));

        submitLogin(login, "testuser", "test1234");
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
        View centre = top(main, 4).getView();
        assertEquals("testuser", ((TextView) centre.findViewById(R.id.phone)).getText().toString());
        assertEquals("普通会员", ((TextView) centre.findViewById(R.id.type)).getText().toString());
        // user_info is where login writes its state; SESSION_ID must equal the in-memory session
        // so that a restart can reuse it.
        SharedPreferences prefs = userInfo();
        assertEquals(AppState.session, prefs.getString("SESSION_ID", null));
        assertEquals("testuser", prefs.getString("USER_NAME", null));
        assertTrue(prefs.getBoolean("IS_AUTO", false));
        assertFalse(prefs.contains("USER_PASSWORD"));
        assertNull(AppState.userPassword);

        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        // Opening the cart tab makes a cart request; its session parameter shows that later
        // requests carry the new session, and the length check rules out both being empty.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("cart.get_cart") != null, WAIT));
        assertEquals(AppState.session, server.lastParams("cart.get_cart").get("session"));
        assertTrue(server.lastParams("cart.get_cart").get("session").length() > 0);
    }

    /**
     * Each bad input is refused with its own toast before any network call: an empty password, a
     * name under 3 characters, then a password under 4. Here login is opened from the cart tab, so
     * it sits on stack 3.
     */
    @Test
    public void loginFieldChecksRefuseBeforeAnyRequest() {
        MainActivity main = startMain();
        UserLoginFragment login = openTab(main, R.id.tab_rb_d, UserLoginFragment.class);

        submitLogin(login, "testuser", "");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "ab", "test1234");
        assertEquals("会员名称不能小于3位", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "testuser", "123");
        assertEquals("密码不能小于4位", ShadowToast.getTextOfLatestToast());
        // Gives any request sent by mistake time to reach the server before checking that
        // member.login was never called.
        MallTestSupport.idleFor(200);
        assertNull(server.lastParams("member.login"));
        assertSame(login, top(main, 3));
    }

    /**
     * When logged out, the home page's third quick-navigation button opens login on stack 0. A
     * successful login then continues to the coupon page instead of the user centre, and that page
     * loads coupons with the new session.
     */
    @Test
    public void loginFromHomeCouponButtonGoesOnToCoupons() {
        MainActivity main = startMain();
        main.findViewById(R.id.quick_navi3).performClick();
        MallTestSupport.idleFor(100);
        assertTrue(top(main, 0) instanceof UserLoginFragment);

        submitLogin((UserLoginFragment) top(main, 0), "testuser", "test1234");
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 0) instanceof UserCouponFragment, WAIT));
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("member.coupon.getlist") != null, WAIT));
        assertEquals(AppState.session, server.lastParams("member.coupon.getlist").get("session"));
    }

    /**
     * The SMS code is read from what the server recorded for the mobile. A wrong code is refused
     * without creating a member; the right one creates the member, logs in and leaves only the
     * user centre on the tab.
     */
    @Test
    public void registerWithCodeFromStandInLogsNewMemberIn() {
        MainActivity main = startMain();
        UserLoginFragment login = openTab(main, R.id.tab_rb_e, UserLoginFragment.class);
        login.getView().findViewById(R.id.btn_register).performClick();
        MallTestSupport.idleFor(100);
        UserRegisterFragment register = (UserRegisterFragment) top(main, 4);
        View page = register.getView();
        String mobile = "13912345678";

        type(page, R.id.et_mobilephone, mobile);
        page.findViewById(R.id.acquire_verification_code).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> server.lastSmsCode(mobile) != null, WAIT));
        TextView countdown = page.findViewById(R.id.reacquire_verification_code);
        // A label showing 110 to 119 seconds proves the countdown started after the code request.
        assertTrue(MallTestSupport.idleUntil(() -> countdown.getText().toString().matches("11\\d秒后重新发送"), WAIT));
        String code = server.lastSmsCode(mobile);

        type(page, R.id.et_psw, "abcd1234");
        type(page, R.id.et_repsw, "abcd1234");
        // Picks a code that always differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(page, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.btn_reg_now).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertNull(server.member(mobile));
        assertSame(register, top(main, 4));

        type(page, R.id.et_code, code);
        page.findViewById(R.id.btn_reg_now).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
        assertNotNull(server.member(mobile));
        assertTrue(AppState.loggedIn);
        assertEquals(mobile, AppState.userName);
        assertEquals(AppState.session, userInfo().getString("SESSION_ID", null));
        assertFalse(userInfo().contains("USER_PASSWORD"));
        assertNull(AppState.userPassword);
        assertEquals(mobile, ((TextView) top(main, 4).getView().findViewById(R.id.phone)).getText().toString());
        // Only one entry is left on the user tab, so the login and register pages were removed
        // rather than left under the centre.
        assertEquals(1, main.getBackStacks()[4].size());
    }

    /**
     * After the mobile's code is verified, the page returns to the same login page and the server
     * texts a new password, which then logs in.
     */
    @Test
    public void recoverSendsNewPasswordThatLogsIn() throws Exception {
        MainActivity main = startMain();
        UserLoginFragment login = openTab(main, R.id.tab_rb_e, UserLoginFragment.class);
        login.getView().findViewById(R.id.find_psw).performClick();
        MallTestSupport.idleFor(100);
        View page = top(main, 4).getView();
        verifyCode(page, "13800138000");
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) == login, WAIT));
        String sms = server.lastSms("13800138000");
        // Keeps only the digits of the SMS; the next assertion checks that they equal the password
        // the server now stores.
        String password = sms.replaceAll("\\D", "");
        assertEquals(password, server.member("testuser").getString("password"));

        submitLogin(login, "testuser", password);
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
    }

    /**
     * Changing the password first needs a code check, then the old and new passwords. Logout asks
     * for confirmation, ends the session on the server and clears local state, after which only
     * the new password works.
     */
    @Test
    public void changePasswordThenLogoutAndLoginWithNewOne() throws Exception {
        MainActivity main = startMain();
        logIn(main, "test1234");
        String oldSession = AppState.session;
        // Checked through a direct HTTP call, so that the later false result shows the session
        // ended on the server and not just in the app.
        assertTrue(sessionWorks(oldSession));
        View centre = top(main, 4).getView();

        centre.findViewById(R.id.rl_modify_psw).performClick();
        MallTestSupport.idleFor(100);
        verifyCode(top(main, 4).getView(), "13800138000");
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof ModifyPasswordFragment, WAIT));
        View modify = top(main, 4).getView();
        type(modify, R.id.et_oldpsw, "test1234");
        type(modify, R.id.et_newpsw, "newpass99");
        type(modify, R.id.et_newrepsw, "newpass99");
        modify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
        assertEquals("newpass99", server.member("testuser").getString("password"));

        ((UserFragment) top(main, 4)).getView().findViewById(R.id.btn_right).performClick();
        MallTestSupport.idleFor(100);
        assertTrue(top(main, 4) instanceof SettingFragment);
        top(main, 4).getView().findViewById(R.id.logout).performClick();
        // No logout request is sent until the dialog's positive button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertNull(server.lastParams("member.logout"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserLoginFragment, WAIT));
        assertEquals(oldSession, server.lastParams("member.logout").get("session"));
        assertNull(AppState.session);
        assertFalse(AppState.loggedIn);
        // After logout SESSION_ID holds an empty string instead of being removed, and auto-login
        // is off.
        assertEquals("", userInfo().getString("SESSION_ID", null));
        assertFalse(userInfo().getBoolean("IS_AUTO", true));
        assertFalse(sessionWorks(oldSession));

        UserLoginFragment login = (UserLoginFragment) top(main, 4);
        submitLogin(login, "testuser", "test1234");
        assertTrue(MallTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        submitLogin(login, "testuser", "newpass99");
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
    }

    /**
     * Each entry of the user centre pushes its page onto stack 4, and the back key returns to the
     * same centre fragment. The five order entries open UserOrderFragment with an actflag
     * argument, where the empty flag belongs to the all-orders entry; the password entry opens
     * PasswordRecoveryFragment with actflag security.
     */
    @Test
    public void userCentreEntriesOpenTheirPages() {
        MainActivity main = startMain();
        logIn(main, "test1234");
        UserFragment centre = (UserFragment) top(main, 4);
        View v = centre.getView();

        String[] flags = {"nopayed", "ship", "shipped", "comment", ""};
        int[] orderIds = {R.id.btn_wait_payorder, R.id.btn_wait_delivery, R.id.btn_wait_receive,
                R.id.btn_wait_comment, R.id.rl_all_order};
        for (int i = 0; i < flags.length; i++) {
            Fragment page = open(main, v.findViewById(orderIds[i]));
            assertTrue(page instanceof UserOrderFragment);
            assertEquals(flags[i], page.getArguments().getString("actflag"));
            back(main, centre);
        }
        assertTrue(open(main, v.findViewById(R.id.rl_coupon)) instanceof UserCouponFragment);
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.rl_fav)) instanceof FavoriteFragment);
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.rl_look_history)) instanceof HistoryFragment);
        back(main, centre);
        Fragment security = open(main, v.findViewById(R.id.rl_modify_psw));
        assertTrue(security instanceof PasswordRecoveryFragment);
        assertEquals("security", security.getArguments().getString("actflag"));
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.rl_receive_addr)) instanceof ReceiveAddressFragment);
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.rl_feedback)) instanceof FeedbackFragment);
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.btn_left)) instanceof UserNoticeFragment);
        back(main, centre);
        assertTrue(open(main, v.findViewById(R.id.btn_right)) instanceof SettingFragment);
    }

    /**
     * After a login the in-memory state is wiped, as a new process would have it. LoadingActivity
     * must restore the session from preferences before handing over to a MainActivity whose user
     * tab shows the centre.
     */
    @Test
    public void autoLoginSurvivesRestartOfLauncher() {
        MainActivity main = startMain();
        logIn(main, "test1234");
        String session = AppState.session;
        AppState.session = null;
        AppState.loggedIn = false;
        AppState.userName = null;

        // The launcher reads isFirstRun from the share preferences; setting it to false before the
        // launcher starts keeps the test on the returning-user path.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        ActivityController<LoadingActivity> launcher = Robolectric.buildActivity(LoadingActivity.class).setup();
        started.add(launcher);
        // Uses a longer limit than WAIT; the launcher finishing is the sign that its startup work
        // is done and it has handed over.
        assertTrue(MallTestSupport.idleUntil(launcher.get()::isFinishing, 10000));
        assertEquals(session, AppState.session);
        assertTrue(AppState.loggedIn);
        // MallTestSupport.next gives the MainActivity that the launcher started.
        MainActivity restarted = MallTestSupport.next(launcher.get(), MainActivity.class);
        ((RadioButton) restarted.findViewById(R.id.tab_rb_e)).performClick();
        MallTestSupport.idleFor(100);
        UserFragment centre = (UserFragment) top(restarted, 4);
        assertEquals("testuser", ((TextView) centre.getView().findViewById(R.id.phone)).getText().toString());
    }

    // ---------------------------------------------------------------- steps

    private MainActivity startMain() {
        // setup drives the activity through create, start and resume to visible; the controller is
        // recorded for tearDown.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Back stacks are indexed by tab. In these tests 0 takes pages opened from home, 3 the cart
     * tab and 4 the user tab. peek throws EmptyStackException on an empty stack, which fails the
     * test.
     */
    private static Fragment top(MainActivity main, int tab) {
        Stack<?> stack = main.getBackStacks()[tab];
        return (Fragment) stack.peek();
    }

    private static <T extends Fragment> T openTab(MainActivity main, int tabButton, Class<T> type) {
        ((RadioButton) main.findViewById(tabButton)).performClick();
        MallTestSupport.idleFor(100);
        // Only tab_rb_d maps to stack 3; any other button is taken as the user tab at 4.
        int tab = tabButton == R.id.tab_rb_d ? 3 : 4;
        return type.cast(top(main, tab));
    }

    /** Types into the field as a user does: the field takes the focus. */
    private static void type(View page, int id, String text) {
        EditText edit = page.findViewById(id);
        edit.setText(text);
        edit.requestFocus();
        // Robolectric keeps the activity's focused view apart from the view tree's focus.
        shadowOf((Activity) edit.getContext()).setCurrentFocus(edit);
    }

    /**
     * Types both fields with focus, as a user would, then presses login; nothing here waits for
     * the result.
     */
    private static void submitLogin(UserLoginFragment login, String uname, String password) {
        View page = login.getView();
        type(page, R.id.et_username, uname);
        type(page, R.id.et_psw, password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /** Logs testuser in on the user tab's login page, which leaves the user centre showing. */
    private static void logIn(MainActivity main, String password) {
        UserLoginFragment login = openTab(main, R.id.tab_rb_e, UserLoginFragment.class);
        submitLogin(login, "testuser", password);
        assertTrue(MallTestSupport.idleUntil(() -> top(main, 4) instanceof UserFragment, WAIT));
    }

    /** On the password page: the mobile, its code from the stand-in, then the page's submit. */
    private void verifyCode(View page, String mobile) {
        type(page, R.id.et_phone, mobile);
        page.findViewById(R.id.acquire_verification_code).performClick();
        // The code is read only once the server has recorded one for this mobile, so the typed
        // code is the current one.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastSmsCode(mobile) != null, WAIT));
        type(page, R.id.et_code, server.lastSmsCode(mobile));
        page.findViewById(R.id.btn_set_newpsw).performClick();
    }

    /**
     * A short fixed pause is enough for a page switch with no request; returns whatever is then on
     * top of the user tab.
     */
    private static Fragment open(MainActivity main, View entry) {
        entry.performClick();
        MallTestSupport.idleFor(50);
        return top(main, 4);
    }

    /**
     * Asserts that the same centre instance is back on top, so the entry's page was popped and the
     * centre was not rebuilt.
     */
    private static void back(MainActivity main, UserFragment centre) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MallTestSupport.idleFor(50);
        assertSame(centre, top(main, 4));
    }

    /** Whether the stand-in still takes the session (a member method answers success). */
    private boolean sessionWorks(String session) throws Exception {
        // Sends session=<value> as the body to the coupon-list method under the server's base URL;
        // setDoOutput makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "member.coupon.getlist").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("session=" + session).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // Reads the whole JSON reply and returns its success flag; try-with-resources closes
            // the stream.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBoolean("success");
        }
    }

    /**
     * The app's user_info preferences, where login writes SESSION_ID, USER_NAME and IS_AUTO.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
