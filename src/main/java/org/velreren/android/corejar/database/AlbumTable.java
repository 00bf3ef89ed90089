package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._A;
import hessian._T;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the album_tbl schema, its index statement and two projections; the constructor only builds
 * a helper and the episodes' TvDao.
 */
public class AlbumTable {
	private SqliteHelper db;
	private TvDao tvDao;
	public AlbumTable(Context context){
		db = new SqliteHelper(context);
		tvDao = new TvDao(context);
	}
	/**
	 * createSql reads these by index, 0 through 64 in order. Names after index 64 are not part of
	 * the created table, so inserting or reordering entries changes the schema.
	 */
	public final static String[] albumColumns = new String[] { "id", "_id", "_cid", "_vt", "up", "down", "_ip", "_tvs",
		"_pc", "_dl", "t_pc", "is_h", "is_n", "p_s", "tvfcs", "_t", "_img", "_sc", "tag", "_dn", "_da", "_ma", "_as", "_ct",
		"year", "desc", "clm", "cn_year","qiyi_year", "fst_time", "ad", "f_p", "f_t", "f_d", "a_pro", "tv_pro",
		"tv_ss", "tv_pha", "v2_img", "k_word", "role_p", "role_desc", "role_title",
		"role_icourl", "source", "role_tvid", "upcl", "vv", "h1_img", "f_p_s", "f_t_s", "f_d_s", "role_p_s",
		"role_desc_s", "role_title_s", "role_icourl_s", "source_s", "role_tvid_s", "f_pos", "etc",
		"zone_id", "ad_str", "no_click", "ctype", "z_img", "open_type","album_id","is_zb"};
	
	/**
	 * Static fields initialize top to bottom, so albumColumns must stay above this field. Each
	 * column's SQL type is tied to its position; for example, index 58 (f_pos) and 62 (no_click)
	 * are integer, the surrounding ones text.
	 */
	public static String createSql = new StringBuffer()
		.append("create table " + "album_tbl").append("(")
		.append(albumColumns[0]).append(" integer primary key, ") //id
		.append(albumColumns[1]).append(" text, ")//_id
		.append(albumColumns[2]).append(" integer, ")//_cid
		.append(albumColumns[3]).append(" integer, ")//_vt
		.append(albumColumns[4]).append(" integer, ")//up
		.append(albumColumns[5]).append(" integer, ")//down
		.append(albumColumns[6]).append(" integer, ")//_ip
		.append(albumColumns[7]).append(" integer, ")//_tvs
		.append(albumColumns[8]).append(" integer, ")//_pc
		.append(albumColumns[9]).append(" integer, ")//_dl
		.append(albumColumns[10]).append(" integer, ")//t_pc
		.append(albumColumns[11]).append(" integer, ")//is_h
		.append(albumColumns[12]).append(" integer, ")//is_n
		.append(albumColumns[13]).append(" integer, ")//p_s
		.append(albumColumns[14]).append(" text, ")//tvfcs
		.append(albumColumns[15]).append(" text, ")//_t
		.append(albumColumns[16]).append(" text, ")//_img
		.append(albumColumns[17]).append(" text, ")//_sc
		.append(albumColumns[18]).append(" text, ")//tag
		.append(albumColumns[19]).append(" text, ")//_dn
		.append(albumColumns[20]).append(" text, ")//_da
		.append(albumColumns[21]).append(" text, ")//_ma
		.append(albumColumns[22]).append(" text, ")//_as
		.append(albumColumns[23]).append(" text, ")//_ct
		.append(albumColumns[24]).append(" text, ")//year
		.append(albumColumns[25]).append(" text, ")//desc
		.append(albumColumns[26]).append(" text, ")//clm
		.append(albumColumns[27]).append(" text, ")//cn_year
		.append(albumColumns[28]).append(" text, ")//qiyi_year 
		.append(albumColumns[29]).append(" text, ")//fst_time 
		.append(albumColumns[30]).append(" text, ")//ad
		.append(albumColumns[31]).append(" text, ")//f_p
		.append(albumColumns[32]).append(" text, ")//f_t
		.append(albumColumns[33]).append(" text, ")//f_d
		.append(albumColumns[34]).append(" text, ")//a_pro
		.append(albumColumns[35]).append(" text, ")//tv_pro
		.append(albumColumns[36]).append(" text, ")//tv_ss
		.append(albumColumns[37]).append(" text, ")//tv_pha
		.append(albumColumns[38]).append(" text, ")//v2_img
		.append(albumColumns[39]).append(" text, ")//k_word
		.append(albumColumns[40]).append(" text, ")//role_p
		.append(albumColumns[41]).append(" text, ")//role_desc
		.append(albumColumns[42]).append(" text, ")//role_title
		.append(albumColumns[43]).append(" text, ")//role_icourl
		.append(albumColumns[44]).append(" text, ")//source
		.append(albumColumns[45]).append(" text, ")//role_tvid
		.append(albumColumns[46]).append(" text, ")//upcl
		.append(albumColumns[47]).append(" text, ")//vv
		.append(albumColumns[48]).append(" text, ")//h1_img
		.append(albumColumns[49]).append(" text,") //f_p_s
		.append(albumColumns[50]).append(" text,") //f_t_s
		.append(albumColumns[51]).append(" text,") //f_d_s
		.append(albumColumns[52]).append(" text,") //role_p_s
		.append(albumColumns[53]).append(" text,") //role_desc_s
		.append(albumColumns[54]).append(" text,") //role_title_s
		.append(albumColumns[55]).append(" text,") //role_icourl_s
		.append(albumColumns[56]).append(" text,") //source_s
		.append(albumColumns[57]).append(" text,") //role_tvid_s
		.append(albumColumns[58]).append(" integer,")//f_pos
		.append(albumColumns[59]).append(" text, ")//etc
		.append(albumColumns[60]).append(" text, ")//zone_id
		.append(albumColumns[61]).append(" text, ")//ad_str
		.append(albumColumns[62]).append(" integer,")//no_click	
		.append(albumColumns[63]).append(" text,")//ctype		
		.append(albumColumns[64]).append(" text);")//z_img		
		.toString();
	
	/**
	 * Indexes _id (index 1) and yields CREATE INDEX _id_album_tbl ON album_tbl(_id);. It needs the
	 * table, so it must run after createSql.
	 */
	public static String indexSql = new StringBuffer()
	.append(SqliteHelper.createIndexSql("album_tbl",albumColumns[1]))
	.toString();
		
	/**
	 * A projection selected by name, so its order need not follow albumColumns.
	 */
	public final static String[] queryColumns = new String[] { "_id", "_cid", "_t", "_img", "_sc", "_dn", "p_s", "_tvs", "is_n",
		"is_h","tvfcs", "_da", "_ma", "year", "tag", "clm", "cn_year","qiyi_year", "fst_time", "_dn", "_as", "desc",
		"a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img", "t_pc", "_pc", "ad", "f_p", "f_t", "f_d",
		"k_word", "role_p", "role_desc", "role_title", "role_icourl", "source", "role_tvid", "upcl",
		"vv", "h1_img", "f_p_s", "f_t_s", "f_d_s", "role_p_s", "role_desc_s", "role_title_s",
		"role_icourl_s", "source_s", "role_tvid_s", "f_pos", "etc",
		"zone_id", "ad_str", "no_click", "ctype", "z_img", "open_type","album_id","is_zb"};
	
	/**
	 * A shorter projection, also independent of albumColumns order. It includes _dl, which
	 * queryColumns lacks.
	 */
	public final static String[] shortColumns = new String[] { "_id", "_cid", "_t", "_img", "_sc", "_da", "_ma", "year",
		"tag", "clm", "cn_year","qiyi_year", "fst_time","_dl", "_as", "desc", "_tvs", "_dn", "p_s", "a_pro", "tv_pro",
		"tv_ss", "tv_pha", "v2_img", "f_p", "k_word"};

	
	/**
	 * One album by its _id: the given columns, or every stored column when fields is null; null
	 * when no row holds it. With needOther its tv map holds the episodes tv_tbl stores for it.
	 */
	public _A get_A(String albumId, String[] fields, boolean needOther) {
		_A album = null;
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (!db.isOpen()) {
					return null;
				}
				c = db.getDatabase().query("album_tbl", fields, albumColumns[1] + "=?", new String[] { albumId }, null, null, null);
				album = c.moveToNext() ? _A.cursor2_A(c) : null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				db.closeCursor(c);
			}
		}
		if (needOther && album != null) {
			album.tv = episodes(albumId);
		}
		return album;
	}

	/**
	 * The stored episodes of an album in their order (_od), as an album answer's tv map gives its own:
	 * 0..count-1, "other" ("albumId~tvId~name~order~issue~~~~~~~name", no issue stored) and one block
	 * ("block", "block_now") from the first to the last order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map<String, Object> episodes(String albumId) {
		List<_T> list = tvDao.getTvByAlbumId(albumId);
		Map tv = new HashMap();
		List<String> other = new ArrayList<String>();
		List<String> block = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			_T t = list.get(i);
			tv.put(i, t);
			other.add(albumId + "~" + t._id + "~" + t._n + "~" + t._od + "~~~~~~~~" + t._n);
		}
		if (!list.isEmpty()) {
			block.add(list.get(0)._od + "-" + list.get(list.size() - 1)._od);
		}
		tv.put("count", list.size());
		tv.put("other", other);
		tv.put("block", block);
		tv.put("block_now", block.isEmpty() ? null : block.get(0));
		return tv;
	}

	/**
	 * The stored albums among ids, keyed by their _id.
	 */
	public Map<String, Object> get_A(List<String> ids, String[] fields) {
		Map<String, Object> albums = new HashMap<String, Object>();
		if (ids == null || ids.isEmpty()) {
			return albums;
		}
		StringBuilder where = new StringBuilder(albumColumns[1]).append(" in (?");
		for (int i = 1; i < ids.size(); i++) {
			where.append(",?");
		}
		where.append(")");
		String[] columns = fields;
		if (fields != null && !java.util.Arrays.asList(fields).contains(albumColumns[1])) {
			columns = java.util.Arrays.copyOf(fields, fields.length + 1);
			columns[fields.length] = albumColumns[1];
		}
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (db.isOpen()) {
					c = db.getDatabase().query("album_tbl", columns, where.toString(), ids.toArray(new String[ids.size()]), null, null, null);
					while (c.moveToNext()) {
						_A album = _A.cursor2_A(c);
						albums.put(album._id, album);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeCursor(c);
			}
		}
		return albums;
	}

	/**
	 * Stores every album of albumArray and changeAlbum: a row with the same _id is updated, else
	 * one is added.
	 */
	public void addAndUpdateAlbumByMore(Map<String, Object> albumArray, Map<Integer, _A> changeAlbum) {
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return;
				}
				for (_A album : albumsOf(albumArray, changeAlbum)) {
					save(album);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeCursor(null);
			}
		}
	}

	/**
	 * The albums among the values of albumArray, then those of changeAlbum.
	 */
	public static List<_A> albumsOf(Map<?, Object> albumArray, Map<?, _A> changeAlbum) {
		List<_A> albums = new java.util.ArrayList<_A>();
		if (albumArray != null) {
			for (Object album : albumArray.values()) {
				if (album instanceof _A) {
					albums.add((_A) album);
				}
			}
		}
		if (changeAlbum != null) {
			albums.addAll(changeAlbum.values());
		}
		return albums;
	}

	private void save(_A album) throws Exception {
		if (album == null || album._id == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// the created table holds the columns up to index 64 (z_img)
		for (int i = 1; i <= 64; i++) {
			Field field = _A.class.getField(albumColumns[i]);
			Object value = field.get(album);
			if (value instanceof Integer) {
				values.put(albumColumns[i], (Integer) value);
			} else {
				values.put(albumColumns[i], (String) value);
			}
		}
		if (db.getDatabase().update("album_tbl", values, albumColumns[1] + "=?", new String[] { album._id }) == 0) {
			db.getDatabase().insert("album_tbl", null, values);
		}
	}
}
