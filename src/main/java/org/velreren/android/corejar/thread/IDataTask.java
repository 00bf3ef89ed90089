package org.velreren.android.corejar.thread;

/**
 * A data request of the SDK. Its answer reaches the caller through an {@link AbsOnAnyTimeCallBack},
 * on the main thread.
 */
public interface IDataTask {

	/** The caller's side of a request: called before it starts, with its answer, or on failure. */
	public static abstract class AbsOnAnyTimeCallBack {

		public void onPreExecuteCallBack(Object... objs) {
		}

		public abstract void onPostExecuteCallBack(Object... objs);

		public void onProgressUpdateCallBack(Integer... values) {
		}

		/** The request failed: no network, an error status, or no answer. */
		public void onNetWorkException(Object... objs) {
		}
	}
}
