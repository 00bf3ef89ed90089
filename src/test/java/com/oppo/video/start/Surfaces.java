package com.oppo.video.start;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Set;

import org.robolectric.shadows.ShadowSurfaceView;

/** Test set-up, as the device does: the surface of each video view in a view tree gets created, once. */
public final class Surfaces {

    private Surfaces() {
    }

    /** Creates the surfaces not yet in shown, and adds their holders to it. */
    public static void create(View v, Set<Object> shown) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (shown.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            create(((ViewGroup) v).getChildAt(i), shown);
        }
    }
}
