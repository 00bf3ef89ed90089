// Stand-in server (see StandInServer): the core library's "iface" start requests, not the real
// service.
// - /api/initApp and /api/initLogin: the client's start settings. The device id comes back as the
//   client's id wrapped in eight characters on each side (the client strips them), ts_type echoes
//   the ts the client sent, taguptime is the data set's channel version; directional flow and ads
//   are off. initLogin adds the sign-in part: nobody is signed in (code A00001).
// - /api/suggestIface: search suggestions, the first page_size albums of this SDK (source 1) whose
//   title holds the keyword (any case), with their channel names; no keyword is a bad request (400).
// - /api/heartbeat: a client's heartbeat, kept in RECEIVED and answered with an empty 200;
//   /api/heartbeat/strategy: the delivery strategy, on for every version, delivering at 09:00 and
//   21:00, fetched again after a day.
// - /api/handleQidan: a favourites ("qidan") change or sync, answered for its operator as for nobody
//   signed in (code A01011): no favourites.
// - msg.video.videostats.example /tmpstats.gif: a play pingback, kept in RECEIVED and answered with
//   an empty 200.
// register() adds the routes.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CoreHandler implements StandInServer.Handler {

    /** What the heartbeat and pingback endpoints received, in order: "heartbeat <udid> <network>", "pingback <query>". */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void register() {
        CoreHandler h = new CoreHandler();
        StandInServer.route("/api/initApp", h);
        StandInServer.route("/api/initLogin", h);
        StandInServer.route("/api/suggestIface", h);
        StandInServer.route("/api/heartbeat", h);
        StandInServer.route("/api/handleQidan", h);
        StandInServer.route("msg.video.videostats.example", h);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.equals("/api/suggestIface")) {
            suggest(r);
            return;
        }
        if (r.path.equals("/api/heartbeat/strategy")) {
            r.json(Json.obj("switch", "1", "bl", "", "wl", "", "times", List.of("09:00", "21:00"), "fresh", 86400));
            return;
        }
        if (r.path.equals("/tmpstats.gif")) {
            RECEIVED.add("pingback " + r.exchange.getRequestURI().getRawQuery());
            r.exchange.sendResponseHeaders(200, -1);
            return;
        }
        if (r.path.equals("/api/handleQidan")) {
            r.json(Json.obj("code", "A01011", "operator", r.intParam("operator", -1)));
            return;
        }
        if (r.path.equals("/api/heartbeat")) {
            RECEIVED.add("heartbeat " + r.param("udid", "") + " " + r.param("network", ""));
            r.exchange.sendResponseHeaders(200, -1);
            return;
        }
        Map<String, Object> init = Json.obj(
                "did", "00000000" + r.param("id", "0") + "00000000",
                "ts_type", r.param("ts", ""),
                "taguptime", String.valueOf(Data.root.get("channelVersion")),
                "show_ad", "0",
                "dx3g", "0",
                "download_limit", "50");
        Map<String, Object> header = Json.obj("respcode", 0);
        if (r.path.equals("/api/initApp")) {
            r.json(Json.obj("response", Json.obj("header", header, "result", init)));
        } else if (r.path.equals("/api/initLogin")) {
            r.json(Json.obj("response", Json.obj("header", header, "initapp", init,
                    "result", Json.obj("code", "A00001"))));
        } else {
            r.notFound();
        }
    }

    private static void suggest(Request r) throws IOException {
        String keyword = r.param("keyword", "").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            r.json(400, Json.obj("code", 400, "msg", "no keyword"));
            return;
        }
        int size = r.intParam("page_size", 10);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> album : Data.albums()) {
            if (found.size() < size && Data.sources(album).contains(1)
                    && Data.str(album, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                Map<String, Object> channel = Data.channel((int) Data.num(album, "cid"));
                found.add(Json.obj("aid", Long.parseLong(Data.albumId(album, 1)), "aname", Data.str(album, "title"),
                        "cname", channel == null ? "" : Data.str(channel, "cname")));
            }
        }
        r.json(Json.obj("response", Json.obj("header", Json.obj("respcode", 0), "result",
                Json.obj("event_id", "suggest-" + keyword, "suggests", Json.obj("suggest", found)))));
    }
}
