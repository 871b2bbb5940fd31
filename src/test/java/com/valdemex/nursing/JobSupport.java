package com.valdemex.nursing;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.bean.BrushingHabit;
import com.valdemex.nursing.model.db.DaoSession;
import com.valdemex.nursing.model.db.DeviceRecordRepository;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;
import com.valdemex.nursing.ui.activity.SplashActivity;
import com.valdemex.nursing.ui.fragment.home.HomeFragment;
import com.valdemex.nursing.util.AppConfig;
import com.dornemex.base.common.core.ActivityStackManager;
import com.dornemex.retrofit.RetrofitManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import standin.BrushDeviceStandIn;
import standin.WebServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared support for the job tests: the web stand-in with a signed-in user, the main screen as the
 * program opens it, the home grid, the activities that follow, and the main looper.
 * Use: {@code job = JobSupport.start()} in @Before, {@code job.stop()} in @After.
 */
public final class JobSupport {
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();
    public final WebServiceStandIn server;
    /** The raw sounds the app played (MediaPlayer.create(context, R.raw.x)), by resource name, in order. */
    public final List<String> sounds = new ArrayList<>();
    public String userId;

    private JobSupport(WebServiceStandIn server) {
        this.server = server;
    }

    /** Starts the web stand-in on loopback and points the app's hosts and clients at it; no user is signed in. */
    public static JobSupport start() throws IOException {
        JobSupport job = new JobSupport(WebServiceStandIn.start(0));
        AppConfig.formalServerHost = AppConfig.testServerHost = AppConfig.currentServerHost = job.server.getBaseUrl();
        AppConfig.serverHost = AppConfig.BASE_URL = job.server.getBaseUrl();
        RetrofitManager.reset();
        // Each sound lasts 1.5 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (java.lang.reflect.Field raw : R.raw.class.getFields()) {
                try {
                    if (DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                            + "/" + raw.getInt(null)).equals(source)) {
                        job.sounds.add(raw.getName());
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        // The app's singletons outlive a test's application: no user, no cached device, a new database.
        AppState.getInstance().setUser(null);
        AppState.getInstance().getDevices().clear();
        for (BrushingHabit habit : AppState.getInstance().getBrushingHabits()) {
            habit.setChecked(false);
        }
        try {
            java.lang.reflect.Field dao = SessionHelper.class.getDeclaredField("daoSession");
            dao.setAccessible(true);
            if (dao.get(null) != null) {
                java.lang.reflect.Field session = DeviceRecordRepository.class.getDeclaredField("session");
                session.setAccessible(true);
                ((DaoSession) session.get(dao.get(null))).getDatabase().close();
            }
            dao.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        freshApp();
        return job;
    }

    /**
     * Points utilcode's Utils at this test's application: it keeps the first test's one, and with
     * it that test's preferences (consent, saved user) and its list of activities.
     */
    public static void freshApp() {
        try {
            java.lang.reflect.Field app = com.dornemex.utilcode.util.Utils.class.getDeclaredField("sApp");
            app.setAccessible(true);
            app.set(null, null);
            java.lang.reflect.Field teeth = AppState.class.getDeclaredField("toothSetting");
            teeth.setAccessible(true);
            teeth.set(AppState.getInstance(), null);
            java.lang.reflect.Field activities = ActivityStackManager.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((java.util.List<?>) activities.get(ActivityStackManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the server and takes away every stand-in device (links drop); RxJava's timers back on their own threads. */
    public void stop() {
        // The activities the test opened end as the system would end them (receivers, bus, links).
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            if (!LAUNCHED.get(i).get().isDestroyed()) {
                LAUNCHED.get(i).pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
        idle(0);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        for (BrushDeviceStandIn device : BrushDeviceStandIn.registered()) {
            BrushDeviceStandIn.unregister(device.getMac());
        }
        server.stop();
    }

    /** Creates the account on the server and saves it in the app's session, as a login does; consent given. */
    public String signIn(String account, String password) {
        userId = server.addUser(account, password);
        SessionHelper.setAgreed(true);
        SessionHelper.saveUser(new Gson().fromJson(server.userJson(userId), UserBean.class));
        return userId;
    }

    /** The offline marks (IsOnline) of the records the server holds for the device, oldest first. */
    public List<Integer> onlineMarks(String mac) {
        try {
            JSONArray stored = new JSONArray(server.recordsJson(mac));
            List<Integer> marks = new ArrayList<>();
            for (int i = 0; i < stored.length(); i++) {
                marks.add(stored.getJSONObject(i).getInt("IsOnline"));
            }
            return marks;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Binds a device of the given type to the signed-in user on the server; returns its DeviceId. */
    public String addDevice(String mac, String type, String name) {
        return server.addDevice(userId, mac, type, name);
    }

    /** GPS on, location permissions granted, Bluetooth on: the device homes' checks all pass. */
    public static void allowBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The start for a saved user: initApp as SplashActivity runs it, then MainActivity.start; waits
     * until the home grid shows the given number of devices from the server.
     */
    public FragmentActivity main(int devices) {
        SplashActivity.initApp();
        MainActivity.start(RuntimeEnvironment.getApplication());
        FragmentActivity main = next(MainActivity.class);
        GridView grid = home(main).getView().findViewById(R.id.rv_device);
        // ticking: ApiObserver may hold the device list back on the looper's clock
        waitTicking("the home grid shows " + devices + " devices",
                () -> grid.getAdapter() != null && grid.getAdapter().getCount() == devices);
        return main;
    }

    /**
     * The start without a saved user, consent given and the permissions login asks for granted:
     * SplashActivity, its skip button, and the login screen it opens.
     */
    public static com.valdemex.nursing.ui.fragment.user.LoginFragment loginScreen() {
        SessionHelper.setAgreed(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = launch();
        idle(3000);
        splash.findViewById(R.id.tv_skip).performClick();
        return hosted(next(FragmentActivity.class), com.valdemex.nursing.ui.fragment.user.LoginFragment.class);
    }

    /** Opens SplashActivity from the launcher's intent, as a tap on the app's icon does. */
    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        LAUNCHED.add(splash);
        return splash.setup().get();
    }

    public static HomeFragment home(FragmentActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    /** Clicks the home grid item that shows this text (a device name), as a tap would. */
    public static void clickDevice(FragmentActivity main, String name) {
        GridView grid = home(main).getView().findViewById(R.id.rv_device);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            if (texts(item, false).contains(name)) {
                grid.performItemClick(item, i, adapter.getItemId(i));
                idle(0);
                return;
            }
        }
        fail("no device named " + name + " on the home grid");
    }

    /** Opens the named device from the home grid and follows to the fragment the started CommonActivity hosts. */
    public static <F extends Fragment> F openDevice(FragmentActivity main, String name, Class<F> fragment) {
        clickDevice(main, name);
        return hosted(next(FragmentActivity.class), fragment);
    }

    /**
     * The activity started last (from any context), created from its intent; it must be of the
     * given type (FragmentActivity.class accepts any).
     */
    public static <T extends FragmentActivity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (type != FragmentActivity.class) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<T> started = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(started, intent);
            LAUNCHED.add(controller);
            T activity = controller.setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment a CommonActivity hosts, found by its tag (the simple class name). */
    public static <F extends Fragment> F hosted(FragmentActivity activity, Class<F> fragment) {
        Fragment found = activity.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName());
        assertTrue("no " + fragment.getSimpleName() + " in " + activity.getClass().getSimpleName(),
                fragment.isInstance(found));
        return fragment.cast(found);
    }

    /**
     * RxJava's timers (interval, timer: the computation scheduler) run on the main looper's clock,
     * so idle(millis) moves brushing timers and countdowns; stop() undoes it. Animation frames
     * follow that clock too (they would otherwise move it on by their whole duration).
     */
    public static void timersOnMainLooper() {
        ShadowChoreographer.setPaused(true);
        RxJavaPlugins.setComputationSchedulerHandler(s -> new LooperScheduler());
    }

    private static final class LooperScheduler extends Scheduler {
        private final Scheduler main = AndroidSchedulers.from(getMainLooper());

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker worker = main.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    return LooperScheduler.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }

    /** A tap on the view, then the looper runs (ButterKnife drops a second click until it has). */
    public static void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        idle(100);
    }

    /**
     * After a session on the device's home: waits until its record opens, then the user backs out
     * of the home (the system ends it: receivers, bus, link) and opens the device again; waits for the link.
     */
    public static <F extends Fragment> F openAgain(FragmentActivity main, String name, F home) {
        FragmentActivity activity = home.getActivity();
        waitTicking("the session's record opens", () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        next(RecordDetailActivity.class);
        activity.onBackPressed();
        for (ActivityController<?> controller : LAUNCHED) {
            if (controller.get() == activity && activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        @SuppressWarnings("unchecked")
        F again = openDevice(main, name, (Class<F>) home.getClass());
        idleUntil("the device is linked again", 30000, () -> texts(again.getView()).contains("Connected"));
        idle(3000);
        return again;
    }

    /** Runs the main looper's due tasks, then advances its clock by millis in 100 ms steps. */
    public static void idle(long millis) {
        shadowOf(getMainLooper()).idle();
        for (long t = 0; t < millis; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
        }
    }

    /**
     * Runs the main looper's due tasks (its clock does not move) until the condition holds, for at
     * most 10 s of real time (replies from the server come on other threads); fails naming what it
     * waited for.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * As waitUntil, but the main looper's clock moves 100 ms a round, so that replies a loading
     * dialog holds back (ApiObserver shows it for at least 420 ms) are handled too.
     */
    public static void waitTicking(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Advances the main looper's clock in 100 ms steps (sleeping a little for work on other
     * threads) until the condition holds, for at most maxMillis of looper time, then waits as
     * waitUntil does; fails naming what it waited for.
     */
    public static void idleUntil(String what, long maxMillis, BooleanSupplier condition) {
        for (long t = 0; !condition.getAsBoolean(); t += 100) {
            if (t > maxMillis) {
                // the looper's time is spent; work on other threads may still be under way
                waitUntil(what, condition);
                return;
            }
            idle(100);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        return texts(view, true);
    }

    private static List<String> texts(View view, boolean shownOnly) {
        List<String> out = new ArrayList<>();
        collect(view, shownOnly, out);
        return out;
    }

    private static void collect(View view, boolean shownOnly, List<String> out) {
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shownOnly, out);
            }
        }
    }
}
