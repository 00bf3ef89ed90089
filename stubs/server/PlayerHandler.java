// Stand-in server (see StandInServer): the first player SDK's album and play-address service.
// /api/getAlbum answers the player's album request (album_id, and tvid or play_order; JSON in the
// shape its AlbumTask reads): the album (free to play on phones; p_s, the episodes out so far, is all of
// them) with the episode to play under "0"
// and the one after it, if any, under "1", each episode with its mp4 streams (rates 1, 2 and 32).
// A stream's url is a play address to be resolved: /api/mp4addr/<tvId>_<rate> answers with the
// real media address, /media/<tvId>.mp4. An album that is not carried by the first SDK is not found. Paid albums
// ("vip" in data.json) are marked paid and not authorized (auth 0), and their episodes' addresses are not
// given: the stand-in answers unpaid.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayerHandler implements StandInServer.Handler {
    static final int[] RATES = {1, 2, 32};
    /** The play addresses resolved, in order: "<tvId>_<rate>". */
    public static final List<String> RESOLVED = Collections.synchronizedList(new ArrayList<>());

    static void register() {
        PlayerHandler h = new PlayerHandler();
        StandInServer.route("/api/getAlbum", h);
        StandInServer.route("/api/mp4addr/", h);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.equals("/api/getAlbum")) {
            album(r);
        } else if (r.path.startsWith("/api/mp4addr/")) {
            String[] id = r.path.substring("/api/mp4addr/".length()).split("_");
            Object[] episode = Data.episode(id[0]);
            if (episode == null) {
                r.notFound();
            } else if (Data.num((Map<String, Object>) episode[0], "vip") > 0) {
                // not paid for: no address
                r.json(Json.obj("code", "A00001"));
            } else {
                RESOLVED.add(String.join("_", id));
                r.json(Json.obj("code", "A00000", "data", Json.obj("l", Data.mediaUrl(r, id[0]))));
            }
        } else {
            r.notFound();
        }
    }

    private void album(Request r) throws IOException {
        String albumId = r.param("album_id", "");
        Map<String, Object> a = null;
        if (albumId.matches("1\\d{4}")) {
            a = Data.album(String.valueOf(Long.parseLong(albumId) % 10000));
        }
        if (a == null || !Data.sources(a).contains(1)) {
            r.notFound();
            return;
        }
        int n = (int) Data.num(a, "episodes");
        Object[] wanted = Data.episode(r.param("tvid", ""));
        int play = wanted != null && wanted[0] == a ? (int) wanted[1] : r.intParam("play_order", 1);
        play = play < 1 || play > n ? 1 : play;
        boolean paid = Data.num(a, "vip") > 0;
        Map<String, Object> tv = new LinkedHashMap<>();
        tv.put("0", episode(r, a, play));
        if (play < n) {
            tv.put("1", episode(r, a, play + 1));
        }
        Map<String, Object> album = Json.obj("_id", albumId, "qt_id", albumId, "_t", Data.str(a, "title"), "_cid", a.get("cid"),
                "_tvs", n, "p_s", n, "_dl", paid ? 0 : 1, "_pc", paid ? 2 : 0, "t_pc", paid ? 2 : 0, "auth", 0, "m_av", 1, "is_pps", 0,
                "_img", Data.imageUrl(r, "a" + a.get("aid")), "desc", Data.str(a, "desc"), "_dn",
                Data.str(a, "director"), "_ma", Data.str(a, "actors"), "year", Data.str(a, "year"), "tv", tv);
        r.json(Json.obj("response", Json.obj("header", Json.obj("respcode", 0), "result", Json.obj("album", album))));
    }

    private Map<String, Object> episode(Request r, Map<String, Object> a, int e) {
        String tvId = Data.tvId(a, 1, e);
        List<Object> res = new ArrayList<>();
        for (int rate : RATES) {
            res.add(Json.obj("rt", rate, "r_t", rate, "vid", tvId + "_" + rate, "url", r.base + "/api/mp4addr/" + tvId + "_" + rate));
        }
        String name = Data.num(a, "episodes") == 1 ? Data.str(a, "title") : Data.str(a, "title") + " " + e;
        return Json.obj("_id", tvId, "_od", e, "_n", name, "albumid", Data.albumId(a, 1), "vid", tvId,
                "len", Data.num(a, "minutes") * 60, "res", res);
    }
}
