// Stand-in server (see StandInServer): the app's home page. A focus banner of the most played
// albums and then data.json's links, then one module per tab channel with its most played albums;
// an album item leads to the album's detail, a link to its web page.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeHandler implements StandInServer.Handler {

    @Override
    public void handle(Request r) throws IOException {
        List<Object> modules = new ArrayList<>();
        List<Map<String, Object>> hot = ChannelHandler.sorted(Data.albums(), "hot");
        Map<String, Object> focus = module(r, 1, "Focus", 0, 3, "slider", hot.subList(0, Math.min(5, hot.size())));
        List<Object> links = Data.values(Data.root, "links");
        for (int i = 0; i < links.size(); i++) {
            Map<String, Object> link = Data.map(links.get(i));
            String title = Data.str(link, "title");
            Data.values(focus, "data").add(Json.obj("destination", "web", "info", Json.obj("url", Data.str(link, "url")),
                    "img", Data.imageUrl(r, "link" + i), "hor_img", Data.imageUrl(r, "link" + i + "h"),
                    "text", title, "cover_text", title));
        }
        modules.add(focus);
        for (Map<String, Object> c : Data.channels()) {
            if (Data.num(c, "is_default_tab") != 1) {
                continue;
            }
            List<Map<String, Object>> in = new ArrayList<>();
            for (Map<String, Object> a : hot) {
                if (Data.num(a, "cid") == Data.num(c, "cid")) {
                    in.add(a);
                }
            }
            int cols = Data.num(c, "cols") == 2 ? 2 : 3;
            modules.add(module(r, 100 + Data.num(c, "cid"), Data.str(c, "cname"), Data.num(c, "cid"), cols, "card",
                    in.subList(0, Math.min(cols * 2, in.size()))));
        }
        r.json(Json.obj("code", 0, "data", modules));
    }

    private Map<String, Object> module(Request r, long id, String name, long cid, int cols, String style,
            List<Map<String, Object>> albums) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : albums) {
            Map<String, Object> card = ChannelHandler.card(r, a);
            Map<String, Object> channel = Data.channel((int) Data.num(a, "cid"));
            items.add(Json.obj("destination", "detail",
                    "info", Json.obj("aid", a.get("aid"), "source", Data.sources(a).get(0)),
                    "img", card.get("img"), "hor_img", card.get("hor_img"), "text", Data.str(a, "title"),
                    // the focus banner names its item under the picture; a card shows its channel's cover text
                    "cover_text", style.equals("slider") ? Data.str(a, "title")
                            : card.getOrDefault(Data.str(channel, "cover_text"), "")));
        }
        return Json.obj("id", id, "name", name, "category_id", cid, "cols", cols, "style", style, "data", items);
    }
}
