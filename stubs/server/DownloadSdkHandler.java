// Stand-in server (see StandInServer): the download SDK's servers, not the real services.
// - Download info (path /php/xyz/entry/nebula.php with many_id=<albumId>_<tvId>): the episode of
//   data.json as the download center reads it (settings.dl_type 1: plain HTTP download; albums ->
//   album -> tv -> episode with its _durl dispatch address, order, duration and size); a paid
//   ("vip") album is marked _pc 2 and has no address (unpaid); an unknown episode gives no album.
// - Dispatch (path /dl/<tvId>): {"l": the address of the episode's media file (MediaHandler)}; none
//   for a paid episode.
// - F4V sections (path /f4v/<tvId>.f4v): a 5 MiB section of the episode, generated the same on
//   every run, served whole or by range; /f4v/<tvId>.f4vcrc is its CRC list in the layout the
//   SDK's F4vCRc reads (little-endian fields, one CRC32 per 2 MiB block).
// register() adds the routes.
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.zip.CRC32;

final class DownloadSdkHandler implements StandInServer.Handler {
    static final int SECTION_BYTES = 5 * 1024 * 1024;
    static final int BLOCK = 2 * 1024 * 1024;

    static synchronized void register() {
        DownloadSdkHandler h = new DownloadSdkHandler();
        StandInServer.route("/php/xyz/entry/nebula.php", h);
        StandInServer.route("/dl/", h);
        StandInServer.route("/f4v/", h);
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.path.equals("/php/xyz/entry/nebula.php")) {
            String[] ids = r.param("many_id", "").split("_");
            Object[] e = ids.length == 2 ? Data.episode(ids[1]) : null;
            Map<String, Object> albums = Json.obj();
            if (e != null) {
                Map<String, Object> album = Data.map(e[0]);
                long bytes = Data.num(album, "bytes");
                Map<String, Object> tv = Json.obj("_img", Data.imageUrl(r, "a" + Data.str(album, "aid")),
                        "_od", e[1], "_dn", Data.num(album, "minutes") * 60,
                        "_v", "v" + ids[1], "len", bytes > 0 ? bytes : 8192);
                // paid ("vip") albums stay locked: no address for the unpaid user
                boolean paid = Data.num(album, "vip") > 0;
                if (!paid) {
                    tv.put("_durl", r.base + "/dl/" + ids[1]);
                }
                albums.put(ids[0], Json.obj("_blk", 0, "_tvs", Data.num(album, "episodes"), "_t", Data.str(album, "title"),
                        "year", Data.str(album, "year"), "_pc", paid ? 2 : 0, "tv", Json.obj(ids[1], tv)));
            }
            r.json(Json.obj("settings", Json.obj("dl_type", 1), "albums", albums));
        } else if (r.path.startsWith("/dl/") && Data.episode(r.path.substring(4)) != null
                && Data.num(Data.map(Data.episode(r.path.substring(4))[0]), "vip") == 0) {
            r.json(Json.obj("l", Data.mediaUrl(r, r.path.substring(4))));
        } else if (r.path.matches("/f4v/[0-9]+\\.f4v(crc)?") && Data.episode(r.path.substring(5, r.path.indexOf('.'))) != null) {
            byte[] section = section(r.path.substring(5, r.path.indexOf('.')));
            r.bytes("application/octet-stream", r.path.endsWith("crc") ? crcList(section) : section);
        } else {
            r.notFound();
        }
    }

    static byte[] section(String tvId) {
        byte[] data = new byte[SECTION_BYTES];
        long seed = Long.parseLong(tvId);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (seed * 17 + i * 13 + i / 1024);
        }
        return data;
    }

    /** version, 20 bytes of file id, length, bitrate, max bitrate, block and piece size, time, CRC bytes, CRCs. */
    static byte[] crcList(byte[] section) {
        int blocks = (section.length + BLOCK - 1) / BLOCK;
        ByteBuffer b = ByteBuffer.allocate(4 + 20 + 8 + 6 * 4 + 4 * blocks).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).put(new byte[20]).putLong(section.length).putInt(0).putInt(0).putInt(BLOCK).putInt(0).putInt(0);
        b.putInt(4 * blocks);
        for (int i = 0; i < blocks; i++) {
            CRC32 crc = new CRC32();
            crc.update(section, i * BLOCK, Math.min(BLOCK, section.length - i * BLOCK));
            b.putInt((int) crc.getValue());
        }
        return b.array();
    }
}
