package com.valsaro.base.media.advert;

import com.valsaro.api.SohuPlayerItemBuilder;

/** Told when the play list moves to another item. */
public interface DataListener {
    void onPlayItemChanged(SohuPlayerItemBuilder item, int index, int direction);
}
