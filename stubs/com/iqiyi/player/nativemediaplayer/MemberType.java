package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the user's membership.
 */
public enum MemberType {
    MemberTypeNone, MemberTypeOnlySkipAd, MemberTypeSuperVip
}
