// Stand-in server (see StandInServer): the app's live TV API. The TV channels with the programme
// on now and the next one, worked out from each channel's daily guide and this machine's clock,
// and a channel's guide for a given day.
package server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TvHandler implements StandInServer.Handler {

    @Override
    public void handle(Request r) throws IOException {
        switch (r.path) {
            case "/api/tv/list":
                List<Object> list = new ArrayList<>();
                LocalDateTime now = LocalDateTime.now().withNano(0);
                for (Map<String, Object> tv : Data.list("tv")) {
                    List<Object[]> shows = shows(tv, now.toLocalDate().minusDays(1));
                    shows.addAll(shows(tv, now.toLocalDate()));
                    shows.addAll(shows(tv, now.toLocalDate().plusDays(1)));
                    int i = 0;
                    while (i + 1 < shows.size() && !((LocalDateTime) shows.get(i + 1)[0]).isAfter(now)) {
                        i++;
                    }
                    list.add(Json.obj("tvId", tv.get("tvId"), "name", Data.str(tv, "name"),
                            "icoBigPic", Data.imageUrl(r, "tv" + tv.get("tvId")),
                            "now", shows.get(i)[1], "nowTime", time(shows.get(i)),
                            "soon", shows.get(i + 1)[1], "soonTime", time(shows.get(i + 1))));
                }
                r.json(Json.obj("code", 0, "data", Json.obj("data", Json.obj("count", list.size(), "list", list))));
                break;
            case "/api/tv/programs":
                Map<String, Object> tv = null;
                for (Map<String, Object> t : Data.list("tv")) {
                    if (Data.str(t, "tvId").equals(r.param("tvId", ""))) {
                        tv = t;
                    }
                }
                LocalDate day;
                try {
                    day = LocalDate.parse(r.param("date", LocalDate.now().toString()));
                } catch (DateTimeParseException e) {
                    day = null;
                }
                if (tv == null || day == null) {
                    r.notFound();
                    break;
                }
                List<Object> menu = new ArrayList<>();
                for (Object[] show : shows(tv, day)) {
                    menu.add(Json.obj("name", show[1], "startDate", time(show)));
                }
                r.json(Json.obj("code", 0, "data", Json.obj("data", Json.obj("date", day.toString(), "menu", menu))));
                break;
            default:
                r.notFound();
        }
    }

    /** The day's programmes as start time and name, from the guide's "HH:mm" and name pairs. */
    private static List<Object[]> shows(Map<String, Object> tv, LocalDate day) {
        List<Object[]> shows = new ArrayList<>();
        for (Object o : Data.values(tv, "guide")) {
            List<?> entry = (List<?>) o;
            shows.add(new Object[] {day.atTime(LocalTime.parse((String) entry.get(0))), entry.get(1)});
        }
        return shows;
    }

    private static String time(Object[] show) {
        return show[0].toString().replace('T', ' ') + ":00";
    }
}
