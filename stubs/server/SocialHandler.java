// Stand-in server (see StandInServer): the social API that com.iqiyi.social calls (host
// api.social.example), not the real service.
// - /qx_api/comment/mobile/get_config?version=: the API definition (each call's method, URL and
//   query form), or an empty answer when the client already has this version.
// - /qx_api/comment/mobile/get_log_config?version=: the call-report strategy, "socialLog" of the
//   data file (same empty answer for a known version).
// - Comments and feeds (short reviews): what was posted, per video id, newest first (feeds also by
//   likes), paged; a feed is found by the tvid or the album id it was posted with. Likes count per
//   feed id. Stars: the actors of the album (data.json), each with the tops and tramples posted
//   for it; a star's id is <albumId>_<n>.
// - /qx_api/log: a batch of call reports, kept in RECEIVED.
// Every answer carries code A00000; posts need no sign-in here.
// register() adds the route.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocialHandler implements StandInServer.Handler {

    /** The report batches received, in order. */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final String VERSION = "1";
    private static final List<Map<String, Object>> COMMENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> FEEDS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    public static synchronized void register() {
        StandInServer.route("api.social.example", new SocialHandler());
    }

    @Override
    public void handle(Request r) throws IOException {
        String api = r.path.replaceFirst("^/qx_api/", "");
        if (api.startsWith("comment/mobile/get_") && r.param("version", "").equals(VERSION)) {
            r.bytes("application/json", new byte[0]);
        } else if (api.equals("comment/mobile/get_config")) {
            r.json(ok(definition(r.base + "/qx_api/")));
        } else if (api.equals("comment/mobile/get_log_config")) {
            Map<String, Object> strategy = Json.obj("version", VERSION, "g3UpdateInterval", "3600s",
                    "wifiUpdateInterval", "3600s");
            if (Data.root.get("socialLog") != null) {
                strategy.putAll(Data.map(Data.root.get("socialLog")));
            }
            r.json(ok(strategy));
        } else if (api.equals("comment/add") || api.equals("feed/add")) {
            boolean feed = api.equals("feed/add");
            String text = r.param(feed ? "txt" : "comment", "");
            List<Map<String, Object>> list = feed ? FEEDS : COMMENTS;
            list.add(Json.obj("contentid", (feed ? "f" : "c") + (list.size() + 1), "txt", text, "addtime",
                    String.valueOf(System.currentTimeMillis() / 1000), "userInfo", user(r.param("uid", "")),
                    "on", List.of(r.param(feed ? "tvid" : "contentid", ""), r.param("aid", "-"))));
            r.json(ok(null));
        } else if (api.equals("comment/get")) {
            List<Map<String, Object>> found = find(COMMENTS, r.param("contentid", ""));
            r.json(ok(Json.obj("nums", found.size(), "list", page(r, found))));
        } else if (api.equals("feed/get")) {
            List<Map<String, Object>> found = find(FEEDS, r.param("tvid", ""));
            if (r.param("sort", "").equals("hot")) {
                found.sort(Comparator.comparing(f -> -COUNTS.getOrDefault("like " + f.get("contentid"), 0)));
            }
            List<Object> feeds = new ArrayList<>();
            for (Map<String, Object> f : page(r, found)) {
                Map<String, Object> shown = Json.obj("counterList", Json.obj("replies",
                        find(COMMENTS, (String) f.get("contentid")).size(), "likes",
                        COUNTS.getOrDefault("like " + f.get("contentid"), 0), "forwards", 0),
                        "sourceInfo", Json.obj("text", "", "link", ""));
                shown.putAll(f);
                feeds.add(shown);
            }
            r.json(ok(Json.obj("totalNum", found.size(), "feed", feeds)));
        } else if (api.equals("like/add")) {
            COUNTS.merge("like " + r.param("contentid", ""), 1, Integer::sum);
            r.json(ok(null));
        } else if (api.equals("star/top")) {
            String type = r.param("type", "top") + " " + r.param("aid", "");
            r.json(ok(Json.obj("count", COUNTS.merge(type, 1, Integer::sum))));
        } else if (api.equals("star/list")) {
            r.json(ok(stars(r.param("aid", ""))));
        } else if (api.equals("log")) {
            RECEIVED.add(r.param("log", ""));
            r.json(ok(null));
        } else {
            r.notFound();
        }
    }

    private static Map<String, Object> ok(Object data) {
        return data == null ? Json.obj("code", "A00000") : Json.obj("code", "A00000", "data", data);
    }

    private static Map<String, Object> definition(String base) {
        return Json.obj("version", VERSION, "g3UpdateInterval", "3600s", "wifiUpdateInterval", "3600s",
                "comment", Json.obj("get", get(base + "comment/get", "contentid", "page", "pageSize"),
                        "add", post(base + "comment/add")),
                "feed", Json.obj("get", get(base + "feed/get", "tvid", "page", "pageSize", "sort", "type"),
                        "addTweet", post(base + "feed/add")),
                "like", Json.obj("add", post(base + "like/add")),
                "star", Json.obj("topStar", post(base + "star/top"), "getStarList", get(base + "star/list", "aid")),
                "log", Json.obj("log", post(base + "log")));
    }

    /** A GET call: its query form names each parameter's place as name_PLACEHOLDER_. */
    private static Map<String, Object> get(String url, String... names) {
        StringBuilder para = new StringBuilder();
        for (String n : names) {
            para.append(para.length() == 0 ? "?" : "&").append(n).append('=').append(n).append("_PLACEHOLDER_");
        }
        return Json.obj("method", "GET", "para", para.toString(), "url", url);
    }

    private static Map<String, Object> post(String url) {
        return Json.obj("method", "POST", "para", "", "url", url);
    }

    private static Map<String, Object> user(String uid) {
        return Json.obj("uid", uid, "uname", uid.isEmpty() ? "guest" : "user " + uid, "gender", null, "icon", "",
                "profileUrl", "");
    }

    /** What was posted on the id, newest first. */
    private static List<Map<String, Object>> find(List<Map<String, Object>> posts, String id) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (posts) {
            for (Map<String, Object> p : posts) {
                if (Data.values(p, "on").contains(id)) {
                    found.add(0, p);
                }
            }
        }
        return found;
    }

    private static List<Map<String, Object>> page(Request r, List<Map<String, Object>> all) {
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** The album's actors as stars, keyed by star id. */
    private static Map<String, Object> stars(String albumId) {
        Map<String, Object> stars = Json.obj();
        Map<String, Object> album = albumId.matches("\\d{5}") ? Data.album(String.valueOf(Long.parseLong(albumId) % 10000)) : null;
        if (album == null || !Data.sources(album).contains(Integer.parseInt(albumId.substring(0, 1)))) {
            return stars;
        }
        int n = 0;
        for (String name : Data.str(album, "actors").split(",\\s*")) {
            if (name.isEmpty()) {
                continue;
            }
            String id = albumId + "_" + ++n;
            Map<String, Object> star = Json.obj("aid", id, "name", name, "sex", null, "cid", String.valueOf(album.get("cid")),
                    "works", Data.str(album, "title"), "topCount", COUNTS.getOrDefault("top " + id, 0),
                    "trampleCount", COUNTS.getOrDefault("trample " + id, 0));
            for (String k : new String[] {"awards", "birthday", "blood_type", "bwh", "constellation", "country", "en_name",
                    "former_name", "height", "hobby", "imdb", "job", "picture_url", "review", "score", "scorenum", "summary",
                    "poster_large", "poster_middle", "poster_small"}) {
                star.put(k, "");
            }
            stars.put(id, star);
        }
        return stars;
    }
}
