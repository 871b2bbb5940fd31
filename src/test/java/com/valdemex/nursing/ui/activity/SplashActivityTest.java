/*
 * Drives the app from its launcher entry through SplashActivity to the screen that follows, under
 * Robolectric, with JobSupport running a loopback web service and managing the session. The first
 * test starts with no user and no consent. It accepts the privacy dialog, advances the clock past
 * the splash delays, ends the video by hand, and expects a CommonActivity that hosts
 * LoginFragment. The second test signs a user in and puts two devices on the server first. It then
 * expects no consent dialog and expects MainActivity's home grid to fill from the server. print
 * logs each screen's activity, visible fragments and texts to standard output.
 */
package com.valdemex.nursing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.ui.fragment.user.LoginFragment;
import com.dornemex.base.activity.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import static com.valdemex.nursing.JobSupport.idle;
import static com.valdemex.nursing.JobSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: SplashActivity, opened from the manifest's launcher intent, against the stand-in web
 * service on loopback. Each screen reached is printed (activity, fragment, visible texts).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        job = JobSupport.start();
        // A first run: no consent and no user kept from an earlier test.
        SessionHelper.logout();
        SessionHelper.setAgreed(false);
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void firstRunAsksForConsentThenShowsTheSplashAndTheLoginScreen() {
        Activity splash = launch();
        // ShadowDialog keeps the most recent dialog shown; right after a first-run launch, that is
        // expected to be the consent prompt.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        print("consent dialog", splash, consent.getWindow().getDecorView());

        // Tapping agree is what stores consent in SessionHelper, and the next assertion reads it
        // back.
        consent.findViewById(R.id.privacy_agree).performClick();
        assertTrue(SessionHelper.isAgreed());
        // initApp after 500 ms, then the splash video starts 2 s later.
        idle(3000);
        print("splash", splash, splash.getWindow().getDecorView());
        // The video is the first child of the splash root, and its shadow exposes the URI and
        // playback state the activity set.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) splash.findViewById(R.id.splash_rl_root)).getChildAt(0));
        // Only the end of the URI is checked, so the package-specific part before it does not
        // matter.
        assertTrue(video.getVideoURIString().endsWith("/raw/splash"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The end of the video opens the login screen.
        video.getOnCompletionListener().onCompletion(null);
        // A short idle lets the navigation posted by the completion listener run before the checks
        // below.
        idle(100);

        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        FragmentActivity login = JobSupport.next(CommonActivity.class);
        JobSupport.hosted(login, LoginFragment.class);
        assertTrue(login.findViewById(R.id.login_btn).isShown());
        print("login", login, login.getWindow().getDecorView());
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreenWithTheDevicesTheServerHolds() {
        job.signIn("13800000001", "123456");
        job.addDevice("C0:11:22:33:44:01", "RMST202010", "Bathroom brush");
        job.addDevice("C0:11:22:33:44:02", "Hi-RMST202103-121IY000001", "Irrigator");

        Activity splash = launch();
        // Passes if there is no dialog at all, or one that is not showing; with a saved user, the
        // consent step is expected to be skipped.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The same 3 s as the first run, which covers the splash delays before it moves on.
        idle(3000);
        assertTrue(splash.isFinishing());
        FragmentActivity main = JobSupport.next(MainActivity.class);
        assertTrue(JobSupport.home(main).isVisible());
        GridView grid = JobSupport.home(main).getView().findViewById(R.id.rv_device);
        // The grid fills from a network reply, so it is polled until ready instead of being
        // checked once.
        JobSupport.waitUntil("the home grid shows both devices", () -> grid.getAdapter().getCount() == 2);
        print("main", main, main.getWindow().getDecorView());
        assertTrue(texts(main.getWindow().getDecorView()).contains("Bathroom brush"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Irrigator"));
    }

    /** Starts the activity the launcher intent names, as the home screen would. */
    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this assertion checks that
        // SplashActivity is still the entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // real launch would.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void print(String screen, Activity activity, View root) {
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // Joins the names of visible fragments with commas, so visible A and B give
                    // "A, B". When none is visible, the line shows "-".
                    fragments.append(fragments.length() > 0 ? ", " : "").append(f.getClass().getSimpleName());
                }
            }
        }
        System.out.println("[" + screen + "] activity: " + activity.getClass().getSimpleName()
                + ", fragment: " + (fragments.length() > 0 ? fragments : "-") + ", texts: " + texts(root));
    }
}
