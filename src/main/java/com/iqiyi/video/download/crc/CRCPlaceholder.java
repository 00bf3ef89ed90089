/*
 * Declares an empty package-private class with no members.
 */
package com.iqiyi.video.download.crc;

class CRCPlaceholder {
}
