// Stand-in server (see StandInServer): the app's channel API. The channel version the app compares
// with its stored one, the channel list with each channel's filters, and one channel's albums
// filtered by leaf (genre), area and year, sorted "new" or "hot", a page at a time.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChannelHandler implements StandInServer.Handler {

    @Override
    public void handle(Request r) throws IOException {
        switch (r.path) {
            case "/api/channel/version":
                r.json(Json.obj("code", 0, "data", Json.obj("channel", Data.root.get("channelVersion"))));
                break;
            case "/api/channel/all":
                List<Object> channels = new ArrayList<>();
                for (Map<String, Object> c : Data.channels()) {
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.put("icon", Data.imageUrl(r, "channel" + c.get("cid")));
                    channels.add(m);
                }
                r.json(Json.obj("code", 0, "data", channels));
                break;
            case "/api/channel/list":
                list(r);
                break;
            default:
                r.notFound();
        }
    }

    private void list(Request r) throws IOException {
        int cid = r.intParam("cid", 0);
        Map<String, Object> channel = Data.channel(cid);
        String sort = r.param("sort", channel == null ? "hot" : Data.str(channel, "default_rank"));
        long leaf = r.intParam("leaf", 0);
        long area = r.intParam("area", 0);
        long year = r.intParam("year", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : Data.albums()) {
            if (Data.num(a, "cid") == cid
                    && (leaf == 0 || Data.values(a, "leafs").contains(leaf))
                    && (area == 0 || Data.num(a, "area") == area)
                    && (year == 0 || Data.num(a, "year") == year)) {
                found.add(a);
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> a : page(sorted(found, sort), page, r.intParam("size", 12))) {
            cards.add(card(r, a));
        }
        r.json(Json.obj("code", 0, "data", Json.obj("total", found.size(), "page", page, "list", cards)));
    }

    /** "new" puts the latest updated first, anything else the most played. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> albums, String sort) {
        List<Map<String, Object>> l = new ArrayList<>(albums);
        if ("new".equalsIgnoreCase(sort)) {
            l.sort(Comparator.comparing((Map<String, Object> a) -> Data.str(a, "time")).reversed());
        } else {
            l.sort(Comparator.comparingLong((Map<String, Object> a) -> Data.num(a, "hot")).reversed());
        }
        return l;
    }

    /** Page n (from 1) of the given size; past the end, an empty list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * Math.max(size, 1));
        return all.subList(from, Math.min(all.size(), from + Math.max(size, 1)));
    }

    /** An album as the channel lists show it; a channel's title and cover_text keys pick fields from it. */
    static Map<String, Object> card(Request r, Map<String, Object> a) {
        long n = Data.num(a, "episodes");
        String last = n <= 1 ? "" : Boolean.TRUE.equals(a.get("done")) ? n + " episodes" : "Up to ep. " + n;
        return Json.obj("aid", Data.str(a, "aid"), "categoryId", a.get("cid"), "title", Data.str(a, "title"),
                "subTitle", Data.str(a, "subTitle"), "img", Data.imageUrl(r, "a" + a.get("aid")),
                "hor_img", Data.imageUrl(r, "a" + a.get("aid") + "h"), "score", Data.str(a, "score"),
                "duration", Data.num(a, "minutes") + " min", "last_term", Data.str(a, "time"),
                "last_episode", last, "tv_sets", String.valueOf(n));
    }
}
