/*
 * Collects a product query result: an int response code, a reason and a list of Product entries
 * that is created on the first addProudct call. Before that call, getProduct returns null rather
 * than an empty iterator, while getProductsCount returns 0, so check the count before iterating.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 查询道具返回结果
 */
public class ProductResult {

	private int respcode;
	private String reason;
	private List<Product> products;

	public ProductResult() {
		super();
	}

	public void addProudct(Product p) {
		if (products == null) {
			products = new ArrayList<Product>();
		}
		products.add(p);
	}

	public Iterator<Product> getProduct() {
		if (products != null) {
			return products.iterator();
		}
		return null;
	}

	public int getProductsCount() {
		return (products == null) ? 0 : products.size();
	}

	public String getReason() {
		return reason;
	}

	public int getRespcode() {
		return respcode;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	/**
	 * 查询商品
	 */
	public static class Product {
		public String pid;
		public int amount;
		public int fee;
		public int mobile_fee;
		public String ptype;
		public String subtype;
		public String pname;

		@Override
		public String toString() {
			// Omits amount from the output; 60 is only the buffer's starting capacity, and the
			// buffer grows past it as needed.
			StringBuffer sb = new StringBuffer(60);
			sb.append("Product:").append("\n").append("pid:" + pid).append("\n")
					.append("fee:" + fee).append("\n")
					.append("mobile_fee:" + mobile_fee).append("\n")
					.append("ptype:" + ptype).append("\n")
					.append("subtype:" + subtype).append("\n")
					.append("pname:" + pname);

			return sb.toString();
		}
	}
}
