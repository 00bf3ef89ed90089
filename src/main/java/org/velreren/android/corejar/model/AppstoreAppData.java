package org.velreren.android.corejar.model;

/**
 * An app of the app store's lists (AppstoreTopData, AppstoreUpdateData, AppstoreCategoryData ...). Its holders only list it; no line of the tree reads its fields.
 */
public class AppstoreAppData {
}
