/*
 * Nine fixed source tags; ordinal() values follow this declaration order.
 */
package org.teldetix.video.constants;

public enum FromSource
{

	BaseLine, weixin, baidu, mini, soso , thirdentrance, tablewidget91 ,share ,bileizhen
}
