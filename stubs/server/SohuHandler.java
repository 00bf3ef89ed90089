// Stand-in server (see StandInServer): the second player SDK's servers (com.valsaro), not the real
// services. OpenApiClient and LoggerUtil reach them under video.server.base:
// - /sohu/video/info.json?vid=: a source-2 episode (Data's tv ids) with its download and play
//   address (/media/<vid>.mp4) and, for two definitions, its playlist address; an unknown vid is not found.
// - /sohu/video/<vid>.m3u8?...: the episode's HLS playlist, one segment: its /media/<vid>.mp4.
// - /sohu/live/detail.json?tvid=: a live TV channel of the data file with its two stream addresses.
// - /sohu/appkey/check.json, user/limit.json, control/switch.json, ad/list.json, lib/version.json:
//   the key is valid, no limits, the default switches, no server adverts, no library update.
// - /sohu-log/<type>?...: the log items (play statistics, user actions), kept and answered 200.
// register() adds the routes.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SohuHandler implements StandInServer.Handler {

    /** The log items the log server received: "<type>?<query>". */
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void register() {
        SohuHandler h = new SohuHandler();
        StandInServer.route("/sohu/", h);
        StandInServer.route("/sohu-log/", h);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.startsWith("/sohu-log/")) {
            LOGS.add(r.path.substring("/sohu-log/".length()) + "?" + r.exchange.getRequestURI().getRawQuery());
            r.json(Json.obj("status", 200));
            return;
        }
        if (r.path.matches("/sohu/video/\\d+\\.m3u8")) {
            String vid = r.path.replaceAll("\\D+(\\d+).*", "$1");
            Object[] e = Data.episode(vid);
            if (e == null) {
                r.notFound();
                return;
            }
            long seconds = Data.num(Data.map(e[0]), "minutes") * 60;
            r.bytes("application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds
                    + ",\n" + Data.mediaUrl(r, vid) + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        switch (r.path) {
            case "/sohu/video/info.json": {
                String vid = r.param("vid", "");
                Object[] e = Data.episode(vid);
                if (e == null || Long.parseLong(vid) / 10000000 != 2) {
                    r.notFound();
                    return;
                }
                Map<String, Object> album = Data.map(e[0]);
                int n = (Integer) e[1];
                String title = Data.str(album, "title") + (Data.num(album, "episodes") > 1 ? " " + n : "");
                String url = Data.mediaUrl(r, vid);
                String playlist = r.base + "/sohu/video/" + vid + ".m3u8?vid=" + vid;
                int size = MediaHandler.media(vid).length;
                r.json(Json.obj("status", 200, "data", Json.obj("vid", Long.parseLong(vid),
                        "aid", Long.parseLong(Data.albumId(album, 2)), "cid", Data.num(album, "cid"),
                        "video_name", title, "video_order", n, "total_duration", Data.num(album, "minutes") * 60,
                        "fee", 0, "is_download", 1, "download_url", url, "url_nor", playlist, "url_high", playlist,
                        "file_size_nor", size, "file_size_high", size)));
                return;
            }
            case "/sohu/live/detail.json":
                for (Map<String, Object> tv : Data.list("tv")) {
                    if (String.valueOf(tv.get("tvId")).equals(r.param("tvid", ""))) {
                        String live = r.base + "/media/live" + tv.get("tvId");
                        r.json(Json.obj("status", 200, "data", Json.obj("videoLive", Json.obj("tvId", tv.get("tvId"),
                                "name", Data.str(tv, "name"), "icoBigPic", Data.imageUrl(r, "tv" + tv.get("tvId")),
                                "liveUrl", live + ".m3u8", "lowerUrl", live + "_low.m3u8"))));
                        return;
                    }
                }
                r.notFound();
                return;
            case "/sohu/appkey/check.json":
                r.json(Json.obj("status", 200, "data", Json.obj("valid", 1)));
                return;
            case "/sohu/user/limit.json":
                r.json(Json.obj("status", 200, "data", Json.obj("iplimit", 0, "thirdg", 1, "areacode", 0)));
                return;
            case "/sohu/control/switch.json":
            case "/sohu/ad/list.json":
                r.json(Json.obj("status", 200));
                return;
            case "/sohu/lib/version.json":
                r.json(Json.obj("status", 200, "data", Json.obj("upgrade", 0)));
                return;
            default:
                r.notFound();
        }
    }
}
