// Stand-in server (see StandInServer): the download SDK's ad servers, not the real services.
// - Ad pingbacks (host msg.ads-pingback.example, POST /adPingBacks, form field adPingBacks): each
//   pingback's JSON is kept and answered {"code":0}.
// - Tracking (path /ad/track/, the impression and event URLs an ad schedule names): each hit is
//   kept, answered with an empty 200.
// register() adds the routes.
package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdsHandler implements StandInServer.Handler {

    /** What the ad servers received, in order: "pingback <json>" or "track <path>?<query>". */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void register() {
        AdsHandler h = new AdsHandler();
        StandInServer.route("msg.ads-pingback.example", h);
        StandInServer.route("/ad/track/", h);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.startsWith("/ad/track/")) {
            RECEIVED.add("track " + r.path + "?" + r.exchange.getRequestURI().getRawQuery());
            r.exchange.sendResponseHeaders(200, -1);
        } else if (r.path.equals("/adPingBacks")) {
            // the client sends a form body, whatever content type it names
            String body = new String(r.body, StandardCharsets.UTF_8);
            String json = r.params.containsKey("adPingBacks") ? r.params.get("adPingBacks")
                    : URLDecoder.decode(body.substring(body.indexOf('=') + 1), StandardCharsets.UTF_8);
            RECEIVED.add("pingback " + json);
            r.json(Json.obj("code", 0));
        } else {
            r.notFound();
        }
    }
}
