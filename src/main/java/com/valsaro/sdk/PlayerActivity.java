/*
 * Activity that, in onCreate, builds a SohuScreenView and a ValsaRoPlayer and plays the item named
 * by the sid and vid extras; onDestroy stops and releases that player. launchActivity packs those
 * extras into the intent. The static current field lets addBuild append items to whichever
 * instance most recently created its player.
 */
package com.valsaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

/** The SDK's own player screen: plays a video (sid, vid) and takes more items into its play list. */
public class PlayerActivity extends Activity {
    /**
     * Shared across instances; while it is null, addBuild silently drops the builder.
     */
    private static ValsaRoPlayer current;
    private ValsaRoPlayer player;

    public static void launchActivity(Context context, int sid, int vid) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("vid", vid);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Appends an item to the play list of the screen that plays. */
    public static void addBuild(SohuPlayerItemBuilder builder) {
        if (current != null) {
            current.appendDataSource(builder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SohuScreenView view = new SohuScreenView(this);
        setContentView(view);
        player = new ValsaRoPlayer(this);
        player.setSohuScreenView(view);
        // If an extra is missing, that id defaults to 0.
        player.setDataSource(new SohuPlayerItemBuilder("", getIntent().getIntExtra("sid", 0),
                getIntent().getIntExtra("vid", 0), 1));
        player.play();
        current = player;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stop(false);
        player.release();
        // Only the instance that still owns current clears it, so a newer screen created before
        // this one is destroyed keeps receiving addBuild items.
        if (current == player) {
            current = null;
        }
    }
}
