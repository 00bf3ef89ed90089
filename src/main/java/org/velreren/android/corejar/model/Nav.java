/*
 * Serializable navigation category with an id, a name and an order.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 普通/导航页分类信息
 */
public class Nav implements Serializable {
	
	private static final long serialVersionUID = 6045978158420887366L;
	public int cId; //分类ID
	public String cName ; // 分类名称
	public int cOrder;//排序

	@Override
	public String toString() {
		// Prints all three fields; a null cName prints as "null".
		return "Nav [cId=" + cId + ", cName=" + cName + ", cOrder=" + cOrder
				+ "]";
	}


}
