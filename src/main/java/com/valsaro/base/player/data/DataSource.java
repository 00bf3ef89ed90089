/*
 * Marker interface that adds nothing to PlaylistController and serves as the player's data source
 * type.
 */
package com.valsaro.base.player.data;

import com.valsaro.base.media.advert.PlaylistController;

public interface DataSource extends PlaylistController {
}
