/*
 * Holds one permission name constant, RECIEVE_MCS_MESSAGE, for this package.
 */
package com.oppo.video;

public final class Manifest {
    public static final class permission {
        public static final String RECIEVE_MCS_MESSAGE="com.oppo.video.permission.RECIEVE_MCS_MESSAGE";
    }
}
