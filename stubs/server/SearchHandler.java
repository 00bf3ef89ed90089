// Stand-in server (see StandInServer): the app's search API. Hot words from the data file,
// suggestions among the album titles, and results for a keyword (found in the title or the
// actors), most played first, with the channels they fall in, in one channel or all (cid 0), a
// page at a time.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchHandler implements StandInServer.Handler {

    @Override
    public void handle(Request r) throws IOException {
        switch (r.path) {
            case "/api/search/hot":
                r.json(Json.obj("code", 0, "data", Json.obj("hotkeys", Data.root.get("hotwords"))));
                break;
            case "/api/search/suggest":
                List<Object> words = new ArrayList<>();
                for (Map<String, Object> a : find(r.param("key", ""), "title")) {
                    if (words.size() < 8) {
                        words.add(Json.obj("aname", Data.str(a, "title")));
                    }
                }
                r.json(Json.obj("response", Json.obj("result", Json.obj("suggests", Json.obj("suggest", words)))));
                break;
            case "/api/search":
                search(r);
                break;
            default:
                r.notFound();
        }
    }

    private void search(Request r) throws IOException {
        List<Map<String, Object>> found = find(r.param("key", ""), "title", "actors");
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> a : found) {
            counts.merge(Data.num(a, "cid"), 1, Integer::sum);
        }
        List<Object> channels = new ArrayList<>();
        if (!found.isEmpty()) {
            channels.add(Json.obj("cid", 0, "cname", "All", "count", found.size()));
        }
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            Map<String, Object> c = Data.channel(e.getKey().intValue());
            channels.add(Json.obj("cid", e.getKey(), "cname", Data.str(c, "cname"), "count", e.getValue()));
        }
        int cid = r.intParam("cid", 0);
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> a : found) {
            if (cid == 0 || Data.num(a, "cid") == cid) {
                in.add(a);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : ChannelHandler.page(in, r.intParam("page", 1), r.intParam("size", 24))) {
            List<Object> ids = new ArrayList<>();
            for (int s : Data.sources(a)) {
                ids.add(Data.albumId(a, s));
            }
            String img = Data.imageUrl(r, "a" + a.get("aid"));
            list.add(Json.obj("aid", Data.str(a, "aid"), "album_id", ids.get(0), "albumIds", ids,
                    "sources", Data.sources(a), "cid", a.get("cid"), "title", Data.str(a, "title"),
                    "album_title", Data.str(a, "title"), "img", img, "actors", Data.str(a, "actors"),
                    "desc", Data.str(a, "desc"), "album_desc", Data.str(a, "desc")));
        }
        r.json(Json.obj("code", 0, "data", Json.obj("total", in.size(), "channels", channels, "list", list)));
    }

    /** Albums, most played first, whose given fields hold the keyword, ignoring case; none for a blank one. */
    private static List<Map<String, Object>> find(String keyword, String... fields) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : ChannelHandler.sorted(Data.albums(), "hot")) {
            for (String f : fields) {
                if (!k.isEmpty() && Data.str(a, f).toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(a);
                    break;
                }
            }
        }
        return found;
    }
}
