// Stand-in server (see StandInServer): the core library's Hessian service (path /php/xyz/iface/
// under the iface hosts), not the real service. It reads a Hessian 1 or 2 call and answers in the
// form the client asked for; it serves getAlbum (7 arguments: album id, ..., order),
// from data.json as the first SDK (source 1) carries it:
// - the album (wire type hessian._A) with its tv map: under 0 the episode to play (the tvid of the
//   address, else the order argument, else the first), under 1 the one after it, "count" of them,
//   each a hessian._T with its mp4 streams (hessian._R, resolved by PlayerHandler's /api/mp4addr/);
//   "other": the episodes as "albumId~tvId~name~order~issue~~~~~~~name" (12 "~" fields: 4, a variety
//   episode's issue, empty as data.json gives none; 5..10 empty, no reader takes them; 11 the name again,
//   which the landscape Next/Previous take online); p_s, the episodes out so far, is data.json's episodes;
//   every album comes in blocks of 50 episodes
//   ("block": their names "1-50", ..., a single "1-n" for an album of up to 50; "block_now": the
//   block asked for with is_block=1&block=, else the one of the episode to play; "other" holds that
//   block only).
//   Paid albums ("vip") answer unpaid, as PlayerHandler does.
// - getRecommendAlbums (6 arguments: album id, category id, area, size, and two ints it leaves
//   alone): a hessian.ViewObject whose rec_albums are the first SDK's other albums of that
//   category, most played ("hot") first, at most size of them, each a hessian._A with its p_s.
// - an album the first SDK doesn't carry, or another method, is a Hessian fault.
// Each call is kept in RECEIVED: "<header m> <method> <first argument>".
// register() adds the route.
package server;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.HessianFactory;
import com.caucho.hessian.io.HessianInputFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HessianHandler implements StandInServer.Handler {

    /** The calls received, in order. */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final int BLOCK = 50;

    /** An object on the wire: a map of its fields with the class name that the client reads it as. */
    private static final class Obj extends LinkedHashMap<Object, Object> {
        final String type;

        Obj(String type, Object... fields) {
            this.type = type;
            putAll(Json.obj(fields));
        }
    }

    public static synchronized void register() {
        StandInServer.route("/php/xyz/iface/", new HessianHandler());
    }

    @Override
    public void handle(Request r) throws IOException {
        ByteArrayInputStream body = new ByteArrayInputStream(r.body);
        HessianInputFactory.HeaderType header = new HessianInputFactory().readHeader(body);
        HessianFactory factory = new HessianFactory();
        AbstractHessianInput in = header.isCall2() ? factory.createHessian2Input(body) : factory.createHessianInput(body);
        if (header.isCall2()) {
            in.readCall();
        }
        while (in.readHeader() != null) {
            in.readObject();
        }
        String method = in.readMethod();
        List<Object> args = new ArrayList<>();
        for (int n = in.readMethodArgLength(); n < 0 ? !in.isEnd() : args.size() < n;) {
            args.add(in.readObject());
        }
        in.completeCall();
        RECEIVED.add(r.exchange.getRequestHeaders().getFirst("m") + " " + method + " " + (args.isEmpty() ? "" : args.get(0)));

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        AbstractHessianOutput out = header.isReply2() ? factory.createHessian2Output(answer)
                : factory.createHessianOutput(answer);
        Obj reply = null;
        String albumId = args.isEmpty() ? "" : String.valueOf(args.get(0));
        if (method.startsWith("getAlbum") && args.size() == 7 && albumId.matches("1\\d{4}")) {
            Map<String, Object> a = Data.album(String.valueOf(Long.parseLong(albumId) % 10000));
            reply = a == null || !Data.sources(a).contains(1) ? null : album(r, a, String.valueOf(args.get(6)));
        } else if (method.startsWith("getRecommendAlbums") && args.size() == 6 && String.valueOf(args.get(3)).matches("\\d{1,4}")) {
            reply = recommend(r, albumId, String.valueOf(args.get(1)), Integer.parseInt(String.valueOf(args.get(3))));
        }
        if (reply == null) {
            out.writeFault("ServiceException", "no " + method + " for " + albumId, null);
        } else {
            out.startReply();
            write(out, reply);
            out.completeReply();
        }
        out.close();
        r.bytes("application/x-hessian", answer.toByteArray());
    }

    private static Obj album(Request r, Map<String, Object> a, String order) {
        String albumId = Data.albumId(a, 1);
        int n = (int) Data.num(a, "episodes");
        Object[] wanted = Data.episode(r.param("tvid", ""));
        int play = wanted != null && wanted[0] == a ? (int) wanted[1] : order.matches("\\d{1,4}") ? Integer.parseInt(order) : 1;
        play = play < 1 || play > n ? 1 : play;
        Map<Object, Object> tv = new LinkedHashMap<>();
        tv.put(0, episode(r, a, play));
        if (play < n) {
            tv.put(1, episode(r, a, play + 1));
        }
        tv.put("count", tv.size());
        List<String> blocks = new ArrayList<>();
        for (int from = 1; from <= n; from += BLOCK) {
            blocks.add(from + "-" + Math.min(n, from + BLOCK - 1));
        }
        String now = blocks.contains(r.param("block", "")) && r.param("is_block", "").equals("1") ? r.param("block", "")
                : blocks.get((play - 1) / BLOCK);
        int first = Integer.parseInt(now.split("-")[0]);
        int last = Integer.parseInt(now.split("-")[1]);
        tv.put("block", blocks);
        tv.put("block_now", now);
        List<String> other = new ArrayList<>();
        for (int e = first; e <= last; e++) {
            other.add(albumId + "~" + Data.tvId(a, 1, e) + "~" + name(a, e) + "~" + e + "~~~~~~~~" + name(a, e));
        }
        tv.put("other", other);
        boolean paid = Data.num(a, "vip") > 0;
        return new Obj("hessian._A", "_id", albumId, "qt_id", albumId, "_t", Data.str(a, "title"), "_cid", a.get("cid"),
                "_tvs", n, "p_s", n, "_dl", paid ? 0 : 1, "_pc", paid ? 2 : 0, "t_pc", paid ? 2 : 0, "auth", 0, "m_av", 1,
                "_img", Data.imageUrl(r, "a" + a.get("aid")), "desc", Data.str(a, "desc"), "_dn", Data.str(a, "director"),
                "_ma", Data.str(a, "actors"), "year", Data.str(a, "year"), "tv", tv);
    }

    /** The first SDK's other albums of the category, most played ("hot") first, at most size of them. */
    private static Obj recommend(Request r, String albumId, String category, int size) {
        List<Map<String, Object>> albums = new ArrayList<>();
        for (Map<String, Object> a : ChannelHandler.sorted(Data.albums(), "hot")) {
            if (String.valueOf(a.get("cid")).equals(category) && Data.sources(a).contains(1) && !Data.albumId(a, 1).equals(albumId)) {
                albums.add(a);
            }
        }
        List<Obj> rec = new ArrayList<>();
        for (Map<String, Object> a : albums.subList(0, Math.min(size, albums.size()))) {
            rec.add(new Obj("hessian._A", "_id", Data.albumId(a, 1), "qt_id", Data.albumId(a, 1), "_t", Data.str(a, "title"),
                    "_cid", a.get("cid"), "_tvs", Data.num(a, "episodes"), "p_s", Data.num(a, "episodes"), "vv", Data.str(a, "hot"),
                    "_img", Data.imageUrl(r, "a" + a.get("aid"))));
        }
        return new Obj("hessian.ViewObject", "rec_albums", rec);
    }

    private static Obj episode(Request r, Map<String, Object> a, int e) {
        String tvId = Data.tvId(a, 1, e);
        List<Object> res = new ArrayList<>();
        for (int rate : PlayerHandler.RATES) {
            res.add(new Obj("hessian._R", "rt", rate, "r_t", rate, "vid", tvId + "_" + rate, "url",
                    r.base + "/api/mp4addr/" + tvId + "_" + rate));
        }
        return new Obj("hessian._T", "_id", tvId, "_od", e, "_n", name(a, e), "albumid", Data.albumId(a, 1), "vid", tvId,
                "len", Data.num(a, "minutes") * 60, "_cid", a.get("cid"), "res", res);
    }

    private static String name(Map<String, Object> a, int e) {
        return Data.num(a, "episodes") == 1 ? Data.str(a, "title") : Data.str(a, "title") + " " + e;
    }

    private static void write(AbstractHessianOutput out, Object v) throws IOException {
        if (v instanceof Map) {
            out.writeMapBegin(v instanceof Obj ? ((Obj) v).type : null);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
            out.writeMapEnd();
        } else if (v instanceof List) {
            boolean end = out.writeListBegin(((List<?>) v).size(), null);
            for (Object item : (List<?>) v) {
                write(out, item);
            }
            if (end) {
                out.writeListEnd();
            }
        } else if (v instanceof Number) {
            out.writeInt(((Number) v).intValue());
        } else if (v == null) {
            out.writeNull();
        } else {
            out.writeString(String.valueOf(v));
        }
    }
}
