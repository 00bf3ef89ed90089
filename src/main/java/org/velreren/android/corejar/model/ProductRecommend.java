package org.velreren.android.corejar.model;

/**
 * A recommended product of a paid product list (ProductListData). Its holders only list it; no line of the tree reads its fields.
 */
public class ProductRecommend {
}
