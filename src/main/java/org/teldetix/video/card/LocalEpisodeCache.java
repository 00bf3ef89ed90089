/*
 * Singleton that gathers an album's downloaded items from PlayerDataCache into a local episode
 * list and wraps them in a card. loadLocalEpisodes must run before the lookups, since until then
 * the list is empty and the card is null. Once a load finds items, it builds the card and
 * announces LOCAL_EPISODE on PlayerEventBus so listeners can show it.
 */
package org.teldetix.video.card;

import hessian._B;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.eventbus.PlayIdUtils;
import org.teldetix.video.eventbus.PlayerEventBus;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.model.Card;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.basecore.utils.StringUtils;

public class LocalEpisodeCache {

    private static LocalEpisodeCache instance = null;

    /**
     * Stays null until a load finds items, and a later load with no items leaves it in place.
     */
    private Card card;

    private List<_B> localEpisodes = new ArrayList<>();

    public static synchronized LocalEpisodeCache getInstance() {
        if (LocalEpisodeCache.instance == null) {
            LocalEpisodeCache.instance = new LocalEpisodeCache();
        }
        return LocalEpisodeCache.instance;
    }

    private LocalEpisodeCache() {

    }

    public void loadLocalEpisodes(String albumId) {
        // Cleared first so that each load replaces the previous album's items; because the card's
        // episodes point to this same list, the card's list is emptied too.
        localEpisodes.clear();
        List<_B> localDownloads = PlayerDataCache.getInstance().getRelatedDownloads(albumId);
        int showType = 0;
        if (!StringUtils.isEmptyList(localDownloads, 1)) {
            for (int i = 0; i < localDownloads.size(); i++) {
                _B block = localDownloads.get(i);
                // showType is overwritten on each pass, so the last item decides it: if the last
                // item is TV_TYPE the subtype is 1, otherwise 2.
                if (block.local_displayType == DownloadObject.DisplayType.TV_TYPE) {
                    showType = 1;
                } else {
                    showType = 2;
                }
                localEpisodes.add(block);
            }
            if (!StringUtils.isEmptyList(localEpisodes, 1)) {
                card = new Card();
                card.show_type = 26;
                card.subshow_type = showType;
                // The card shares the list rather than copying it.
                card.episodes = localEpisodes;
                card.show_num = localEpisodes.size();
                card.name = "本地视频";
                // Listeners are told only when a card was built; the event carries no data.
                PlayerEventBus.notifyListeners(EpisodeEventType.LOCAL_EPISODE, null);
            }
        }
    }

    /**
     * Returns the episode that follows the one matching the ids, or null when nothing matches or
     * the match is the last item.
     */
    public _B findLocalEpisode(String albumId, String tvId) {
        _B nextBlock = null;
        // Stops one short of the end so that i + 1 stays in range; with three items only indexes 0
        // and 1 are checked.
        for (int i = 0; i < localEpisodes.size() - 1; i++) {
            if (PlayIdUtils.matchClickEvent(localEpisodes.get(i), albumId, tvId)) {
                nextBlock =  localEpisodes.get(i + 1);
                break;
            }
        }
        return nextBlock;
    }

    public boolean hasLocalEpisodes() {
        return card != null && !StringUtils.isEmptyList(card.episodes, 1);
    }

    public List<_B> getLocalEpisodes(){
        return localEpisodes;
    }

    public Card getCard() {
        return card;
    }


}
