/*
 * Carries the outcome of a url lookup: the address to play, extra url arguments, a status code,
 * and order and usage state. The CODE_STATE constants name the status values that code may be
 * compared against.
 */
package hessian;

import java.io.Serializable;

public class Tv implements Serializable
{

  private static final long serialVersionUID = -8619888037764569855L;

  public static final String CODE_STATE0 = "A00000";

  public static final String CODE_STATE2 = "A00002";

  public static final String CODE_STATE3 = "A00003";

  public static final String CODE_STATE4 = "A00004";

  public static final String CODE_STATE5 = "A00005";

  public String url;

  public String code;

  /**
   * This is the only field given an initial value, so it is non-null on a new instance.
   */
  public String url_args = "";

  public String is_order; // 订购状态

  public String isuse;

  public String real_url;

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("Tv:<");
    buffer.append("url:").append(this.url);
    buffer.append(",code:").append(this.code);
    buffer.append(",url_args:").append(this.url_args);
    buffer.append(",is_order:").append(this.is_order);
    buffer.append(",isuse:").append(this.isuse);
    buffer.append(",real_url:").append(this.real_url);
    buffer.append(">");
    return buffer.toString();
  }
}
