package org.velreren.android.corejar.model;

/**
 * A points entry of an activity (QiyiActivityInfo). Its holders only list it; no line of the tree reads its fields.
 */
public class QiyiPointInfo {
}
