/*
 * Declares the lookups that produce this package's value types: play addresses as Tv, order
 * details as AgentObject, and album, tag, recommendation, favorite and home-list data as
 * ViewObject or Integer-keyed maps. Most ids and paging values are passed as strings, so callers
 * hand them over without parsing.
 */
package hessian;

import java.util.Map;

public abstract interface IfaceImpl
{
  public abstract ViewObject getViewObject(String key);

  /**
   * Unlike getS_ViewObject, this returns a plain Object, so callers must cast the result
   * themselves.
   */
  public abstract Object getSViewObject(String aid);

  public abstract ViewObject getS_ViewObject(String aid);

  /**
   * Overload that adds paging and a numeric site id to the single-id form above.
   */
  public abstract ViewObject getS_ViewObject(String albumIds, String page, int siteId);

  public abstract Tv getUrl(String vid);

  public abstract AgentObject getOrder();

  public abstract ViewObject getCategoryTagsAndKeyWords();

  public abstract Map<Integer, Object> getAlbums(String siteId, String categoryId);

  /**
   * Shares its name with the ViewObject-returning getAlbum below; the two differ in parameter
   * count and return type.
   */
  public abstract _A getAlbum(String aid, String num, String site, String key, String page, String pageSize, String order);

  public abstract _A getAlbumBySearch(String aid, String site, String pos);

  /**
   * Here start and end are ints, while most other paging values in this interface are strings.
   */
  public abstract ViewObject getRecommendAlbums(String albumId, String site, String pageId, String queryCondition, int start, int end);

  public abstract ViewObject getAlbum(String aid, String site, String key, String order, int chlType);

  public abstract ViewObject getUserFavorite(String uid, String from, String count, String channel, String key, String site, String order, String order_flag, String key_step);

  public abstract ViewObject getMvClientHomeList(String cid, String key, String level, String aid, String vid, String siteId, String width, String height, String num);

  public abstract Map<Integer, _T> getTv(String pid, String fetchLevel);
}
