/*
 * Holds the PlayerSessions available for one media item and picks among them. addResult wraps each
 * url in a MediaResource and adds one or two sessions by its player type, sortResults orders them
 * with ResultComparator, and the lookups match on definition, filtered by the stream types that
 * PlayerConfig.logLevel allows. Some lookups record their pick in selected, which getSelected
 * returns.
 */
package com.valsaro.base.adplayer;

import android.text.TextUtils;

import com.valsaro.base.playback.session.PlayerSession;
import com.valsaro.base.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaResultList extends ArrayList<PlayerSession> {

    /**
     * Set by getResultByDefinition and by the fallback branch of getPlayableResult; direct matches
     * in getPlayableResult and getResultByDefinitionAt leave it unchanged.
     */
    private PlayerSession selected = null;

    private boolean isSupported(StreamType type) {
        // Level 3 allows MPEG4 and M3U8, level 1 only MPEG4, level 2 only M3U8; any other level
        // allows nothing, which makes getPlayableResult return null.
        if (PlayerConfig.logLevel == 3) {
            return (type == StreamType.MPEG4) || (type == StreamType.M3U8);
        } else if (PlayerConfig.logLevel == 1) {
            return type == StreamType.MPEG4;
        } else if (PlayerConfig.logLevel == 2) {
            return type == StreamType.M3U8;
        } else {
            return false;
        }
    }

    public PlayerSession getResultByDefinition(Definition definition) {
        LogManager.d("ResultList", "getResultByDefinition:size=" + size());
        for (PlayerSession result : this) {
            if (result.info.definition == definition) {
                selected = result;
                return result;
            }
        }
        // With no match the last session in list order is returned; an empty list yields null.
        if (size() > 0) {
            // fall back to the last result
            selected = this.get(size() - 1);
        } else {
            selected = null;
        }
        return selected;
    }



    /**
     * Needs both the session index and the definition to match; returns null otherwise and does
     * not touch selected.
     */
    public PlayerSession getResultByDefinitionAt(Definition definition, int index) {
        for (PlayerSession result : this) {
            if (result.index == index && result.info.definition == definition) {
                return result;
            }
        }
        return null;
    }

    public List<Definition> getSupportedDefinitions() {
        List<Definition> list = new ArrayList<Definition>();
        for (PlayerSession result : this) {
            // Keeps first-seen order and drops duplicate definitions, counting only sessions whose
            // stream type is allowed.
            if (!list.contains(result.info.definition) && isSupported(result.info.streamType)) {
                list.add(result.info.definition);
            }
        }
        return list;
    }

    public void addResult(String url, StreamType streamType, Definition def, SourceKind srcKind) {
        if (TextUtils.isEmpty(url)) {
            LogManager.w("ResultList", "TextUtils.isEmpty(uri)");
            return;
        }
        MediaResource resource = new MediaResource(streamType, def, srcKind, url);
        // A resource of player type 3 is rejected before anything is added.
        if (resource.getPlayerType() == 3) {
            LogManager.w("ResultList", "MediaResource.SUPPORT_BY_NONE");
            return;
        }

        LogManager.d("ResultList", "add uri:" + url);

        int type = resource.getPlayerType();
        // Type 0 adds a session with index 0, type 1 index 1 and type 4 index 2; any other type
        // adds two sessions, indexes 0 and 1, sharing the same resource.
        if (type == 0) {
            add(new PlayerSession(0, resource));
        } else if (type == 1) {
            add(new PlayerSession(1, resource));
        } else if (type == 4) {
            add(new PlayerSession(2, resource));
        }
        else {
            // both
            add(new PlayerSession(0, resource));
            add(new PlayerSession(1, resource));
        }
    }

    public PlayerSession getPlayableResult(Definition def) {
        LogManager.d("ResultList", "getResultByDefinition:size=" + size());
        for (PlayerSession result : this) {
            // The first allowed session with the requested definition wins; otherwise the first
            // definition from getSupportedDefinitions is used, and its first allowed session
            // becomes selected.
            if (result.info.definition == def
                && isSupported(result.info.streamType)) {
                return result;
            }
        }
        List<Definition> supportDef = getSupportedDefinitions();
        if (supportDef.size() > 0) {
            for (PlayerSession result : this) {
                if (result.info.definition == supportDef.get(0)
                    && isSupported(result.info.streamType)) {
                    selected = result;
                    return result;
                }
            }
        }
        return null;
    }

    public List<Definition> getDefinitions() {
        List<Definition> list = new ArrayList<Definition>();
        for (PlayerSession result : this) {
            if(!list.contains(result.info.definition)) {
                list.add(result.info.definition);
            }
        }
        return list;
    }

    public void sortResults() {
        LogManager.d("ResultList", "before sort:");
        for (PlayerSession r : this) {
            LogManager.d("ResultList", "type:" + r.index + "|" + r.info);
        }
        // Sorts in place; the logs before and after show each session's index and info.
        Collections.sort(this, new ResultComparator(this));
        LogManager.d("ResultList", "after sort:");
        for (PlayerSession r : this) {
            LogManager.d("ResultList", "type:" + r.index + "|" + r.info);
        }
    }

    public PlayerSession getSelected() {
        return this.selected;
    }
}
