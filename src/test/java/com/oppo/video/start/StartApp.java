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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
 * looper and the app's threads run for -Dstart.seconds as time passes on a phone (creating the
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

    /** Runs the main looper as time passes on a phone, creating the surfaces of the shown screen's SurfaceViews and destroying those of views taken off it. */
    private static void run(long seconds, Activity shown) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            if (shown != null) {
                createSurfaces(shown.getWindow().getDecorView());
                destroyDetachedSurfaces();
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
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
