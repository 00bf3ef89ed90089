package org.velreren.android.video.controllerlayer;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetCategoryTags;
import org.velreren.android.corejar.thread.hessiantask.GetRecommendViewObject;

/**
 * Iface2Data线上请求接口处理类: runs the hessian requests of the category tags and of the
 * recommended albums; the callback gets the task's Response.
 */
public class Iface2DataHessianHandler {

	public void handGetCategoryTags(Category category, String tag, IDataTask.AbsOnAnyTimeCallBack callBack) {
		new GetCategoryTags(QYVedioLib.s_globalContext, tag, callBack).execute(category);
	}

	public void handGetRecommendViewObjectRequst(String tag, Category category, String area, String aid,
			String size, IDataTask.AbsOnAnyTimeCallBack callBack) {
		new GetRecommendViewObject(QYVedioLib.s_globalContext, tag, callBack).execute(category, area, aid, size, null);
	}
}
