package org.velreren.android.corejar.model;

/** A user shown in the social lists as active or recommended. */
public class ActiviteUserInfo extends SubUserInfo {
}
