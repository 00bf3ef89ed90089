/*
 * Handles the response to an album request made for preloading. Each instance keeps the request's
 * arguments so that an empty or unparsable response can be retried with the same values through
 * PreloadController.retryPreload, while a parsed album goes to handlePreloadResult. The owner's
 * requestCallback marks the one request that is still current. Any callback that is not that exact
 * instance logs and drops its result, so a superseded request can neither retry nor deliver.
 */
package org.teldetix.video.controller;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.android.corejar.log.AppLog;

class PrefetchAlbumCallback extends IDataTask.AbsOnAnyTimeCallBack
    {
        /**
         * Its requestCallback decides whether this callback is current, and it receives either the
         * retry or the parsed album.
         */
        final PreloadController owner;

        final AlbumTask albumTask;

        final String albumKey;

        final long albumId;

        final String playUrl;

        final int requestType;

        final long timestamp;

        final boolean forceRefresh;

        PrefetchAlbumCallback(PreloadController owner, AlbumTask albumTask, long albumId, String albumKey, String playUrl, int requestType, long timestamp, boolean forceRefresh)
        {
            this.owner = owner;
            this.albumTask = albumTask;
            this.albumId = albumId;
            this.albumKey = albumKey;
            this.playUrl = playUrl;
            this.requestType = requestType;
            this.timestamp = timestamp;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void onNetWorkException(Object... obj)
        {
            AppLog.log("qiyippsplay", "\u9884\u52A0\u8F7D", "\u9884\u52A0\u8F7D getAlbumTask\u83B7\u53D6\u5F02\u5E38");
            // 只处理当前请求的回调，过期的请求忽略
            if (owner.requestCallback != null && owner.requestCallback == this)
                owner.retryPreload(albumKey, playUrl, requestType, albumId, timestamp, forceRefresh);
            else
                AppLog.trace("qiyippsplay", "\u9884\u52A0\u8F7D", "\u8FC7\u671F\u8BF7\u6C42\uFF0C\u5FFD\u7565");
        }

        @Override
        public void onPostExecuteCallBack(Object... params)
        {
            if (owner.requestCallback != null && owner.requestCallback == this)
            {
                // params[0] is the raw response text. An empty array or an empty first string
                // counts as a failure and takes the retry path below.
                if (!StringUtils.isEmptyArray(params) && !StringUtils.isEmpty((String) params[0]))
                {
                    AppLog.log("qiyippsplay", "\u9884\u52A0\u8F7D", "\u9884\u52A0\u8F7D getAlbumTask\u83B7\u53D6\u6570\u636E\u4E0D\u4E3A\u7A7A");
                    // Parsing reuses the same AlbumTask that issued the request and uses the
                    // library's global context. A null result, or one without an album, is treated
                    // like a network failure.
                    AlbumTask data = (AlbumTask) albumTask.paras(QYVideoLib.s_globalContext, params[0]);
                    if (data == null || data.album == null)
                    {
                        AppLog.log("qiyippsplay", "\u9884\u52A0\u8F7D", "\u9884\u52A0\u8F7D \u89E3\u6790\u6570\u636E\u5931\u8D25");
                        // onNetWorkException checks again that this callback is current, which it
                        // still is here, so the call leads straight to a retry with the captured
                        // arguments.
                        onNetWorkException(params);
                    }
                    else
                    {
                        AppLog.trace("qiyippsplay", "\u9884\u52A0\u8F7D \u89E3\u6790\u6570\u636E\u6210\u529F");
                        owner.handlePreloadResult(data, albumId);
                    }
                }
                else
                {
                    AppLog.log("qiyippsplay", "\u9884\u52A0\u8F7D", "\u9884\u52A0\u8F7D getAlbumTask\u83B7\u53D6\u6570\u636E\u4E3A\u7A7A");
                    onNetWorkException(params);
                }
            }
            else
                AppLog.trace("qiyippsplay", "\u9884\u52A0\u8F7D", "\u8FC7\u671F\u8BF7\u6C42\uFF0C\u5FFD\u7565");
        }

    }
