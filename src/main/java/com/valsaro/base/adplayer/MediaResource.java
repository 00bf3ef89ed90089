/*
 * Describes one playable stream: its protocol, quality, source kind and address, plus free-form
 * flags and a label. getPlayerType maps these to an integer player type and consults
 * SohuMediaPlayer support only for sources that are not MULTI_NET. copy and clone both build a new
 * object with the same field values.
 */
package com.valsaro.base.adplayer;

import com.sohu.player.SohuMediaPlayer;
import com.valsaro.base.log.LogManager;

public class MediaResource {
    public StreamType streamType;
    public Definition definition;
    public SourceKind fileType;
    public String uri;
    public int flags;
    public String label;

    public MediaResource(StreamType streamType, Definition definition, SourceKind fileType, String uri) {
        this.streamType = streamType;
        this.definition = definition;
        this.fileType = fileType;
        this.uri = uri;
    }

    /**
     * Checks run in order. MULTI_NET gives 3 on any device. Otherwise the result is 0 when the
     * Sohu player is unsupported. Otherwise M3U8 gives 1; MPEG4, MUSIC and UNCERTAINTY give 0; and
     * any other value, including a null stream type, gives 2.
     */
    public int getPlayerType() {
        int type = 0;
        if (fileType == SourceKind.MULTI_NET) {
            type = 3;
        } else if (!SohuMediaPlayer.isSupportSohuPlayer()) {
            LogManager.d("MediaResource", "Can not support sohuplayer, so return 'SUPPORT_BY_SYSTEM'");
        } else if (streamType != StreamType.MPEG4 && streamType != StreamType.MUSIC) {
            if (streamType == StreamType.M3U8) {
                type = 1;
            } else if (streamType != StreamType.UNCERTAINTY) {
                type = 2;
            }
        }
        return type;
    }

    public MediaResource copy() {
        // The new object holds the same enum and String references, and changing its fields later
        // leaves this instance untouched.
        MediaResource mediaResource = new MediaResource(this.streamType, this.definition, this.fileType, this.uri);
        mediaResource.flags = this.flags;
        mediaResource.label = this.label;
        return mediaResource;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        // flags and label are left out of the text.
        StringBuilder sb = new StringBuilder();
        sb.append("uri:").append(this.uri).append("|");
        sb.append("streamType:").append(this.streamType).append("|");
        sb.append("definition:").append(this.definition).append("|");
        sb.append("fileType:").append(this.fileType);

        return sb.toString();
    }
}
