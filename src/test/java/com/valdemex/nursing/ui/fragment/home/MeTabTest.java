/*
 * Robolectric tests that drive the Me tab of the signed-in main screen through its profile,
 * feedback, update, log-out and account-deletion rows, then check the result in the server held by
 * JobSupport, in AppState and on screen. setUp signs a user in, opens the main screen and selects
 * the Me tab. Each test clicks a row, and open() follows to the screen that row starts. Picker and
 * camera results are fed back by reply(), which consumes the activity's next started-for-result
 * intent, so each reply must follow the click that started that activity. All picture bytes come
 * from png().
 */
package com.valdemex.nursing.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.squareup.picasso.PicassoProvider;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.ui.fragment.other.FeedbackFragment;
import com.valdemex.nursing.ui.fragment.user.LoginFragment;
import com.valdemex.nursing.ui.fragment.user.UserInfoFragment;
import com.dornemex.base.activity.CommonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's profile, feedback, update check, log out and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Holds the signed-in session and its server; tearDown stops it after every test.
     */
    private JobSupport job;
    /**
     * The main screen opened in setUp; me() and assertLogin() both read it, so it must stay the
     * same instance for the whole test.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        job = JobSupport.start();
        // This phone number is checked again later in the server's user JSON and in the sent
        // feedback.
        job.signIn("13800000001", "123456");
        // GPS on and location allowed: with no address saved the profile screen locates instead of asking.
        JobSupport.allowBluetooth();
        // The system starts Picasso's provider with the app; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clicking the Me tab and then idling lets the fragment tagged "tab3" create its view
        // before any test calls me().
        main = job.main(0);
        main.findViewById(R.id.tv_tab_me).performClick();
        JobSupport.idle(0);
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void theProfileWithAGalleryAvatarIsSavedToTheServerAndShown() throws Exception {
        // The profile screen is reached here through fl_user_info; the camera test reaches the
        // same screen through ll_personal_info.
        FragmentActivity screen = open(R.id.fl_user_info);
        View profile = JobSupport.hosted(screen, UserInfoFragment.class).getView();
        ((EditText) screen.findViewById(R.id.user_info_et_name)).setText("Ann Lee");
        // The sex picker's first column is turned to 1, which the server later holds as Sex 2.
        NumberPicker[] sex = HomeTabTest.picker(screen, screen.findViewById(R.id.user_info_ll_sex));
        HomeTabTest.turn(sex[0], 1);
        HomeTabTest.submit(sex);
        // Year, month and day columns set to 1990, 5 and 20 come back from the server as
        // "1990-05-20".
        NumberPicker[] birthday = HomeTabTest.picker(screen, screen.findViewById(R.id.user_info_ll_birthday));
        HomeTabTest.turn(birthday[0], 1990);
        HomeTabTest.turn(birthday[1], 5);
        HomeTabTest.turn(birthday[2], 20);
        HomeTabTest.submit(birthday);
        // Only the first address column is turned; the full three-part address it yields is
        // asserted after saving.
        NumberPicker[] address = HomeTabTest.picker(screen, screen.findViewById(R.id.user_info_ll_address));
        HomeTabTest.turn(address[0], 1);
        HomeTabTest.submit(address);

        // The avatar sheet's photo entry starts a GET_CONTENT picker; peek reads that intent
        // without consuming it, so reply() can still take it.
        avatar(screen, R.id.dialog_avatar_tv_photo);
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked URI must resolve to real PNG bytes, or the app would have no image to read
        // and upload.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(png()));
        reply(screen, new Intent().setData(picture));

        // save() waits for the profile screen to finish, so by then the server already holds the
        // edited user.
        save(screen, profile);
        JSONObject user = new JSONObject(job.server.userJson(job.userId));
        assertEquals("Ann Lee", user.getString("NickName"));
        assertEquals(2, user.getInt("Sex"));
        assertEquals("1990-05-20", user.getString("Birthday"));
        assertEquals("Shanghai Shanghai Huangpu", user.getString("Address"));
        // The server stores avatars under an images/avatar- path, and the app keeps the same path
        // in its user object.
        assertTrue(user.getString("Avatar").startsWith("images/avatar-"));
        assertEquals(user.getString("Avatar"), AppState.getInstance().getUser().getAvatar());
        // Back on the Me tab, the nickname shows the new value without a restart.
        assertEquals("Ann Lee", ((TextView) me().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void theAvatarCanComeFromTheCameraThroughTheCrop() throws Exception {
        // With both permissions granted up front, the camera entry goes straight to capture
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity screen = open(R.id.ll_personal_info);
        View profile = JobSupport.hosted(screen, UserInfoFragment.class).getView();
        avatar(screen, R.id.dialog_avatar_tv_camera);
        // The camera writes where it is told, then the crop does.
        Intent capture = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app reads the picture from the file it named in EXTRA_OUTPUT, so the file is written
        // before the result arrives, and the reply carries no data.
        write(screen, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        reply(screen, null);
        // The capture result makes the app start a crop, which again writes to a URI of its
        // choosing.
        Intent crop = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(screen, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        reply(screen, null);

        save(screen, profile);
        assertTrue(new JSONObject(job.server.userJson(job.userId)).getString("Avatar").startsWith("images/avatar-"));
        // the untouched birthday row sends no date, and the address row, still waiting for a fix, no address
        assertEquals("", new JSONObject(job.server.userJson(job.userId)).getString("Birthday"));
        assertEquals("", new JSONObject(job.server.userJson(job.userId)).getString("Address"));
    }

    @Test
    public void feedbackTakesUpToThreePicturesAndReachesTheServer() throws Exception {
        // Storage permissions let the add-picture slot open the picture selector directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity screen = open(R.id.rl_feedback);
        View feedback = JobSupport.hosted(screen, FeedbackFragment.class).getView();
        RecyclerView images = feedback.findViewById(R.id.rv_img);
        JobSupport.idle(0);
        // Adapter position 0 is the add slot while the list holds no pictures.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(file(screen, "photo" + i + ".png").getPath());
            picked.add(media);
        }
        // putIntentResult packs the three LocalMedia entries the way the selector returns them.
        reply(screen, PictureSelector.putIntentResult(picked));
        // Three pictures: no slot to add a fourth.
        assertEquals(3, images.getAdapter().getItemCount());

        View send = feedback.findViewById(R.id.bt_confirm);
        // With empty content the screen only shows a toast and sends nothing.
        send.performClick();
        assertEquals(screen.getString(R.string.please_input_proposal), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The handle is slippery");
        JobSupport.idle(500);
        send.performClick();
        // The screen finishes only after sending, so the server check must wait for it.
        JobSupport.waitTicking("the feedback screen closes", screen::isFinishing);
        JSONObject sent = new JSONArray(job.server.feedbackJson()).getJSONObject(0);
        assertEquals("The handle is slippery", sent.getString("Text"));
        assertEquals("13800000001", sent.getString("Phone"));
        // The server counts all three attached pictures.
        assertEquals(3, sent.getInt("Images"));
    }

    @Test
    public void checkForUpdateOpensTheAppsMarketPage() {
        me().findViewById(R.id.rl_software_upgrade).performClick();
        // The market intent is recorded on the application's shadow, not on the main activity's.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valdemex.nursing", market.getDataString());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        // The exit button asks first; only the dialog's positive button ends the session.
        me().findViewById(R.id.me_btn_exit_login).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JobSupport.idle(0);
        assertLogin();
        // Only the session ends: the account stays.
        assertTrue(job.server.userJson(job.userId).contains("13800000001"));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndTheNextStartGoesToLogin() {
        // This row opens a confirmation dialog whose btn_confirm deletes the account.
        me().findViewById(R.id.rl_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deletion completes on the server before the main screen closes, so waiting on it orders
        // the asserts.
        JobSupport.waitTicking("the main screen closes", main::isFinishing);
        assertLogin();
        // The phone number is free for a new account.
        job.server.addUser("13800000001", "abcdef");
    }

    /**
     * The Me tab's fragment is found by the tag "tab3"; its view is null if the tab has not been
     * created yet.
     */
    private View me() {
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /**
     * Login is reached when the session is gone, the main screen is closing and the next started
     * CommonActivity hosts LoginFragment.
     */
    private void assertLogin() {
        assertFalse(SessionHelper.isLoggedIn());
        assertTrue(main.isFinishing());
        FragmentActivity login = JobSupport.next(CommonActivity.class);
        JobSupport.hosted(login, LoginFragment.class);
    }

    /** Clicks the Me tab's row and follows to the screen it opens. */
    private FragmentActivity open(int row) {
        me().findViewById(row).performClick();
        return JobSupport.next(FragmentActivity.class);
    }

    /**
     * Waits half a second, taps the avatar, checks that the source sheet is showing, then picks
     * the entry with the given id.
     */
    private static void avatar(Activity screen, int source) {
        JobSupport.idle(500);
        screen.findViewById(R.id.user_info_civ_avatar).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(source).performClick();
    }

    /** The started activity's result comes back (OK, with data). */
    private static void reply(Activity screen, Intent data) {
        // Taking the next started-for-result entry consumes it, so consecutive replies match
        // starts in order.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
        JobSupport.idle(0);
    }

    /**
     * Taps the top bar's right-hand button and polls until the profile screen finishes.
     */
    private static void save(FragmentActivity screen, View fragment) {
        JobSupport.idle(500);
        fragment.findViewById(R.id.tv_right).performClick();
        JobSupport.waitTicking("the profile screen closes", screen::isFinishing);
    }

    /** Writes a picture where the FileProvider URI points (res/xml/file_paths: the cache folders). */
    private static void write(Activity screen, Uri uri) throws IOException {
        // The first path segment names the provider root: "cache" maps to the cache folder, any
        // other root to the external cache. The rest follows "/root/", e.g. "/cache/a.png" with
        // root "cache" gives substring(7) = "a.png".
        String root = uri.getPathSegments().get(0);
        File file = new File("cache".equals(root) ? screen.getCacheDir() : screen.getExternalCacheDir(),
                uri.getPath().substring(root.length() + 2));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
    }

    /**
     * Writes a PNG under the given name in the cache folder and returns the file, whose path
     * becomes a picked LocalMedia.
     */
    private static File file(Activity screen, String name) throws IOException {
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file;
    }

    private static byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 32×32 ARGB bitmap compressed as a PNG at quality 100; only its being decodable
        // matters.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }
}
