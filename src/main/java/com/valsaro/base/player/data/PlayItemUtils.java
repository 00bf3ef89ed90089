/*
 * Stateless static bridge that converts PlayItem objects, one at a time or as a list, into
 * SohuPlayerItemBuilder objects by delegating to PlayItemFactory.
 */
package com.valsaro.base.player.data;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.media.advert.PlayItemFactory;

import java.util.ArrayList;

public class PlayItemUtils {
    public static SohuPlayerItemBuilder convert(PlayItem item) {
        return PlayItemFactory.toPlayitemBuilder(item);
    }

    public static ArrayList<SohuPlayerItemBuilder> convertList(ArrayList<PlayItem> items) {
        return PlayItemFactory.toBuilders(items);
    }
}
