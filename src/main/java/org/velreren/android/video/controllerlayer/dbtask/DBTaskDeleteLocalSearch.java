/*
 * Background task for local search history. A null content clears every entry; otherwise only the
 * given content is deleted. The operator's result becomes the response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteLocalSearch extends AbstractTask {

	private String mContent;

	public DBTaskDeleteLocalSearch(  String content,CallBack callBack) {
		super(callBack);
		this.mContent = content;
	}

	@Override
	protected void doInBackground() {
		
		if(mContent == null){
			mResponseData = DataBaseFactory.mLSOp.clear();
		}else{
			mResponseData = DataBaseFactory.mLSOp.deleteLs(mContent);
		}
		
	}
}
