// Stand-in server (see StandInServer): the upgrade, statistics, push and feedback servers, not the real services.
// - Upgrade (hosts www.vendor.example, i2.store.vendor.example, stat.upgrade.example): the server
//   status, the version check (a newer version when the version code sent is below the latest one,
//   forced when it is below platform.upgrade.forcedBelow, "none" otherwise), the APK download (a
//   generated file whose MD5 the check answer gives) and the upgrade statistics.
// - Statistics (ingest.example and config.example on their own ports, download.example): each
//   upload batch is unzipped and kept, answered 1001; the SDK config request also gets 1001 (no
//   new config).
// - Push (api-host.example, JSON): register, pull (each pending message once per client), report,
//   exception log.
// - Feedback (/feedback/): the feedback log a user sends, kept and answered 200.
// register() adds the host routes; listenStatisticsPorts() opens the statistics ports.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class PlatformHandler implements StandInServer.Handler {

    /** What each server received, in order: "path body" (statistics bodies unzipped). */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final int[] STATISTICS_PORTS = { 10086, 10018, 10016, 10014 };
    private static final Set<String> DELIVERED = Collections.synchronizedSet(new HashSet<>());
    private static boolean listening;

    public static synchronized void register() {
        PlatformHandler h = new PlatformHandler();
        for (String host : new String[] { "www.vendor.example", "i2.store.vendor.example", "stat.upgrade.example",
                "ingest.example", "config.example", "download.example", "api-host.example" }) {
            StandInServer.route(host, h);
        }
        StandInServer.route("/feedback/", h);
    }

    /** Opens the statistics servers' own ports on the loopback address (once). */
    public static synchronized void listenStatisticsPorts() throws IOException {
        if (listening) {
            return;
        }
        listening = true;
        PlatformHandler h = new PlatformHandler();
        for (int port : STATISTICS_PORTS) {
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                System.err.println("statistics stand-in: port " + port + " is taken: " + e);
                continue;
            }
            s.createContext("/", x -> {
                try {
                    h.handle(new Request(x));
                } finally {
                    x.close();
                }
            });
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
        }
    }

    public static int latestVersionCode() {
        return Integer.getInteger("platform.upgrade.latest", 2);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.startsWith("/mcs/")) {
            mcs(r);
        } else if (r.path.startsWith("/feedback/")) {
            RECEIVED.add(r.path + " " + text(r.body));
            r.json(Json.obj("code", 0));
        } else if (r.host.equals("www.vendor.example")) {
            RECEIVED.add(r.path + " " + text(r.body));
            xml(r, "<response><server_status>0</server_status><maintain_msg></maintain_msg></response>");
        } else if (r.path.endsWith("/CheckInnerUpgrade.ashx")) {
            String request = text(r.body);
            RECEIVED.add(r.path + " " + request);
            xml(r, check(r, request));
        } else if (r.path.startsWith("/upgrade/") && r.path.endsWith(".apk")) {
            r.bytes("application/vnd.android.package-archive", apk(latestVersionCode()));
        } else if (r.host.equals("stat.upgrade.example")) {
            RECEIVED.add(r.path + " " + text(r.body));
            xml(r, "ok");
        } else if (r.host.equals("download.example") || r.path.startsWith("/statistics/")
                || r.path.startsWith("/StatisticsSvr/") || r.path.startsWith("/GetSDKConfig")) {
            RECEIVED.add(r.path + " " + unzip(r.body));
            r.json(Json.obj("code", 1001));
        } else {
            r.notFound();
        }
    }

    private static String check(Request r, String request) {
        Matcher m = Pattern.compile("<version_code>(\\d+)</version_code>").matcher(request);
        int sent = m.find() ? Integer.parseInt(m.group(1)) : 0;
        int latest = latestVersionCode();
        if (sent >= latest) {
            return "<response><product><upgrade_flag>1</upgrade_flag><version_code>" + sent
                    + "</version_code></product></response>";
        }
        byte[] apk = apk(latest);
        int flag = sent < Integer.getInteger("platform.upgrade.forcedBelow", 0) ? 2 : 0;
        // the client takes the comment from the product's first child
        return "<response><product>Stand-in release " + latest + "<version_code>" + latest
                + "</version_code><version_name>1." + (latest - 1)
                + "</version_name><download_url>" + r.base + "/upgrade/video-" + latest + ".apk</download_url>"
                + "<upgrade_flag>" + flag
                + "</upgrade_flag><file_size>" + apk.length + "</file_size><patch_size>0</patch_size>"
                + "<fileMD5>" + md5(apk) + "</fileMD5></product></response>";
    }

    /** The same bytes for the same version on every run. */
    static byte[] apk(int versionCode) {
        byte[] data = new byte[64 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (versionCode * 131 + i * 7 + i / 512);
        }
        byte[] head = ("STAND-IN APK " + versionCode + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    private static void mcs(Request r) throws IOException {
        String body = text(r.body);
        RECEIVED.add(r.path + " " + body);
        Map<String, Object> json = Data.map(Json.parse(body.isEmpty() ? "{}" : body));
        if (r.path.equals("/mcs/pull")) {
            String client = Data.str(json, "clientId");
            String pkg = Data.str(json, "pkgName");
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> message : pending(pkg)) {
                if (DELIVERED.add(client + "|" + message.get("globalId"))) {
                    messages.add(message);
                }
            }
            r.json(Json.obj("code", 0, "messages", messages));
        } else {
            r.json(Json.obj("code", 0));
        }
    }

    /** One message per package: the newest album, to be played online. */
    private static List<Map<String, Object>> pending(String pkg) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> albums = Data.albums();
        if (albums == null || albums.isEmpty()) {
            return list;
        }
        Map<String, Object> album = albums.get(0);
        // the app opens the player with it as the album's own aid, as the home page does
        String aid = Data.str(album, "aid");
        String content = Json.write(Json.obj("content", "Now showing: " + Data.str(album, "title"), "aid", aid,
                "showSmallIcon", true, "largeIcon", ""));
        list.add(Json.obj("globalId", "msg-" + aid, "pkgName", pkg, "rule", "video_rule_play_online_video",
                "title", Data.str(album, "title"), "content", content, "start", 0, "expire", 86400000L));
        return list;
    }

    private static void xml(Request r, String text) throws IOException {
        r.bytes("text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String unzip(byte[] body) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return text(body);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
