/*
 * Serializable description of one main-menu entry whose public fields other code sets and reads
 * directly; every String field starts null and most ints start at 0.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class MyMainMenuObject implements Serializable
{
  public int group_id = 0;
  public String is_right = null;
  public int order_id = 0;
  public String qiyi_uri;
  public String third_uri;
  public String platform = null; 
  public String creator_date = null;
  public String modify_date = null;
  public String pkg_name;
  public int business;
  public String update_date = null;
  public String ico_url = null;
  public String down_url;
  /**
   * url_open_type and effective, like itemPosition, start at 1 rather than 0, so an entry never
   * assigned these values reads 1.
   */
  public int url_open_type = 1;
  public int effective = 1;
  public String hint;
  public int id = 0;
  public int is_new = 0;
  public String title = null;
  public int menu_type = 0; // 0:text,1:N.new,2:dot,3:digit
  public int client_type = 0;
  public int itemPosition = 1;//my item position.
  public String discover_url = null;
  public String ico2 = null;
  public boolean haveNew = false;
  public int is_reddot;
}
