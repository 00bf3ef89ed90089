/*
 * Every public delegate method follows the same path: it first adds its optional query parameters
 * to the address through withParams, then hands call() an anonymous Call that invokes one
 * IfaceImpl method. call() builds a fresh proxy for that address with service() and runs the Call.
 * It turns the result, or any exception, into a Response, gives that to the listener and returns
 * it. Each method blocks the calling thread until the answer arrives or a timeout ends the call.
 */
package org.velreren.android.corejar.delegate;

import android.content.Context;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;

import hessian.IfaceImpl;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * The remote calls of the Hessian service {@link IfaceImpl}: each delegate method calls the
 * service at the given address (sending this controller's headers, such as "m" naming the
 * call) and returns a {@link Response}: 200 with the answer, or RESPONSE_NETWORK_ERROR when the
 * call failed. The listener, when there is one, gets the same Response.
 */
public class DelegateController {
	private static final String TAG = "DelegateController";
	/**
	 * Fifteen seconds, used as both the connect and the read timeout of each proxy, so one call
	 * can fail only after either limit passes.
	 */
	private static final long TIMEOUT = 15 * 1000;

	/** Told when a remote call ends, with its Response. */
	public interface FinishedObjectListener {
		void onFinished(Object response);
	}

	/** One remote call on the service. */
	private interface Call {
		/**
		 * May throw; call() turns any exception into RESPONSE_NETWORK_ERROR.
		 */
		Object run(IfaceImpl service) throws Exception;
	}

	private final Context mContext;
	private final FinishedObjectListener mListener;
	/**
	 * Extra HTTP headers sent on every call; null (from the two-argument constructor) sends only
	 * Hessian's own headers.
	 */
	private final Hashtable<String, String> mHeaders;

	public DelegateController(Context context, FinishedObjectListener listener) {
		this(context, listener, null);
	}

	public DelegateController(Context context, FinishedObjectListener listener, Hashtable<String, String> headers) {
		mContext = context;
		mListener = listener;
		mHeaders = headers;
	}

	/**
	 * A new factory and proxy are made on each call, so nothing built here is reused between calls
	 * and each one uses the address it is given.
	 */
	private IfaceImpl service(String url) throws Exception {
		final HessianProxyFactory factory = new HessianProxyFactory(IfaceImpl.class.getClassLoader());
		factory.setConnectTimeout(TIMEOUT);
		factory.setReadTimeout(TIMEOUT);
		// IfaceImpl overloads getAlbum and getS_ViewObject: calls go out under Hessian's mangled names.
		factory.setOverloadEnabled(true);
		HessianProxy handler = new HessianProxy(new URL(url), factory, IfaceImpl.class) {
			@Override
			protected void addRequestHeaders(HessianConnection conn) {
				// Hessian's own headers are added first, then this controller's headers on the
				// same connection.
				super.addRequestHeaders(conn);
				if (mHeaders != null) {
					for (Map.Entry<String, String> header : mHeaders.entrySet()) {
						conn.addHeader(header.getKey(), header.getValue());
					}
				}
			}
		};
		// Each IfaceImpl method called on this proxy goes through the handler above, so it becomes
		// a request to the given address carrying the extra headers.
		return (IfaceImpl) Proxy.newProxyInstance(IfaceImpl.class.getClassLoader(),
				new Class<?>[] { IfaceImpl.class, HessianRemoteObject.class }, handler);
	}

	private Response call(String url, Call call) {
		Response response = new Response();
		try {
			DebugLog.log(TAG, url);
			// service(url) is inside the try as well, so a malformed address also ends as
			// RESPONSE_NETWORK_ERROR rather than an exception to the caller.
			response.setResponseData(call.run(service(url)));
			response.setResponseCode(Response.RESPONSE_OK);
		} catch (Exception e) {
			DebugLog.log(TAG, "remote call failed", e);
			response.setResponseCode(Response.RESPONSE_NETWORK_ERROR);
		}
		// The listener runs on the calling thread, for success and failure alike, before the same
		// Response is returned.
		if (mListener != null) {
			mListener.onFinished(response);
		}
		return response;
	}

	/** The address with more query parameters; empty values are left out. */
	private static String withParams(String url, String... namesAndValues) {
		StringBuilder sb = new StringBuilder(url);
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (!StringUtils.isEmpty(namesAndValues[i + 1])) {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(namesAndValues[i]).append('=')
						.append(namesAndValues[i + 1]);
			}
		}
		return sb.toString();
	}

	private static String item(String[] array, int index) {
		// Gives null when the array is missing or too short; withParams treats that as empty and
		// leaves the parameter out.
		return array != null && array.length > index ? array[index] : null;
	}

	/** A page of a category (id, sort, page of the category array). */
	public Response delegateRequest(String url, final String[] category, String dataMode, Byte requestMethod,
			int topDateType, String uptm) {
		// The second and third category elements become sort and pn; a topDateType of 0 or less
		// leaves date_type out. Example: category {"7"} adds neither sort nor pn.
		url = withParams(url, "sort", item(category, 1), "pn", item(category, 2), "mode", dataMode, "uptm", uptm,
				"date_type", topDateType > 0 ? String.valueOf(topDateType) : null);
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				// The first category element goes to the service, or null when the array is empty
				// or missing.
				return service.getViewObject(item(category, 0));
			}
		});
	}

	/** An album with its episodes. */
	public Response delegateGetAlbum(String url, final String albumId, final String num, final String order,
			String tvIds, String tsType, String isBlock, String block, String js) {
		url = withParams(url, "tvid", tvIds, "ts", tsType, "is_block", isBlock, "block", block, "js", js);
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				// order is passed last; the key comes from QYVideoLib rather than from the caller.
				return service.getAlbum(albumId, num, null, QYVideoLib.param_mkey_phone, null, null, order);
			}
		});
	}

	/** An album found by a search command and keyword. */
	public Response delegateGetAlbumBySearch(String url, final String command, final String keyword,
			final String albumTv, String pos) {
		url = withParams(url, "pos", pos);
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getAlbumBySearch(keyword, command, albumTv);
			}
		});
	}

	public Response delegateGetCategoryTags(String url) {
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getCategoryTagsAndKeyWords();
			}
		});
	}

	public Response delegateRequestRecommendAlbums(String url, final String area, final String albumId,
			final String size, final String categoryId, final int start, final int end) {
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getRecommendAlbums(albumId, categoryId, area, size, start, end);
			}
		});
	}

	public Response delegateRequestSpecialTopic(String url, final String[] category, String dataMode,
			Byte requestMethod, final int siteId, final String albumIds) {
		url = withParams(url, "mode", dataMode);
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				// The third category element goes to the service, not into the address; mode is
				// the only query parameter added.
				return service.getS_ViewObject(albumIds, item(category, 2), siteId);
			}
		});
	}

	public Response delegateRequestCartoonSpecialTopic(String url, String[] category, String dataMode,
			Byte requestMethod, int siteId, String albumIds) {
		return delegateRequestSpecialTopic(url, category, dataMode, requestMethod, siteId, albumIds);
	}

	public Response delegateUserFavoriteRequest(String url, final String area, final String ppuid,
			final String uid, final String eventId, final String pageId, final String count, final String domain,
			final String cid, final String list) {
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				// The service takes the values in its own order, starting with uid, then area,
				// count, cid and ppuid; the address is used unchanged.
				return service.getUserFavorite(uid, area, count, cid, ppuid, domain, pageId, eventId, list);
			}
		});
	}

	public Response delegateMvClientHomeListRequest(String url, final String area, final String ppuid,
			final String uid, final String eventId, final String tagId, final String pageId, final String count,
			final String domain, final String cid) {
		// The identity fields go into the query, while cid, tagId, pageId and count go to the
		// service call.
		url = withParams(url, "area", area, "ppuid", ppuid, "uid", uid, "event_id", eventId, "domain", domain);
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getMvClientHomeList(cid, QYVideoLib.param_mkey_phone, tagId, null, null, null, null,
						pageId, count);
			}
		});
	}

	/** The carrier's order of this user. */
	public Response delegateAgentObject(String url) {
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getOrder();
			}
		});
	}

	/** The carrier's play address of a video. */
	public Response delegateDirectionalFlowTV(String url, final String vid) {
		return call(url, new Call() {
			public Object run(IfaceImpl service) {
				return service.getUrl(vid);
			}
		});
	}
}
