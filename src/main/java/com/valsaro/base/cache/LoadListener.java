/*
 * Callback told whether an ImageView's image load was delivered.
 */
package com.valsaro.base.cache;

import android.widget.ImageView;

public interface LoadListener {

    void onLoadFinished(boolean success, ImageView view);
}
