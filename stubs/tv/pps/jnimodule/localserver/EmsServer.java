package tv.pps.jnimodule.localserver;

/**
 * Stand-in for the listener types of the native EMS local play server (see EmsVodInterface).
 * Only the native server calls these listeners.
 */
public class EmsServer {
	public interface OnEmsErrorListener {
		void OnEmsError(int errorType, int param);
	}

	public interface OnEmsEventListener {
		void OnEmsEventNotify(int eventId, int param);
	}

	public interface OnLocalSvEventListener {
		void OnLocalSvEventNotify(int eventId, int param);
	}
}
