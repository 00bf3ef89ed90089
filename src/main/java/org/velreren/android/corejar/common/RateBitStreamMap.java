/*
 * Translates rate bit codes, the same codes RateTitleMap uses as keys, into BitStream integer
 * values. Pairs of codes share a stream: for example, 0x4 and 0x20 both give BS_Standard.
 */
package org.velreren.android.corejar.common;

import com.iqiyi.player.nativemediaplayer.BitStream;

import java.util.HashMap;

final class RateBitStreamMap extends HashMap<Integer, Integer>
{
    {
        put(0x80, BitStream.BS_150.getValue());
        put(0x1, BitStream.BS_150.getValue());
        put(0x4, BitStream.BS_Standard.getValue()); // 标清
        put(0x20, BitStream.BS_Standard.getValue()); // 标清
        put(0x2, BitStream.BS_High.getValue()); // 高清
        put(0x8, BitStream.BS_High.getValue()); // 高清

        put(0x10, BitStream.BS_720.getValue());
        put(0, 0);
    }
}
