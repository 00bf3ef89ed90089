/*
 * Serializable plain record for one discover menu entry, holding ids, display text, links and
 * flags, with no logic.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class DiscoverObject implements Serializable {
    public int group_id = 0;
    public int order_id = 0;
    public int id = 0;
    public int business;
    public int menu_type = 0;
    public int is_reddot;
    public String menu_name = null;
    public String icon_url = null;
    /**
     * show defaults to 1, as does itemPosition, while most other int fields start at 0.
     */
    public int show = 1;
    public String qiyi_uri;
    public String pkg_name;
    public String down_url;
    public String update_time = null;
    public String hint;
    public int itemPosition = 1;
    public String discover_url = null;
    public int is_new = 0;
    public String ico2 = null;
    public int url_open_type;
    public String third_uri;
    public boolean haveNew = false;

    public DiscoverObject() {
    }
}
