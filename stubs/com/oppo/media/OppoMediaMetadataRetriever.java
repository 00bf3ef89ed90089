// Stand-in for the vendor ROM's com.oppo.media.OppoMediaMetadataRetriever (ROM framework class, not
// available): the ROM's retriever for more formats, here the system MediaMetadataRetriever itself.
package com.oppo.media;

import android.media.MediaMetadataRetriever;

public class OppoMediaMetadataRetriever extends MediaMetadataRetriever {
}
