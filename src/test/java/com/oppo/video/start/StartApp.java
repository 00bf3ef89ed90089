package com.oppo.video.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.storage.StorageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.iqiyi.video.download.QiyiDownloadCenterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.Data;

/**
 * The start command (host side only): starts the stand-in server (stubs/server), creates the Application from the manifest, starts the
 * launcher activity or the activity/service named by -Dstart.component with the extras of
 * -Dstart.extras (key=value,key2=int:value2; values are strings, int: makes an int), with the app's
 * default preferences of -Dstart.prefs (same form; e.g. network_access_remind=int:1, the network
 * access a user granted on an earlier run) on a Wi-Fi connection, lets the main
 * looper and the app's threads run for -Dstart.seconds of the app's own clock, as on a phone (creating the
 * surfaces of the screen's visible SurfaceViews, as the phone does), then prints the visible texts
 * of the screen with their view ids and the state of each media player the app made.
 * Run it with: mvn test -Dtest=StartApp -Dstart.component=...
 */
@RunWith(ServerTestRunner.class)
public class StartApp {
    private static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();
    private static final Map<SurfaceView, ShadowSurfaceView.FakeSurfaceHolder> SURFACES = new HashMap<>();

    @Test
    public void start() throws Exception {
        // The system player under every player of the app: the stand-in's media play as long as their
        // episodes (data.json), others a minute; each player made is kept for the state print.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            int ms = Data.durationMillis(String.valueOf((Object) ReflectionHelpers.getField(ds, "dataSource")));
            return new ShadowMediaPlayer.MediaInfo(ms > 0 ? ms : 60000, 10);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        // A mounted card with free space, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        // ... listed by the storage manager as the phone's own (non-removable) volume.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("phone", Environment.getExternalStorageDirectory(), "Phone storage",
                        android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Android creates a bound service when it is bound; Robolectric hands out no binder by itself:
        // the app's one bound service of its own, the download centre (SDKDownloader.init), is created here.
        Intent download = new Intent(app, QiyiDownloadCenterService.class).putExtra("type", "video");
        shadowOf(app).setComponentNameAndServiceForBindService(download.getComponent(),
                Robolectric.buildService(QiyiDownloadCenterService.class, download).create().get().onBind(download));
        // A Wi-Fi connection, named as a phone names it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String pair : System.getProperty("start.prefs", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.startsWith("int:")) {
                    prefs.putInt(key, Integer.parseInt(value.substring(4)));
                } else {
                    prefs.putString(key, value);
                }
            }
        }
        prefs.commit();
        System.out.println("[start] application: " + app.getClass().getName());
        String name = System.getProperty("start.component", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app, name);
            // As a user reaches a screen: the app's main screen first (it takes the network access
            // granted in the preferences), then the named screen over it.
            Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class),
                    main).setup();
            run(2, null);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        Class<?> cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + name + " is not in the build yet (README: what stays out);"
                    + " only the Application was started");
            return;
        }
        long seconds = Long.parseLong(System.getProperty("start.seconds", "5"));
        if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            run(seconds, null);
            System.out.println("[start] service " + name + " started");
            return;
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
        // A phone starts the screen in the orientation its manifest entry asks for.
        controller.get().setRequestedOrientation(app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, cls), 0).screenOrientation);
        Activity activity = controller.setup().get();
        run(seconds, activity);
        System.out.println("[start] activity " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), activity);
        for (ShadowMediaPlayer p : PLAYERS) {
            Object source = p.getDataSource() == null ? "(no source)" : ReflectionHelpers.getField(p.getDataSource(), "dataSource");
            System.out.println("[player] " + source + ": " + p.getState()
                    + (p.getState() == ShadowMediaPlayer.State.STARTED ? ", playing" : "") + ", position "
                    + p.getCurrentPositionRaw() / 1000 + " s of " + p.getDurationRaw() / 1000 + " s");
        }
        Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("[start] it started " + next);
        }
    }

    /** The sandbox's class loader: the app's threads have it as their context class loader (the stand-in server's don't). */
    private static final ClassLoader APP = StartApp.class.getClassLoader();
    /** The app's threads that stayed at work past the give-up bound: not waited for while they stay so. */
    private static final Set<Thread> UNSETTLED = new HashSet<>();

    /**
     * Runs the app for seconds of its own clock (the main looper's) in steps of 50 ms, creating the surfaces of the shown
     * screen's SurfaceViews and destroying those of views taken off it. After each step the app's threads finish what they
     * are doing, and the main looper runs what they posted, however busy the machine is; the machine's clock, which the app's
     * timers, sleeps and System.currentTimeMillis read, is let pass at least as far.
     */
    private static void run(long seconds, Activity shown) throws InterruptedException {
        settle();
        long start = System.nanoTime();
        for (long step = 1; step <= seconds * 20; step++) {
            if (shown != null) {
                createSurfaces(shown.getWindow().getDecorView());
                destroyDetachedSurfaces();
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            settle();
            long ahead = TimeUnit.MILLISECONDS.toNanos(step * 50) - (System.nanoTime() - start);
            if (ahead > 0) {
                TimeUnit.NANOSECONDS.sleep(ahead);
                settle();
            }
        }
    }

    /**
     * Waits until no thread of the app is at work and the main looper has nothing due, running the main looper's due
     * messages (what the threads posted) on the way. A thread still at work after 10 s of the machine's clock (one that
     * never ends, or is stuck) is reported and not waited for while it stays so.
     */
    private static void settle() throws InterruptedException {
        long giveUp = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        for (int quiet = 0; quiet < 2;) {
            Thread busy = busyThread();
            if (busy != null) {
                quiet = 0;
                if (System.nanoTime() - giveUp > 0) {
                    UNSETTLED.add(busy);
                    System.out.println("[start] not waited for: thread " + busy.getName() + ", still at work after 10 s");
                } else {
                    Thread.sleep(1);
                }
            } else if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                ShadowLooper.idleMainLooper();
            } else {
                // twice, a moment apart: a thread just handed work shows as waiting until it gets a processor
                quiet++;
                Thread.sleep(2);
            }
        }
    }

    /**
     * A thread of the app at work, if any: one started in the sandbox (so not the stand-in server's), running or about to
     * take a lock, and not blocked in waiting for a connection or a datagram (a local server's loop, which never ends).
     */
    private static Thread busyThread() {
        Thread found = null;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || t.getContextClassLoader() != APP) {
                continue;
            }
            Thread.State state = t.getState();
            if (state != Thread.State.BLOCKED && (state != Thread.State.RUNNABLE || waitsFromOutside(e.getValue()))) {
                UNSETTLED.remove(t);
            } else if (found == null && !UNSETTLED.contains(t)) {
                found = t;
            }
        }
        return found;
    }

    private static boolean waitsFromOutside(StackTraceElement[] stack) {
        for (StackTraceElement f : stack) {
            if ((f.getMethodName().equals("accept") || f.getMethodName().equals("receive"))
                    && (f.getClassName().startsWith("java.net.") || f.getClassName().startsWith("sun.nio.ch."))) {
                return true;
            }
        }
        return false;
    }

    /** The phone's part for a visible SurfaceView: its surface is created, at the view's size, once. */
    private static void createSurfaces(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (SURFACES.put((SurfaceView) v, holder) == null) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The phone's part for a SurfaceView taken off the screen: its surface is destroyed. */
    private static void destroyDetachedSurfaces() {
        for (Iterator<Map.Entry<SurfaceView, ShadowSurfaceView.FakeSurfaceHolder>> it = SURFACES.entrySet().iterator(); it.hasNext();) {
            Map.Entry<SurfaceView, ShadowSurfaceView.FakeSurfaceHolder> e = it.next();
            if (!e.getKey().isAttachedToWindow()) {
                it.remove();
                for (SurfaceHolder.Callback callback : new ArrayList<>(e.getValue().getCallbacks())) {
                    callback.surfaceDestroyed(e.getValue());
                }
            }
        }
    }

    private static void print(View v, Activity a) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    id = a.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException e) {
                    id = Integer.toHexString(v.getId());
                }
            }
            System.out.println("[screen] " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), a);
            }
        }
    }
}
