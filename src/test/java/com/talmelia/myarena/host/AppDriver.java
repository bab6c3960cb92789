package com.talmelia.myarena.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.talmelia.myarena.R;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.common.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import backend.Backend;

/**
 * Starts the app as a person would on this host: the backend stand-in running, the permissions
 * allowed, a location fix near the campus, the launcher activity from the manifest.
 */
public class AppDriver {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    public static final double CAMPUS_LAT = 49.5728, CAMPUS_LONG = 10.9088;

    /** Stand-in at its seed, permissions allowed, a location fix at the given place. */
    public static Backend prepare() throws Exception {
        return prepare(CAMPUS_LAT, CAMPUS_LONG);
    }

    public static Backend prepare(double latitude, double longitude) throws Exception {
        Backend backend = Backend.start();
        Constants.DESKMODE = false;
        Constants.PREVIOUSMODULE = 0;
        Constants.SELECTEDBUILDINGID = 1;
        Constants.isFirstMapLoad = 0;
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(fix);
        return backend;
    }

    /** The launcher activity, the splash's second, then the tab screen once the rooms are stored. */
    public static MainTabAcivity startApp() {
        MainTabAcivity main = launch();
        waitFor(() -> DBHelper.getInstance(main).getAllRooms(10, 0).size() > 0);
        idle(300);
        return main;
    }

    /** The launcher activity from the manifest, and what it opens after its second. */
    public static MainTabAcivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (MainTabAcivity) start(Shadows.shadowOf(splash).getNextStartedActivity()).get();
    }

    public static ActivityController<? extends Activity> start(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        started.add(controller);
        return controller;
    }

    /** The controller that started the given screen. */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    /**
     * Ends the test as the system ends an app: its screens are paused and destroyed (which stops
     * their timers) and its request queue stops, so nothing of it reaches the next test.
     */
    public static void finishAll() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test already finished
            }
        }
        started.clear();
        Class<?> factory = Class.forName("com.talmelia.myarena.webservices.MyArenaFactory");
        Object instance = ReflectionHelpers.getStaticField(factory, "mInstance");
        if (instance != null) {
            RequestQueue queue = ReflectionHelpers.getField(instance, "mRequestQueue");
            queue.cancelAll(request -> true);
            queue.stop();
            // a reply still on its way would reach the next test's main thread
            for (Thread dispatcher : ReflectionHelpers.<Thread[]>getField(queue, "mDispatchers")) {
                if (dispatcher != null) dispatcher.join(5000);
            }
            Thread cache = ReflectionHelpers.getField(queue, "mCacheDispatcher");
            if (cache != null) cache.join(5000);
        }
        idle(200);
        clearSingletons();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper while replies of the stand-in come in, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                step();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run (main looper and replies) for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** 20 ms of the phone's time on its main thread (frames, delayed work), and as long for replies. */
    private static void step() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The titles of a screen's drawer, below its header. */
    public static List<String> drawerTitles(Activity activity) {
        ListView drawer = activity.findViewById(R.id.listViewDrawerItems);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.textViewDrawable)).getText().toString());
        }
        return titles;
    }

    /** Taps a drawer item; returns the screen it starts, if any. */
    public static Intent openFromDrawer(Activity activity, String title) {
        ListView drawer = activity.findViewById(R.id.listViewDrawerItems);
        int row = 1 + drawerTitles(activity).indexOf(title);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Row of a list as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the middle of the view, sent through its window as the touch screen sends it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The camera's part: the scanner view hands the decoded text to the app's callback. */
    public static void scan(MainTabAcivity main, String text) {
        main.getTabHost().setCurrentTab(1);
        CompoundBarcodeView view = main.getCurrentActivity().findViewById(R.id.barcode_scanner);
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** The dialog that shows next (the app shows its dialogs once a backdrop is made). */
    public static Dialog nextDialog(Dialog after) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != after
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Scans a room's code and reserves it for the dialog's default time. */
    public static void checkIn(MainTabAcivity main, String qrCode) {
        Dialog before = ShadowDialog.getLatestDialog();
        scan(main, qrCode);
        nextDialog(before).findViewById(R.id.btnReserve).performClick();
        waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() != null
                || DBHelper.getInstance(main).getDeskCheckIns() != null);
        idle(300);
    }

    /**
     * The app's singletons keep the context they were made with; each test gets a new
     * application, so they are dropped after each test, as in a new process.
     */
    private static void clearSingletons() throws Exception {
        Path classes = Paths.get("target/classes/com/talmelia/myarena");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.getParent().getParent().getParent().relativize(file).toString();
                if (!name.endsWith(".class") || name.contains("$")) continue;
                Class<?> type = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'));
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
