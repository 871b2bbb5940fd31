/*
 * Drives the app's consent and login flows under Robolectric, one test per case, each against the
 * server held by a JobSupport that setUp starts after resetting the app and tearDown stops. Each
 * test registers an account on that server, opens the login screen, fills it through the shared
 * helpers and then watches toasts, dialogs and the next started activity to tell success from
 * refusal. Password tests go through enter, which fills the form, sets the agreement box and taps
 * login. Both code-login tests finish in codeLogin, which asks for a code, checks the resend
 * countdown, reads the code back from the server and logs in. Every tap goes through click, whose
 * idle keeps back-to-back taps from being dropped.
 */
package com.valdemex.nursing.ui.fragment.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.activity.SplashActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consent, password login, code login; from SplashActivity against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        JobSupport.freshApp();
        // start() runs anew for every test, so the server that addUser and lastCode use here is
        // never shared between tests.
        job = JobSupport.start();
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void disagreeingClosesTheAppAndAsksAgainWhileAgreeingIsRemembered() {
        SplashActivity first = JobSupport.launch();
        // The consent dialog is the newest dialog right after launch, so it is taken from
        // ShadowDialog rather than from the activity.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.privacy_disagree).performClick();
        // Refusing finishes the splash at once, before any clock time passes.
        assertTrue(first.isFinishing());
        // Three seconds of idling gives any delayed navigation the splash might schedule time to
        // fire, so the null check below also covers a late start.
        JobSupport.idle(3000);
        assertNull("nothing opens after a refusal", started());

        JobSupport.launch();
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog object that is showing proves the refusal was not remembered and consent is
        // asked again.
        assertTrue(again != consent && again.isShowing());
        again.findViewById(R.id.privacy_agree).performClick();
        assertFalse(again.isShowing());

        JobSupport.launch();
        // If the third launch had asked again, a newer dialog would exist; the latest is still the
        // one just agreed to, so no dialog was created.
        assertSame("no consent dialog once agreed", again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordLoginWithAnEmailStoresTheUserAndOpensTheMainScreen() {
        // The account is registered with the password in the form EncryptUtils produces, not as
        // plain text.
        job.server.addUser("ann@example.com", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        enter(login, "ann@example.com", "secret1", true);
        // started() only peeks, so polling it here leaves the intent in place for next() to take
        // on the following line.
        JobSupport.waitTicking("the main screen opens", () -> started() != null);
        JobSupport.next(MainActivity.class);
        assertTrue(login.isFinishing());
        // Clearing the held user before reading it back means the email checked must come from
        // what the login stored.
        AppState.getInstance().setUser(null);
        assertEquals("ann@example.com", AppState.getInstance().getUser().getEmail());
    }

    /**
     * Under a Chinese locale the expected toast is still English, which shows the text comes from
     * the server and not from the app's resources.
     */
    @Test
    @Config(qualifiers = "zh")
    public void aWrongPasswordForAPhoneNumberShowsTheServersMessage() {
        job.server.addUser("13800000002", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        // The password differs from the registered one, so the server refuses it.
        enter(login, "13800000002", "secret9", true);
        JobSupport.waitTicking("the server's message", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
        // The refused login must leave no session behind as well as open no screen.
        assertFalse(SessionHelper.isLoggedIn());
    }

    @Test
    public void theScreensOwnChecksStopABadEntryBeforeAnyRequest() {
        Activity login = JobSupport.loginScreen().getActivity();
        // Each row is account, password, agreement flag (empty means the box is left unticked) and
        // the toast expected; every row breaks one rule, e.g. "ann@example" lacks a domain ending
        // and "12345" is too short.
        String[][] entries = {
                {"ann@example.com", "secret1", "", "请先勾选同意《隐私权协议》和《用户协议》"},
                {"", "secret1", "y", login.getString(R.string.please_input_phone_email_number)},
                {"ann@example", "secret1", "y", login.getString(R.string.account_input_error)},
                {"ann@example.com", "", "y", login.getString(R.string.passwd_not_empty)},
                {"ann@example.com", "12345", "y", login.getString(R.string.passwd_length_error)}};
        for (String[] entry : entries) {
            // All rows reuse one login screen; enter overwrites both fields and the box each time,
            // so no row depends on the one before.
            enter(login, entry[0], entry[1], !entry[2].isEmpty());
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
        }
        // No dialog of any kind appeared, so none of the five taps reached the point where a
        // request would start.
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh")
    public void smsCodeLoginSendsTheCodeLocksResendAndOpensTheMainScreen() {
        job.server.addUser("13800000003", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        // The agreement box is ticked on the login screen before the phone icon opens the code
        // screen.
        login.findViewById(R.id.login_agree).performClick();
        login.findViewById(R.id.login_iv_phone).performClick();
        // The code screen opens in a new FragmentActivity; hosted checks it holds the expected
        // fragment before codeLogin uses it.
        FragmentActivity sms = JobSupport.next(FragmentActivity.class);
        JobSupport.hosted(sms, SmsLoginFragment.class);
        codeLogin(sms, "13800000003");
    }

    @Test
    public void emailCodeLoginRefusesAWrongCodeThenOpensTheMainScreen() {
        job.server.addUser("bob@example.com", EncryptUtils.encrypt("secret1"));
        Activity login = JobSupport.loginScreen().getActivity();
        login.findViewById(R.id.login_iv_email).performClick();
        FragmentActivity mail = JobSupport.next(FragmentActivity.class);
        // The email screen uses the same sms_login_* view ids as the SMS screen, which is why
        // codeLogin serves both.
        JobSupport.hosted(mail, EmailLoginFragment.class);
        type(mail, R.id.sms_login_et_phone, "bob@example.com");
        // A code the server never sent, used to check the refusal path before the real login on
        // the same screen.
        type(mail, R.id.sms_login_et_code, "000000x");
        click(mail, R.id.sms_login_btn);
        JobSupport.waitTicking("the refusal", () -> "Verification code error".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must not open any screen; codeLogin then succeeds on this same screen.
        assertNull(started());
        codeLogin(mail, "bob@example.com");
    }

    /** Sends a code, checks the resend lock, logs in with the code the stand-in sent. */
    private void codeLogin(Activity screen, String account) {
        type(screen, R.id.sms_login_et_phone, account);
        click(screen, R.id.sms_login_tv_send_code);
        String sent = screen.getString(R.string.checkcode_send_success);
        // The success toast text is read from the screen's own resources, so it matches whatever
        // locale the test runs in.
        JobSupport.waitTicking("the code is sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        TextView resend = screen.findViewById(R.id.sms_login_tv_send_code);
        assertFalse(resend.isClickable());
        // While counting down the button is locked and shows the seconds left: the pattern accepts
        // "0s" to "59s", one digit or two with the tens at most 5.
        assertTrue(resend.getText().toString().matches("[1-5]?\\ds"));
        // Sixty seconds of idling outlasts the countdown, after which the button unlocks and shows
        // its send text again.
        JobSupport.idle(60000);
        assertTrue(resend.isClickable());
        assertEquals(screen.getString(R.string.send_checkcode), resend.getText().toString());

        // lastCode returns the code the server recorded for this account, so the login uses
        // exactly the code that was sent.
        type(screen, R.id.sms_login_et_code, job.server.lastCode(account));
        click(screen, R.id.sms_login_btn);
        JobSupport.waitTicking("the main screen opens", () -> started() != null);
        JobSupport.next(MainActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(SessionHelper.isLoggedIn());
    }

    /** Fills the login form, sets the agreement box and taps login. */
    static void enter(Activity login, String account, String password, boolean agreed) {
        type(login, R.id.et_account, account);
        type(login, R.id.login_et_pw, password);
        ((android.widget.CheckBox) login.findViewById(R.id.login_agree)).setChecked(agreed);
        click(login, R.id.login_btn);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the click guard's half second pass. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling 600 ms, just past the half second, means the next tap in the same test is not
        // swallowed by the guard.
        JobSupport.idle(600);
    }

    static Intent started() {
        // Peeking leaves the intent queued and gives null when no activity was started, so this
        // can be polled repeatedly.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

}
