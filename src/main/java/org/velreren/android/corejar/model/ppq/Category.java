package org.velreren.android.corejar.model.ppq;

/**
 * The category of a video (VideoModel). Its holder only keeps it; no line of the tree reads its fields.
 */
public class Category {
}
