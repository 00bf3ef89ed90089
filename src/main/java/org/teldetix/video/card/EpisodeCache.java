/*
 * Singleton cache of a card's episodes, grouped into blocks, with every store kept twice: a
 * committed set and a pending set. Readers choose between the two with an isPending flag. getCard
 * copies the committed episodes of the current block into the card, and findEpisode looks an
 * episode up through a joined album and episode key.
 */
package org.teldetix.video.card;

import android.content.Context;

import hessian._B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.eventbus.PlayIdUtils;
import org.velreren.android.corejar.model.Card;

public class EpisodeCache extends CardPanel {
    /**
     * Created lazily by getInstance; unlike the other panels the constructor is protected, so
     * subclasses can reuse this state.
     */
    private static EpisodeCache instance = null;

    /**
     * Id of the block whose episodes getCard places on the card.
     */
    private String blockNow;

    private List<String> blockIds = new ArrayList<String>();
    private List<String> pendingBlockIds = new ArrayList<String>();
    private Map<String, List<String>> blockEpisodeIds = new LinkedHashMap<>();
    private Map<String, List<String>> pendingBlockEpisodeIds = new LinkedHashMap<>();
    private Map<String, String> episodeTitles = new HashMap<>();
    private Map<String, String> pendingEpisodeTitles = new HashMap<>();
    private Map<String, _B> episodeById = new HashMap<>();
    private Map<String, _B> pendingEpisodes = new HashMap<>();

    private Map<String, List<_B>> blockEpisodes = new HashMap<String, List<_B>>();
    private Map<String, List<_B>> pendingBlockEpisodes = new HashMap<String, List<_B>>();
    private Map<String, String> keyToEpisodeId = new HashMap<String, String>();

    private boolean isInitialized = true;

    private Map<String, _B> episodeCache = new HashMap<String, _B>();
    private Map<String, _B> pendingEpisodeCache = new HashMap<String, _B>();

    protected boolean isLoading = false;
    protected List<CardPanelListener> listeners = new ArrayList<>();

    public static synchronized EpisodeCache getInstance() {
        if (EpisodeCache.instance == null) {
            EpisodeCache.instance = new EpisodeCache();
        }
        return EpisodeCache.instance;
    }

    protected EpisodeCache() {
    }

    /**
     * Joins the two ids into one key, maps that key to an episode id, then maps the episode id to
     * the episode; null comes back if either step finds nothing.
     */
    public _B findEpisode(Context context, String albumId, String episodeId) {
        String key = PlayIdUtils.joinIds(albumId, episodeId);
        String pendingEpisodeId = keyToEpisodeId.get(key);
        return episodeById.get(pendingEpisodeId);
    }

    /**
     * Returns the list stored for the block, or null when that block id has no entry.
     */
    public List<_B> getEpisodes(String blockId, boolean isPending) {
        if (isPending) {
            return pendingBlockEpisodes.get(blockId);
        } else {
            return blockEpisodes.get(blockId);
        }
    }

    /**
     * Hands out the field itself, so a caller that changes the list changes the cache.
     */
    public List<String> getBlockIds(boolean isPending) {
        if (isPending) {
            return pendingBlockIds;
        } else {
            return blockIds;
        }
    }

    /**
     * Unlike the base check, readiness depends only on pending episodes being present, not on the
     * card or view object.
     */
    @Override
    public boolean isCardReady() {
        return !pendingEpisodes.isEmpty();
    }

    @Override
    public Card getCard() {
        // Refreshes the card from the committed data on each call, so it always shows the current
        // block and block order.
        if (card != null) {
            card.episodes = getEpisodes(blockNow, false);
            card.block_now = blockNow;
            card.blocks = getBlockIds(false);
            card.local_episode_type = 0;
        }
        return card;
    }

    public List<_B> getAllEpisodes(boolean isPending) {
        List<_B> allEpisodes = new ArrayList<>();
        List<String> ids = isPending ? pendingBlockIds : blockIds;
        if (ids != null) {
            Map<String, List<_B>> blockEpisodes = isPending ? pendingBlockEpisodes : this.blockEpisodes;
            try {
                // Follows the block order of the chosen id list, so episodes come out grouped
                // block by block.
                for (int i = 0, size = ids.size(); i < size; i++) {
                    String blockId = ids.get(i);
                    // A block id with no episode list makes addAll throw; the catch then ends the
                    // loop and returns the episodes gathered so far.
                    allEpisodes.addAll(blockEpisodes.get(blockId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allEpisodes;
    }


}
