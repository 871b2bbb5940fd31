/*
 * Robolectric tests that rows on the Me tab, on the agreement screen and in a brush's
 * more-settings each start an activity hosting WebFragment with the expected title and address.
 * page() checks the most recently started activity: its window texts must contain the title, and
 * the WebView's last loaded URL must equal the address. The after-sale screen is checked against
 * the installed package's version name instead. tap() clicks and then idles 600 ms, so each
 * following next() sees the activity the click started.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.fragment.control.BrushingHomeFragment;
import com.valdemex.nursing.ui.fragment.control.MoreSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages of the Me tab and of a brush's more settings, shown in WebFragment. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        JobSupport.freshApp();
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void aboutAndTheAgreementsOpenInWebFragmentAndAfterSaleShowsTheVersion() throws Exception {
        FragmentActivity main = job.main(0);
        tap(main, R.id.tv_tab_me);
        tap(main, R.id.me_rl_about_as);
        page("About us", "file:///android_asset/about_us/about_us.html");

        tap(main, R.id.rl_user_agreement);
        // The agreement row opens a screen with two entries, each of which starts its own
        // WebFragment page.
        Activity policy = JobSupport.next(FragmentActivity.class);
        tap(policy, R.id.tv_user_agreement);
        page("User agreement", "http://5g.oralcare.example/iframe/sucaishow.aspx?nds=13");
        tap(policy, R.id.tv_privacy_policy);
        page("Privacy policy", "https://pan.baidu.com/doc/share/example-share-id");

        tap(main, R.id.rl_after_sale_service);
        Activity afterSale = JobSupport.next(FragmentActivity.class);
        // Reading versionName from the PackageManager keeps the check in step with whatever
        // version the build declares.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) afterSale.findViewById(R.id.version_sale_tv_version)).getText().toString());
    }

    @Test
    public void aBrushsHelpAndTheTeethEncyclopediaOpenInWebFragment() {
        // The server device and the registered BrushDeviceStandIn share the MAC and name, so
        // openDevice can find the device by that name and reach it.
        job.addDevice("C0:11:22:33:44:01", "RMST202010", "Bathroom brush");
        BrushDeviceStandIn.register(new BrushDeviceStandIn("Bathroom brush", "C0:11:22:33:44:01"));
        JobSupport.allowBluetooth();
        FragmentActivity main = job.main(1);
        BrushingHomeFragment home = JobSupport.openDevice(main, "Bathroom brush", BrushingHomeFragment.class);
        tap(home.getActivity(), R.id.fl_more_setting);
        FragmentActivity more = JobSupport.next(FragmentActivity.class);
        JobSupport.hosted(more, MoreSettingFragment.class);
        tap(more, R.id.fl_use_method);
        page("Instructions", "file:///android_asset/use_help/speak.html");

        tap(more, R.id.fl_encyclopedia_of_teeth);
        FragmentActivity baike = JobSupport.next(FragmentActivity.class);
        // The encyclopedia lists three rows; the third row (position 2) opens the third page.
        ListView rows = JobSupport.hosted(baike, TeethBaiKeFragment.class).getView().findViewById(R.id.teeth_baike_listView);
        assertEquals(3, rows.getAdapter().getCount());
        // getView builds the row fresh, and performItemClick passes position 2 and id 2 to the
        // list's item listener.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        page("Oral care in pregnancy", "file:///android_asset/teeth_baike/baike03.html");
    }

    /**
     * Clicks the view, then idles 600 ms so the started activity and its fragment are in place.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        JobSupport.idle(600);
    }

    /** The activity started last hosts WebFragment with this title, loading this address. */
    private static void page(String title, String url) {
        // Takes the activity started last, so page() must directly follow the tap that opened the
        // page.
        FragmentActivity activity = JobSupport.next(FragmentActivity.class);
        WebFragment web = JobSupport.hosted(activity, WebFragment.class);
        assertTrue(JobSupport.texts(activity.getWindow().getDecorView()).contains(title));
        assertEquals(url, shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
