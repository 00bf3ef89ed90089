/*
 * On a background thread, opens the given url to follow any redirects and takes the final address,
 * resolving it further with M3u8Tools when the player's play type is not 0. Back on the main
 * thread, the result replaces the uri of the session matching the current definitionIndex, then
 * playerManager.resolving is cleared and refresh is called whether or not resolving succeeded.
 */
package com.valsaro.base.adplayer;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.base.download.M3u8Tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class UrlResolveTask extends AsyncTask {
    final PlayerManager playerManager;

    UrlResolveTask(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    
    protected String resolveUrl(String... args) {
        try {
            // An empty or null url yields null; onUrlResolved then skips the write but still
            // refreshes.
            if (TextUtils.isEmpty(args[0])) {
                return null;
            }
            final URL url = new URL(args[0]);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Reading the response code sends the request, so getURL afterwards gives the
                // address after any redirects the connection followed.
                connection.getResponseCode();
                String final_url = connection.getURL().toString();
                if (playerManager.player != null
                    && playerManager.player.getPlayType() != 0) {
                    final_url = M3u8Tools.resolvePlaylistPath(final_url);
                }
                return final_url;
            } finally {
                // Runs on every path, including when the M3u8Tools call throws.
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Malformed urls, I/O failures and a connection that is not HTTP all end here with null.
        return null;
    }

    
    protected void onUrlResolved(String resolvedUrl) {
        // Each getResultByDefinition call also updates the list's selected session, falling back
        // to the last session when no definition matches.
        if (!TextUtils.isEmpty(resolvedUrl)
            && playerManager.playInfo != null
            && playerManager.playInfo.sources != null
            && playerManager.playInfo.sources
                                     .getResultByDefinition(playerManager
                                                                      .toDefinition(playerManager.definitionIndex)) != null
            && playerManager.playInfo.sources
                                     .getResultByDefinition(playerManager
                                                                      .toDefinition(playerManager.definitionIndex)).info != null) {
            playerManager.playInfo.sources.getResultByDefinition(
                    playerManager.toDefinition(playerManager.definitionIndex)).info.uri = resolvedUrl;
        }
        playerManager.resolving = false;
        playerManager.refresh();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // AsyncTask's raw Object types are cast to the String forms used by resolveUrl and
        // onUrlResolved.
        return resolveUrl((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUrlResolved((String) result);
    }
}
