// Stand-in server (see StandInServer): the catch-all for what no other handler answers. Ad
// servers get "no ad", sign-in servers "not signed in", pay and VIP servers "unpaid"; these are
// plain stand-ins, not the services. Anything else is not found.
package server;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class PlainHandler implements StandInServer.Handler {

    @Override
    public void handle(Request r) throws IOException {
        List<String> words = Arrays.asList((r.host + "/" + r.path.toLowerCase()).split("[^a-z0-9]+"));
        if (words.contains("ad") || words.contains("ads") || words.contains("adtracking") || words.contains("mixer")) {
            r.json(Json.obj("code", 0, "msg", "no ad", "slots", List.of(), "ads", List.of()));
        } else if (words.contains("passport") || words.contains("login") || words.contains("oauth")) {
            r.json(Json.obj("code", -1, "msg", "not signed in", "login", false));
        } else if (words.contains("vip") || words.contains("pay")) {
            r.json(Json.obj("code", -1, "msg", "unpaid", "paid", false));
        } else {
            r.notFound();
        }
    }
}
