package org.velreren.android.corejar.model;

/**
 * An advert of the app store's pages (AppstoreIndexData.advers ...). Its holders only list it; no line of the tree reads its fields.
 */
public class AppstoreAdverData {
}
