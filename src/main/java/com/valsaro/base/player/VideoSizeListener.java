/*
 * Marker interface giving player size-change callbacks the SizeChangeListener contract under a
 * player-package name.
 */
package com.valsaro.base.player;

import com.valsaro.base.adplayer.SizeChangeListener;

public interface VideoSizeListener extends SizeChangeListener {
}
