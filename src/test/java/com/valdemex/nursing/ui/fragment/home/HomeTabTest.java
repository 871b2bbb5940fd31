/*
 * Covers the home tab: the device grid kept in step with the server, the offline network bar,
 * rename (own device and another owner's) and delete with Bluetooth disconnect. It also covers the
 * household settings screen (nickname, address from a GPS fix or a three-wheel picker, wallpaper)
 * and the advert and mall lists that open a web page. Each test starts from a signed-in user who
 * owns one brush called "Bath brush", then checks results three ways: in the views, in the fake
 * server's JSON, and in the local database through storedNames. The helpers at the end tap lists,
 * long-press grid items and drive the wheel picker, whose views are found by their place in the
 * picker's layout.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.dornemex.base.common.helper.LocationHelper;
import com.dornemex.bluetooth.BleManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's devices (list, offline notice, rename, delete), household settings, adverts and mall. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Two device MACs that differ only in the last byte; the irrigator is added only by the tests
     * that need it.
     */
    private static final String BRUSH = "C0:11:22:33:44:01", IRRIGATOR = "C0:11:22:33:44:02";
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
        // Every test starts with this brush owned by the signed-in user.
        job.addDevice(BRUSH, "RMST202010", "Bath brush");
    }

    @After
    public void tearDown() {
        job.stop();
    }

    // The device list, rename and delete.

    @Test
    public void theServersDevicesReplaceTheStoredOnesAndAreShown() {
        // Owned by the same user, with a different type string from the brush.
        job.addDevice(IRRIGATOR, "Hi-RMST202103-121IY000001", "Irrigator");
        // A device stored earlier that the server no longer lists.
        DeviceInfo gone = new DeviceInfo();
        // The row belongs to the same user, so only the sync with the server can remove it.
        gone.setUserId(job.userId);
        gone.setDeviceId("99");
        gone.setDeviceMac("C0:11:22:33:44:09");
        gone.setDeviceType("RMST202010");
        gone.setDeviceName("Old brush");
        SessionHelper.getDaoSession().save(gone);
        // Started after the stale row is saved, so loading the list must drop it.
        FragmentActivity main = job.main(2);
        List<String> texts = JobSupport.texts(JobSupport.home(main).getView());
        assertTrue(texts.toString(), texts.contains("Bath brush") && texts.contains("Irrigator") && !texts.contains("Old brush"));
        // Exactly two local rows: the server's list replaced what was stored, with nothing merged.
        assertEquals(2, storedNames().size());
        assertTrue(storedNames().contains("Irrigator") && !storedNames().contains("Old brush"));
        // The offline bar is for a lost network only.
        assertFalse(main.findViewById(R.id.ll_net_setting).isShown());
    }

    @Test
    public void offlineTheHomeTabShowsTheNetworkBarThatOpensWirelessSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network puts the app in its offline state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity main = job.main(1);
        View bar = main.findViewById(R.id.ll_net_setting);
        assertTrue(bar.isShown());
        bar.performClick();
        // The bar's tap starts the system's wireless settings screen and nothing else.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
    }

    @Test
    public void renameGoesToTheServerThenToTheLocalRowAndTheGrid() throws Exception {
        FragmentActivity main = job.main(1);
        // Position 0 is the only grid item, and entry 0 is rename.
        menu(main, 0, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = input.findViewById(R.id.et_content);
        // The rename input starts with the current name.
        assertEquals("Bath brush", name.getText().toString());
        name.setText("Kids brush");
        input.findViewById(R.id.tv_confirm).performClick();
        // Waits until the grid shows the new name; the server and local checks come after.
        JobSupport.waitTicking("the grid shows the new name",
                () -> JobSupport.texts(JobSupport.home(main).getView()).contains("Kids brush"));
        assertEquals("Kids brush", server(BRUSH).getString("DeviceName"));
        // Still one local row: the rename changed it in place instead of adding a row.
        assertEquals(1, storedNames().size());
        assertEquals("Kids brush", storedNames().get(0));
    }

    @Test
    public void aDeviceAnotherUserOwnsCannotBeRenamed() throws Exception {
        String other = job.server.addUser("13800000002", "654321");
        job.server.addDevice(other, IRRIGATOR, "Hi-RMST202103-121IY000001", "Irrigator");
        // The user added the other owner's device (binding state 5).
        job.server.addMember(IRRIGATOR, job.userId);
        FragmentActivity main = job.main(2);
        // Position 1 is the second grid item, the other owner's irrigator.
        menu(main, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Instead of the input, the dialog shows the not-owner notice, and the name on the server
        // stays as it was.
        assertEquals(main.getString(R.string.no_belong_dialog),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(dialog.findViewById(R.id.et_content).isShown());
        assertEquals("Irrigator", server(IRRIGATOR).getString("DeviceName"));
    }

    @Test
    public void deleteGoesToTheServerThenDisconnectsAndDropsTheLocalRow() throws Exception {
        BrushDeviceStandIn.register(new BrushDeviceStandIn("RMST202010C01122334401", BRUSH));
        JobSupport.allowBluetooth();
        FragmentActivity main = job.main(1);
        // Connected before the delete, so that the delete's disconnect can be seen.
        BleManager.getInstance().getConnectionManager().reconnect(BRUSH);
        JobSupport.waitUntil("the brush is connected", () -> BleManager.getInstance().getConnectionManager().isConnected(BRUSH));
        menu(main, 0, 1);
        // The delete asks for confirmation first; nothing is sent until tv_confirm is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        JobSupport.waitTicking("the grid is empty", () -> ((GridView) main.findViewById(R.id.rv_device)).getAdapter().getCount() == 0);
        // On the server, the device no longer has an owner field.
        assertFalse(server(BRUSH).has("Owner"));
        assertTrue(storedNames().isEmpty());
        // The disconnect follows the server and local changes, so it gets its own wait.
        JobSupport.waitUntil("the brush is disconnected", () -> !BleManager.getInstance().getConnectionManager().isConnected(BRUSH));
    }

    // Household settings.

    @Test
    public void nicknameAddressAndWallpaperAreSavedAndShownOnTheHomeTab() throws Exception {
        // GPS on and location allowed: with no address saved the screen locates instead of asking.
        JobSupport.allowBluetooth();
        // With no nickname set, the settings input shows the phone number it was signed in with.
        FragmentActivity main = job.main(1);
        main.findViewById(R.id.tv_nickname).performClick();
        FragmentActivity screen = JobSupport.next(FragmentActivity.class);
        View settings = JobSupport.hosted(screen, HomeSettingFragment.class).getView();
        EditText nick = screen.findViewById(R.id.home_setting_et_nick);
        assertEquals("13800000001", nick.getText().toString());
        nick.setText("Lee family");

        // a GPS fix: the address the Geocoder gives for it fills the field
        Address place = new Address(Locale.getDefault());
        // Only these three parts are set; the screen joins them with spaces as "Zhejiang Hangzhou
        // Xihu".
        place.setAdminArea("Zhejiang");
        place.setLocality("Hangzhou");
        place.setSubLocality("Xihu");
        // The Geocoder is a static field of LocationHelper, reached by reflection so its shadow
        // returns this address for any fix.
        shadowOf((Geocoder) ReflectionHelpers.getStaticField(LocationHelper.class, "geocoder")).setFromLocation(Collections.singletonList(place));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        // The simulated fix reaches the screen's location listener; the address field fills from
        // the geocoded place, not from the coordinates.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView address = screen.findViewById(R.id.home_setting_tv_address);
        JobSupport.waitUntil("the fix's address", () -> "Zhejiang Hangzhou Xihu".equals(address.getText().toString()));

        // picker() retries until the region lists have loaded into the first wheel.
        NumberPicker[] wheels = picker(screen, screen.findViewById(R.id.home_setting_tv_address));
        // The values are wheel positions in province, city, district order. They are turned in
        // that order because each turn reloads the wheels after it.
        turn(wheels[0], 2);
        turn(wheels[1], 1);
        turn(wheels[2], 1);
        // Confirming writes the three picked names over the GPS address.
        submit(wheels);
        assertEquals("Guangdong Shenzhen Nanshan",
                ((TextView) screen.findViewById(R.id.home_setting_tv_address)).getText().toString());

        RecyclerView wallpapers = screen.findViewById(R.id.rv_wallpaper);
        // Lets the RecyclerView lay out its items, since findViewHolderForAdapterPosition returns
        // null for an item not laid out.
        JobSupport.idle(0);
        // Adapter position 2 is saved as Wallpaper 2, and the home tab shows ic_wallpaper_03 for
        // it.
        wallpapers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_bg).performClick();
        // One save sends the nickname, address and wallpaper together, then closes the screen.
        settings.findViewById(R.id.tv_right).performClick();
        JobSupport.waitTicking("the screen closes", screen::isFinishing);

        JSONObject user = new JSONObject(job.server.userJson(job.userId));
        assertEquals("Lee family", user.getString("NickName"));
        assertEquals("Guangdong Shenzhen Nanshan", user.getString("Address"));
        assertEquals(2, user.getInt("Wallpaper"));
        // The signed-in user kept in AppState is updated as well, not only the server.
        assertEquals("Lee family", AppState.getInstance().getUser().getNickName());
        TextView shown = main.findViewById(R.id.tv_nickname);
        assertEquals("Lee family", shown.getText().toString());
        // Wallpaper 2 is light: black text on it.
        assertEquals(Color.BLACK, shown.getCurrentTextColor());
        ImageView wallpaper = main.findViewById(R.id.home_iv_wallpaper);
        assertEquals(R.mipmap.ic_wallpaper_03, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFixWithNoAddressEndsTheLocating() {
        JobSupport.allowBluetooth();
        FragmentActivity main = job.main(1);
        main.findViewById(R.id.tv_nickname).performClick();
        FragmentActivity screen = JobSupport.next(FragmentActivity.class);
        TextView address = screen.findViewById(R.id.home_setting_tv_address);
        // With no address saved, the screen is already locating before any fix arrives.
        assertEquals(screen.getString(R.string.getting_location), address.getText().toString());
        // the Geocoder has no address for the fix
        shadowOf((Geocoder) ReflectionHelpers.getStaticField(LocationHelper.class, "geocoder")).setFromLocation(Collections.emptyList());
        // A fix with no coordinates set; the empty Geocoder result is what matters.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        // An address that cannot be resolved clears the placeholder to empty text rather than
        // leaving it showing.
        JobSupport.waitUntil("the placeholder goes", () -> address.getText().toString().isEmpty());
    }

    // The adverts and mall tabs.

    @Test
    public void theAdvertAndMallTabsListTheServersItemsAndAnItemWithAUrlOpensIt() {
        // Type 1 adverts fill the advert tab and type 2 fill the mall, so the tabs expect 1 and 2
        // items.
        job.server.addAdvert(1, "Brushing week", "http://127.0.0.1/week.html");
        job.server.addAdvert(2, "Brush heads", null);
        job.server.addAdvert(2, "Travel case", "http://127.0.0.1/case.html");
        FragmentActivity main = job.main(1);

        ListView adverts = tab(main, R.id.tv_tab_advert, R.id.advert_listView, 1);
        open(adverts, 0);
        assertPage("Brushing week", "http://127.0.0.1/week.html");

        ListView mall = tab(main, R.id.tv_tab_mall, R.id.mall_listView, 2);
        // The first mall item has a null URL, so tapping it must start no activity.
        open(mall, 0);
        // No URL: nothing opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        open(mall, 1);
        assertPage("Travel case", "http://127.0.0.1/case.html");
    }

    /**
     * Switches to a tab and waits until its list has exactly the given count, since the items load
     * in the background.
     */
    private static ListView tab(FragmentActivity main, int tab, int list, int items) {
        main.findViewById(tab).performClick();
        JobSupport.idle(0);
        ListView view = main.findViewById(list);
        assertTrue(view.isShown());
        JobSupport.waitUntil(items + " items listed", () -> view.getAdapter() != null && view.getAdapter().getCount() == items);
        return view;
    }

    private static void open(ListView list, int position) {
        JobSupport.idle(0);
        // Child index equals position here, because the short lists start at the top.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        JobSupport.idle(0);
    }

    /**
     * The page is the next started activity. It must host WebFragment, show the title and have
     * loaded exactly this URL.
     */
    private static void assertPage(String title, String url) {
        FragmentActivity page = JobSupport.next(FragmentActivity.class);
        View root = JobSupport.hosted(page, WebFragment.class).getView();
        assertTrue(JobSupport.texts(root).contains(title));
        assertEquals(url, shadowOf((WebView) root.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Long-presses the grid item at position and picks the popup menu entry (0 rename, 1 delete). */
    private static void menu(FragmentActivity main, int position, int entry) {
        // Rename and delete are reached through this long press, so each device test goes through
        // here.
        GridView grid = main.findViewById(R.id.rv_device);
        JobSupport.idle(0);
        // Subtracting the first visible position turns the adapter position into a child index of
        // the grid.
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Calls the listener directly with the same arguments a long press would pass.
        grid.getOnItemLongClickListener().onItemLongClick(grid, item, position, grid.getAdapter().getItemId(position));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView().findViewById(R.id.ll_container)).getChildAt(entry).performClick();
        // A tap on any entry closes the popup before its dialog or action follows.
        assertFalse(popup.isShowing());
        JobSupport.idle(0);
    }

    /**
     * Reads the device's current record from the fake server, for checks after a rename or delete.
     */
    private JSONObject server(String mac) throws Exception {
        return new JSONObject(job.server.deviceJson(mac));
    }

    /**
     * Names of the local rows queryUserDevices returns, in its order; an empty list means no rows.
     */
    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (DeviceInfo info : SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class)) {
            names.add(info.getDeviceName());
        }
        return names;
    }

    /**
     * Taps the view until it opens a picker whose first column lists something (lists may load in
     * the background); returns the picker's wheels.
     */
    static NumberPicker[] picker(Activity activity, View tap) {
        // The picker is added to the content view. The child count before the tap marks where it
        // will appear: with 1 child before, the picker is child 1.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // A one-slot array, so the lambda can keep the wheels it found for the next attempt and
        // for the return.
        NumberPicker[][] wheels = new NumberPicker[1][];
        JobSupport.waitTicking("a picker that lists something", () -> {
            // A picker from an earlier attempt whose lists were still empty is cancelled before
            // tapping again.
            if (wheels[0] != null) {
                cancel(wheels[0]);
            }
            // Taps closer than 500 ms apart are dropped.
            JobSupport.idle(500);
            tap.performClick();
            // No new child means the tap opened nothing yet, so the wait tries again.
            if (content.getChildCount() == children) {
                return false;
            }
            // Inside the picker, the first child holds the title bar at index 0 and the row of
            // wheels at index 1.
            ViewGroup rows = (ViewGroup) ((ViewGroup) content.getChildAt(children)).getChildAt(0);
            ViewGroup row = (ViewGroup) rows.getChildAt(1);
            wheels[0] = new NumberPicker[row.getChildCount()];
            for (int i = 0; i < wheels[0].length; i++) {
                wheels[0][i] = (NumberPicker) row.getChildAt(i);
            }
            // The first wheel becomes visible only once its column has values.
            return wheels[0][0].getVisibility() == View.VISIBLE;
        });
        return wheels[0];
    }

    /** Turns a wheel to the value as a user does (the wheels after it follow). */
    static void turn(NumberPicker wheel, int value) {
        // setValue alone does not call the change listener, so the listener is called by hand with
        // the old and the new value.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** The picker's confirm button (title bar: cancel, title, confirm). */
    static void submit(NumberPicker[] wheels) {
        // Index 2 of the title bar is confirm.
        bar(wheels).getChildAt(2).performClick();
    }

    private static void cancel(NumberPicker[] wheels) {
        // Index 0 of the title bar is cancel; picker() uses it to close a picker that listed
        // nothing.
        bar(wheels).getChildAt(0).performClick();
    }

    private static ViewGroup bar(NumberPicker[] wheels) {
        // A wheel's parent is the row of wheels, and that row's parent holds the title bar as its
        // first child.
        return (ViewGroup) ((ViewGroup) wheels[0].getParent().getParent()).getChildAt(0);
    }
}
