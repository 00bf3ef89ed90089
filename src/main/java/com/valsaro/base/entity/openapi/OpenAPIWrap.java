/*
 * Groups concrete, non-generic subclasses of OpenAPIResponse, one per payload type, so each class
 * declaration fixes T. Generics are erased at runtime, so a parser can recover the payload type
 * only from a class that names it, such as AlbumWrap.class, through getGenericSuperclass. The
 * expression OpenAPIResponse<Album>.class is not valid Java.
 */
package com.valsaro.base.entity.openapi;

import com.valsaro.base.entity.Album;
import com.valsaro.base.entity.AlbumVideoList;
import com.valsaro.base.entity.AppKeyValidation;
import com.valsaro.base.entity.KeywordVideoList;
import com.valsaro.base.entity.LibVersion;
import com.valsaro.base.entity.LiveDetail;
import com.valsaro.base.entity.RecommandVideoList;
import com.valsaro.base.entity.ServerAdListData;
import com.valsaro.base.entity.UserLimit;
import com.valsaro.base.entity.Version;
import com.valsaro.base.entity.VideoInfo;
import com.valsaro.base.entity.switches.ServerControlSwitchEntity;
import com.valsaro.player.test.bean.ChannelList;
import com.valsaro.player.test.bean.VideoList;

/**
 * Acts only as a namespace. The nested classes are static and empty, so each one can be created
 * without an OpenAPIWrap instance.
 */
public class OpenAPIWrap {

    public static class AlbumWrap extends OpenAPIResponse<Album> {}

    public static class LibVersionWrap extends OpenAPIResponse<LibVersion> {}

    public static class UserLimitWrap extends OpenAPIResponse<UserLimit> {}

    public static class VersionWrap extends OpenAPIResponse<Version> {}

    public static class VideoInfoWrap extends OpenAPIResponse<VideoInfo> {}

    public static class AlbumVideoListDataWrap extends OpenAPIResponse<AlbumVideoList> {}

    public static class RecommandVideoListWrap extends OpenAPIResponse<RecommandVideoList> {}

    public static class AppKeyValidationWrap extends OpenAPIResponse<AppKeyValidation> {}

    public static class KeywordVideoListWrap extends OpenAPIResponse<KeywordVideoList> {}

    public static class VideoListWrap extends OpenAPIResponse<VideoList> {}

    public static class ChannelListWrap extends OpenAPIResponse<ChannelList> {}

    // 服务器广告
    public static class ServerAdListDataWrap extends OpenAPIResponse<ServerAdListData> {}

    public static class LiveDetailWrap extends  OpenAPIResponse<LiveDetail> {}

    /**
     * Works the same way as its siblings even though its name lacks the Wrap suffix.
     */
    public static class ServerControlSwitch extends OpenAPIResponse<ServerControlSwitchEntity> {}

}
