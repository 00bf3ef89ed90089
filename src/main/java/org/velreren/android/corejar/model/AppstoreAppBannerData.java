package org.velreren.android.corejar.model;

/**
 * The banner app of an app store page (AppstoreIndexData.appbanner). Its holders only list it; no line of the tree reads its fields.
 */
public class AppstoreAppBannerData {
}
