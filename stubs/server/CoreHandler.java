// Stand-in server (see StandInServer): the core library's "iface" start requests, not the real
// service.
// - /api/initApp and /api/initLogin: the client's start settings. The device id comes back as the
//   client's id wrapped in eight characters on each side (the client strips them), ts_type echoes
//   the ts the client sent, taguptime is the data set's channel version; directional flow and ads
//   are off. initLogin adds the sign-in part: nobody is signed in (code A00001).
// register() adds the routes.
package server;

import java.io.IOException;
import java.util.Map;

public final class CoreHandler implements StandInServer.Handler {

    public static synchronized void register() {
        CoreHandler h = new CoreHandler();
        StandInServer.route("/api/initApp", h);
        StandInServer.route("/api/initLogin", h);
    }

    @Override
    public void handle(Request r) throws IOException {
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
}
