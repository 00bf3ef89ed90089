/*
 * Data-task callback whose onPostExecuteCallBack ignores every result; the held host is never
 * read.
 */
package org.teldetix.video.playback2;

import org.velreren.android.corejar.thread.IDataTask;

class PostExecuteCallback extends IDataTask.AbsOnAnyTimeCallBack {
		final VideoPlayer host;

		PostExecuteCallback(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void onPostExecuteCallBack(Object... result) {
		}
	}
