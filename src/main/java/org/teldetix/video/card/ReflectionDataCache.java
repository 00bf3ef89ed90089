/*
 * Singleton card panel that gathers references to the other card singletons and reports readiness
 * from its own card map. Each manager field is captured once, when getInstance first constructs
 * this object. clearCache only clears PageState's state and leaves cardMap untouched.
 */
package org.teldetix.video.card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.video.request.AlbumReflactionRequest;
import org.velreren.android.corejar.model.Card;

public class ReflectionDataCache extends CardPanel {

    private static ReflectionDataCache instance;

    private EpisodeCache playerManager = EpisodeCache.getInstance();

    private PageState reflectionManager = PageState.getInstance();

    private ShowCache albumManager = ShowCache.getInstance();

    private ContentSourceCache channelManager = ContentSourceCache.getInstance();

    private DetailCardPanel commentManager = DetailCardPanel.getInstance();

    private DetailCache detailManager = DetailCache.getInstance();

    private SubscribeCardPanel showManager = SubscribeCardPanel.getInstance();

    private CommentCache commentCache = CommentCache.getInstance();

    private Map<Integer, Card> cardMap;

    private int cachedIndex = -1;
    
    /**
     * 80 * 1024 = 81920.
     */
    private final int maxCacheSize = 1024 * 80;

    private int requestCount = 0;

    private final String logTag = "ReflectionDataCache";

    private boolean enabled = true;

    private ReflectionDataCache() {
    }

    /**
     * @Description 获取实例<br>
     *              单例模式
     * @return 返回级的实例
     */
    public synchronized static ReflectionDataCache getInstance() {
        if (instance == null) {
            instance = new ReflectionDataCache();
        }
        return instance;
    }

    /**
     * @Description 判断卡片是否准备好了<br>
     * @return true 准备好,false 没有准备好
     */
    @Override
    public boolean isCardReady() {
        // A null or empty cardMap counts as not ready. So does a null viewObject, which is
        // inherited from CardPanel because this class does not declare it.
        if (cardMap != null && cardMap.size() > 0 && viewObject != null) {
            return true;
        }
        return false;
    }

    private List<AlbumReflactionRequest> requests = new ArrayList<AlbumReflactionRequest>();

    private final String centerTag = "ReflactionDataCenter";

    public void clearCache() {
        reflectionManager.clearState();
    }
}
