// Stand-in server (see StandInServer): the app's video detail API. An album's title, summary,
// labels and episodes, each episode with its ids and media address in every source that carries
// the album. show_type 0 albums are paged (20 a page); show_type 1 ones are cut into range tabs
// of 50 episodes, show_type 2 ones (weekly shows) into one tab a year, newest first. With
// download=1 the episodes are paged whatever the show type, and source=s keeps only what that
// source carries. Play error reports are kept and counted.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailHandler implements StandInServer.Handler {
    static final int PAGE = 20;
    static final int RANGE = 50;
    static final List<String> ERRORS = new ArrayList<>();

    @Override
    public void handle(Request r) throws IOException {
        switch (r.path) {
            case "/api/video/detail":
                Map<String, Object> a = Data.album(r.param("aid", ""));
                // An album that is not (or no longer) there has no episodes.
                r.json(Json.obj("code", 0, "data", a == null ? Json.obj("aid", r.param("aid", ""), "episodes",
                        new ArrayList<>()) : detail(r, a)));
                break;
            case "/api/video/error":
                int count;
                synchronized (ERRORS) {
                    ERRORS.add(r.param("aid", "") + "/" + r.param("album_id", "") + "/" + r.param("source", ""));
                    count = ERRORS.size();
                }
                r.json(Json.obj("code", 0, "data", Json.obj("reports", count)));
                break;
            default:
                r.notFound();
        }
    }

    private Map<String, Object> detail(Request r, Map<String, Object> a) {
        int showType = (int) Data.num(a, "show_type");
        List<Integer> sources = Data.sources(a);
        int wanted = r.intParam("source", 0);
        int n = (int) Data.num(a, "episodes");
        List<Integer> order = new ArrayList<>();
        for (int e = 1; e <= n && (wanted == 0 || sources.contains(wanted)); e++) {
            order.add(showType == 2 ? n + 1 - e : e); // weekly shows newest first
        }
        Map<String, List<Integer>> tabs = new LinkedHashMap<>();
        if (showType != 0) {
            for (int e : order) {
                tabs.computeIfAbsent(tab(a, e), k -> new ArrayList<>()).add(e);
            }
        }
        List<Object> tabList = new ArrayList<>();
        for (String key : tabs.keySet()) {
            int k = Integer.parseInt(key);
            String title = showType == 2 ? key : ((k - 1) * RANGE + 1) + "-" + Math.min(n, k * RANGE);
            tabList.add(Json.obj("tab", key, "title", title, "num", tabs.get(key).size()));
        }
        String tab = "";
        List<Integer> shown;
        Map<String, Object> pager;
        if (tabs.isEmpty() || "1".equals(r.param("download", ""))) {
            int page = Math.max(1, r.intParam("page", 1));
            shown = ChannelHandler.page(order, page, PAGE);
            pager = Json.obj("cur_page", page, "page_size", PAGE, "total", order.size());
        } else {
            tab = tabs.containsKey(r.param("tab", "")) ? r.param("tab", "") : tabs.keySet().iterator().next();
            shown = tabs.get(tab);
            pager = Json.obj("cur_page", 1, "page_size", Math.max(1, shown.size()), "total", shown.size());
        }
        int source = sources.contains(wanted) ? wanted : sources.get(0);
        List<Object> episodes = new ArrayList<>();
        for (int e : shown) {
            episodes.add(episode(r, a, e, source));
        }
        Map<String, Object> channel = Data.channel((int) Data.num(a, "cid"));
        String area = "";
        for (Object o : Data.values(channel, "area")) {
            if (Data.num(Data.map(o), "id") == Data.num(a, "area")) {
                area = Data.str(Data.map(o), "name");
            }
        }
        List<Object> labels = new ArrayList<>();
        for (String[] l : new String[][] {{"Director", Data.str(a, "director")}, {"Starring", Data.str(a, "actors")},
                {"Area", area}, {"Year", Data.str(a, "year")}, {"Score", Data.str(a, "score")}}) {
            if (!l[1].isEmpty()) {
                labels.add(Json.obj("label", l[0] + ": " + l[1]));
            }
        }
        return Json.obj("aid", Data.str(a, "aid"), "album_title", Data.str(a, "title"), "album_desc",
                Data.str(a, "desc"), "category_id", a.get("cid"), "show_type", showType, "tab", tab,
                "tabs", tabList, "pager", pager, "show_labels", labels, "episodes", episodes);
    }

    /** The tab that episode e falls in: its range of 50, or its year; none for a paged album. */
    private static String tab(Map<String, Object> a, int e) {
        long showType = Data.num(a, "show_type");
        return showType == 1 ? String.valueOf((e - 1) / RANGE + 1)
                : showType == 2 ? String.valueOf(Data.episodeDate(a, e).getYear()) : "";
    }

    private Map<String, Object> episode(Request r, Map<String, Object> a, int e, int source) {
        List<Object> ids = new ArrayList<>();
        for (int s : Data.sources(a)) {
            ids.add(Json.obj("source", s, "album_id", Data.albumId(a, s), "tv_id", Data.tvId(a, s, e),
                    "play_url", Data.mediaUrl(r, Data.tvId(a, s, e))));
        }
        boolean first = Data.sources(a).contains(1);
        String name = Data.num(a, "episodes") == 1 ? Data.str(a, "title")
                : Data.num(a, "show_type") == 2 ? Data.str(a, "title") + " " + Data.episodeDate(a, e)
                : Data.str(a, "title") + " " + e;
        return Json.obj("album_id", Data.albumId(a, source), "tv_id", Data.tvId(a, source, e),
                "album_qipu_id", first ? Data.albumId(a, 1) : "", "video_qipu_id", first ? Data.tvId(a, 1, e) : "",
                "source", source, "video_name", name, "hor_img", Data.imageUrl(r, "a" + a.get("aid") + "h"),
                "tab", tab(a, e), "e_sort", Data.num(a, "show_type") == 2 ? Data.episodeDate(a, e).toString() : String.valueOf(e),
                "duration", Data.num(a, "minutes") * 60, "play_url", Data.mediaUrl(r, Data.tvId(a, source, e)),
                "sources", ids);
    }
}
