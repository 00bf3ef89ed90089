/*
 * Contract for DRM media: whether a Uri may be shared, and handling a file through a
 * continue-or-stop callback.
 */
package com.oppo.video.mycenter;

import android.content.Context;
import android.net.Uri;

public interface IMovieDrmExtension {

    boolean canShare(Context context, Uri path);

    public interface IMovieDrmCallback {
         void onContinue();

         void onStop();
    }
    
    boolean handleDrmFile(Context context, final Uri path, IMovieDrmCallback drmCb);

}
