package org.velreren.android.corejar.model;

/** Base of the items of the social lists (users, messages, feed entries). */
public class ItemBean {
}
