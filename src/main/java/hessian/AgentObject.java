/*
 * Holds one channel and product record as public fields that callers read and write directly, and
 * renders all of them as a single text line for logging. It implements Serializable, so the whole
 * record can be written out and read back as one value, as long as both sides share this class
 * with the same serialVersionUID.
 */
package hessian;

import java.io.Serializable;

public class AgentObject implements Serializable
{

  /**
   * Fixed version id: if it changes, instances serialized under the old value no longer
   * deserialize.
   */
  private static final long  serialVersionUID = -4460420769116077470L;

  public String province;

  public String oper;

  public int channel_id;

  public String channel_name;

  public int level;

  public String isuse;

  public String sms_number;

  public String web_number;

  public String order_url;

  public String unorder_url;

  public String product;

  public int product_type;

  public int order_method;

  public String usercode;

  public int is_order; // 业务是否已订购

  public String busi_spec; // 业务描述

  public String disclaimer; // 免责声明

  public int f;

  public String on;

  public String ts_on;

  public String toString()
  {
    // StringBuffer appends unset string fields as the text null and unset int fields as 0, so this
    // works on a freshly built instance.
    StringBuffer buffer = new StringBuffer("AgentObject:<");
    buffer.append("province:").append(this.province);
    buffer.append(",oper:").append(this.oper);
    buffer.append(",channel_id: ").append(this.channel_id);
    buffer.append(",channel_name: ").append(this.channel_name);
    buffer.append(",level: ").append(this.level);
    buffer.append(",isuse: ").append(this.isuse);
    buffer.append(",sms_number: ").append(this.sms_number);
    buffer.append(",web_number: ").append(this.web_number);
    buffer.append(",order_url: ").append(this.order_url);
    buffer.append(",unorder_url: ").append(this.unorder_url);
    buffer.append(",product: ").append(this.product);
    buffer.append(",product_type: ").append(this.product_type);
    buffer.append(",order_method: ").append(this.order_method);
    buffer.append(",usercode: ").append(this.usercode);
    buffer.append(",is_order:").append(this.is_order);
    buffer.append(",busi_spec:").append(this.busi_spec);
    buffer.append(",disclaimer:").append(this.disclaimer);
    buffer.append(",f:").append(this.f);
    buffer.append(",on:").append(this.on);
    buffer.append(",ts_on:").append(this.ts_on);

    // Closes the angle bracket opened in the buffer's initial text.
    buffer.append(">");
    return buffer.toString();
  }
}
