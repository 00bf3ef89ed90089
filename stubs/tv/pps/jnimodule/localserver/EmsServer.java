package tv.pps.jnimodule.localserver;

/**
 * Stand-in for the listener types of the native EMS local play server (see EmsVodInterface).
 * The native server is the only caller of these listeners, so they declare no callbacks here.
 */
public class EmsServer {
	public interface OnEmsErrorListener {
	}

	public interface OnEmsEventListener {
	}

	public interface OnLocalSvEventListener {
	}
}
