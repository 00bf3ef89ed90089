/*
 * Maps rate codes to title resource names. Pairs share a name: 0x2 and 0x8 both give
 * player_rate_gq, and 0 gives player_rate_bd.
 */
package org.velreren.android.corejar.common;

import java.util.HashMap;

final class RateTitleMap extends HashMap<Integer, String>
{
    {
        put(0x80, "player_rate_js");
        put(0x1, "player_rate_js");
        put(0x2, "player_rate_gq");
        put(0x4, "player_rate_lc");
        put(0x8, "player_rate_gq");
        put(0x10, "player_rate_cq");
        put(0x20, "player_rate_lc");
        put(0, "player_rate_bd");
    }
}
