/*
 * Marker interface exposing the DataListener contract under the player data package.
 */
package com.valsaro.base.player.data;

import com.valsaro.base.media.advert.DataListener;

public interface PlayItemListener extends DataListener {
}
