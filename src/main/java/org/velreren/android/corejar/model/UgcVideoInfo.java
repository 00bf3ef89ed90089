package org.velreren.android.corejar.model;

/**
 * A user-uploaded video of the feed and message lists. Its holders only list it; no line of the tree reads its fields.
 */
public class UgcVideoInfo {
}
