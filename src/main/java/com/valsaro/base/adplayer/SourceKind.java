package com.valsaro.base.adplayer;

public enum SourceKind {

    SINGLE_NET,     //single stream
    MULTI_NET,      //multi mp4
    DOWNLOADED,     //downloaded file
    LIVE,           //live stream
    CACHED,
    LOCAL           //local file

}
