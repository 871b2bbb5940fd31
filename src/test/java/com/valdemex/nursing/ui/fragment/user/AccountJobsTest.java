/*
 * Runs account flows from the login screen under Robolectric, with click, type, enter and started
 * borrowed from LoginJobsTest. Each test gets a new JobSupport job whose server answers the app's
 * requests and issues verification codes. The flows are: registering by email, registering a phone
 * number under the zh locale, resetting a forgotten password with a code, a session ended by a
 * login made elsewhere, and a tap gesture that moves later requests to a second server. Codes are
 * read from the server only after the send toast shows, and every wait polls the looper.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.activity.SplashActivity;
import com.valdemex.nursing.util.AppConfig;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.utilcode.util.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.WebServiceStandIn;

import static com.valdemex.nursing.ui.fragment.user.LoginJobsTest.click;
import static com.valdemex.nursing.ui.fragment.user.LoginJobsTest.enter;
import static com.valdemex.nursing.ui.fragment.user.LoginJobsTest.started;
import static com.valdemex.nursing.ui.fragment.user.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, session taken over, server switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Created in setUp after freshApp and stopped in tearDown, which JUnit runs even when the test
     * fails.
     */
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        JobSupport.freshApp();
        job = JobSupport.start();
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void registerWithAnEmailThenLogInWithIt() {
        Activity login = JobSupport.loginScreen().getActivity();
        click(login, R.id.login_tv_new_account);
        FragmentActivity register = JobSupport.next(FragmentActivity.class);
        JobSupport.hosted(register, RegisterFragment.class);
        // The phone field takes an email address too; the code is later fetched from the server
        // under the same address.
        type(register, R.id.register_et_phone, "dan@example.com");
        sendCode(register, R.id.register_tv_send_code);
        // lastCode is read only after sendCode has seen the success toast, so the server has
        // issued the code by then.
        type(register, R.id.register_et_code, job.server.lastCode("dan@example.com"));
        type(register, R.id.register_et_password, "secret1");
        type(register, R.id.register_et_confirm_password, "secret1");
        click(register, R.id.register_btn);
        // A successful registration finishes its activity, leaving the earlier login screen to
        // sign in with.
        JobSupport.waitTicking("registered", register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        enter(login, "dan@example.com", "secret1", true);
        JobSupport.waitTicking("the main screen opens", () -> started() != null);
        JobSupport.next(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void registeringAPhoneNumberChecksTheConfirmationAndRefusesAnExistingAccount() {
        // The account exists beforehand, so a correctly confirmed registration is still refused.
        job.server.addUser("13800000005", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        click(login, R.id.login_tv_new_account);
        FragmentActivity register = JobSupport.next(FragmentActivity.class);
        type(register, R.id.register_et_phone, "13800000005");
        sendCode(register, R.id.register_tv_send_code);
        type(register, R.id.register_et_code, job.server.lastCode("13800000005"));
        type(register, R.id.register_et_password, "secret1");
        type(register, R.id.register_et_confirm_password, "secret2");
        click(register, R.id.register_btn);
        // Asserted right after the click with no waiting, so the mismatch is caught before any
        // server round trip.
        assertEquals(register.getString(R.string.password_not_matching), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_et_confirm_password, "secret1");
        click(register, R.id.register_btn);
        JobSupport.waitTicking("the refusal", () -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the register screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithACodeAndTheNewOneLogsIn() {
        job.server.addUser("eve@example.com", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        click(login, R.id.login_tv_forget_pw);
        FragmentActivity forget = JobSupport.next(FragmentActivity.class);
        JobSupport.hosted(forget, ForgetPwdFragment.class);
        type(forget, R.id.forget_pw_et_phone, "eve@example.com");
        sendCode(forget, R.id.forget_pw_tv_send_code);
        type(forget, R.id.forget_pw_et_password, "newpass1");
        // A code the server never issued is refused with its error toast, and the screen stays
        // usable for a second try.
        type(forget, R.id.forget_pw_et_code, "000000x");
        click(forget, R.id.forget_pw_btn);
        JobSupport.waitTicking("a wrong code is refused", () -> "Verification code error".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.forget_pw_et_code, job.server.lastCode("eve@example.com"));
        click(forget, R.id.forget_pw_btn);
        // Success finishes the reset screen and starts a new login screen, which is the one used
        // below.
        JobSupport.waitTicking("back to login", () -> started() != null);
        assertTrue(forget.isFinishing());

        Activity again = JobSupport.hosted(JobSupport.next(FragmentActivity.class), LoginFragment.class).getActivity();
        enter(again, "eve@example.com", "newpass1", true);
        JobSupport.waitTicking("the main screen opens", () -> started() != null);
        JobSupport.next(MainActivity.class);
    }

    @Test
    public void aLoginOnAnotherPhoneEndsTheSessionHereAndOpensTheLoginScreen() throws IOException {
        job.signIn("13800000006", "secret1");
        // The other login goes straight to the server over HTTP, outside the app, before the main
        // screen is opened.
        logInElsewhere(job.server, "13800000006", "secret1");
        FragmentActivity main = job.main(0);
        JobSupport.waitTicking("the login screen opens", () -> started() != null);
        JobSupport.hosted(JobSupport.next(FragmentActivity.class), LoginFragment.class);
        assertTrue(main.isFinishing());
        assertFalse(SessionHelper.isLoggedIn());
    }

    @Test
    public void threeQuickTapsSwitchToTheTestServerForTheRequestsThatFollow() throws Exception {
        // try/finally stops this second server even when an assertion fails.
        WebServiceStandIn test = WebServiceStandIn.start(0);
        try {
            // the two settings (valdemex.server, valdemex.testServer) on two stand-ins
            AppConfig.testServerHost = test.getBaseUrl();
            // The account and its device exist only on the second server, so seeing the device
            // later proves requests went there.
            String tester = test.addUser("13800000008", EncryptUtils.encrypt("secret1"));
            test.addDevice(tester, "C0:11:22:33:44:08", "RMST202010", "Test bench brush");
            job.signIn("13800000007", "secret1");
            FragmentActivity main = job.main(0);
            click(main, R.id.tv_tab_me);
            // Location for the profile screen; storage and phone state, which login asks for.
            JobSupport.allowBluetooth();
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(main, R.id.fl_user_info);
            FragmentActivity info = JobSupport.next(FragmentActivity.class);
            JobSupport.hosted(info, UserInfoFragment.class);
            View space = info.findViewById(R.id.v_space);
            // The gesture reads the wall clock: taps 400 ms apart are too slow, three at once switch.
            for (int tap = 0; tap < 3; tap++) {
                space.performClick();
                Thread.sleep(400);
            }
            // The message comes first: slow taps leave the current host on the job's server.
            assertEquals("slow taps change nothing", job.server.getBaseUrl(), AppConfig.currentServerHost);
            // A second's pause keeps the slow taps apart from the quick burst that follows.
            Thread.sleep(1000);
            for (int tap = 0; tap < 3; tap++) {
                space.performClick();
            }
            assertEquals("已切换到测试服务器", ShadowToast.getTextOfLatestToast());
            // The switch is saved under SERVER_HOST, which the simulated restart at the end reads
            // back.
            assertEquals(test.getBaseUrl(), SessionHelper.getString("SERVER_HOST", null));
            info.finish();

            click(main, R.id.me_btn_exit_login);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            JobSupport.idle(0);
            Activity login = JobSupport.hosted(JobSupport.next(FragmentActivity.class), LoginFragment.class).getActivity();
            enter(login, "13800000008", "secret1", true);
            JobSupport.waitTicking("the main screen opens", () -> started() != null);
            FragmentActivity testMain = JobSupport.next(MainActivity.class);
            GridView grid = JobSupport.home(testMain).getView().findViewById(R.id.rv_device);
            // The device list loads asynchronously; one entry named Test bench brush means the
            // grid was filled from the second server.
            JobSupport.waitUntil("the test server's device", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            assertTrue(JobSupport.texts(grid).contains("Test bench brush"));
            // A new process starts on the formal host; the start takes up the saved one again.
            AppConfig.BASE_URL = AppConfig.currentServerHost = AppConfig.formalServerHost;
            SplashActivity.initApp();
            assertEquals(test.getBaseUrl(), RequestManager.getInstance().getBaseUrl());
        } finally {
            test.stop();
        }
    }

    private static void sendCode(Activity screen, int button) {
        // Callers read the issued code from the server right after this returns, so it waits for
        // the success toast.
        click(screen, button);
        String sent = screen.getString(R.string.checkcode_send_success);
        JobSupport.waitTicking("the code is sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Another phone logs in to the same account: the stand-in starts a new session for it. */
    private static void logInElsewhere(WebServiceStandIn server, String phone, String password) throws IOException {
        // A raw SOAP 1.1 request to Service.asmx; setDoOutput turns it into a POST carrying the
        // body written below.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "Service.asmx").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            // Phone and password are pasted into the XML unescaped, so they must hold no XML
            // special characters.
            out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ZHWS_UserLogin xmlns=\"http://tempuri.org/\"><str_phone>" + phone + "</str_phone><str_password>"
                    + password + "</str_password></ZHWS_UserLogin></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the status sends the request; closing the input stream then ends the
        // exchange.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }
}
