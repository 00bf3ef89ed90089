/*
 * Converts between SohuPlayerItemBuilder and PlayItem. In one direction, the builder's type code
 * picks the subclass and the builder fields are copied through the fluent setters; in the other,
 * each item is simply asked for its own builder. The list helpers apply these single conversions
 * element by element and return null for a null list.
 */
package com.valsaro.base.media.advert;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

/**
 * 播放内容工厂
 */
public class PlayItemFactory {

    /**
     * 创建播放内容项
     * 
     * @param builder
     * @return
     */
    public static PlayItem createPlayItem(SohuPlayerItemBuilder builder) {
        PlayItem item = null;
        if (builder != null) {
            // Type codes are 1 ValsaRoItem, 2 UriPlayItem, 3 LivePlayItem and 4 DownloadPlayItem;
            // any other code, like a null builder, leaves the result null. These codes are
            // separate from the type field each item constructor sets.
            switch (builder.getType()) {
                case 1:
                    // Only this branch copies the site, and because site is static it changes the
                    // site of every existing item too. The title is not copied here.
                    item = new ValsaRoItem(builder.getId(), builder.getSid(), builder.getVid())
                            .setStartPosition(builder.startPosition).setPoster(builder.poster).setSummary(builder.summary)
                            .setReserved(builder.reserved).setVideoSource(builder.getVideoSource())
                            .setChanneled(builder.getChanneled()).setSite(builder.getSite());
                    break;
                case 2:
                    item = new UriPlayItem(builder.getId(), builder.getUri()).setTitle(builder.title)
                            .setStartPosition(builder.startPosition).setPoster(builder.poster).setSummary(builder.summary)
                            .setReserved(builder.reserved).setVideoSource(builder.getVideoSource())
                            .setChanneled(builder.getChanneled());
                    break;
                case 3:
                    // The builder title goes to liveName, and the uri may be empty, in which case
                    // the live item fetches details on load.
                    item = new LivePlayItem(builder.getId()).setTvId(builder.getTvId()).setLiveName(builder.title)
                            .setUri(builder.getUri()).setPoster(builder.poster).setSummary(builder.summary)
                            .setReserved(builder.reserved).setVideoSource(builder.getVideoSource())
                            .setChanneled(builder.getChanneled());
                    break;
                case 4:
                    // The download task's app key and task id travel in the constructor; summary
                    // is not copied for this type.
                    item = new DownloadPlayItem(builder.getId(), builder.getTaskAppkey(), builder.getTaskInfoId(),
                            builder.getUri(), builder.getSid(), builder.getVid()).setTitle(builder.title)
                            .setStartPosition(builder.startPosition).setPoster(builder.poster).setReserved(builder.reserved)
                            .setVideoSource(builder.getVideoSource()).setChanneled(builder.getChanneled());
                    break;
            }
        }
        return item;
    }

    /**
     * 转成构造器
     * 
     * @return
     */
    public static SohuPlayerItemBuilder toPlayitemBuilder(PlayItem item) {
        return item == null ? null : item.toBuilder();
    }

    /**
     * 创建多个item
     * 
     * @param playlist
     * @return
     */
    public static ArrayList<PlayItem> createPlayItems(ArrayList<SohuPlayerItemBuilder> playlist) {
        ArrayList<PlayItem> items = null;
        if (playlist != null) {
            items = new ArrayList<PlayItem>();
            for (SohuPlayerItemBuilder psb : playlist) {
                PlayItem item = createPlayItem(psb);
                // Builders with an unknown type are skipped, so the result can be shorter than the
                // input.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 转成构造器列表
     * 
     * @param items
     * @return
     */
    public static ArrayList<SohuPlayerItemBuilder> toBuilders(ArrayList<PlayItem> items) {
        ArrayList<SohuPlayerItemBuilder> builders = null;
        if (items != null) {
            builders = new ArrayList<SohuPlayerItemBuilder>();
            for (PlayItem item : items) {
                builders.add(item.toBuilder());
            }
        }
        return builders;
    }
}
