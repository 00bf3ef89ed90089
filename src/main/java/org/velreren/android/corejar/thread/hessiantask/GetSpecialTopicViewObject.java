/*
 * Task with method code 4163 that requests a special-topic page. It takes a Category, a string
 * passed last, a data mode, an optional listener and an Integer page size. The URL is built from
 * the category and page size and sent with header m=gv through delegateRequestSpecialTopic.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetSpecialTopicViewObject extends AbstactHessianTask {

    public GetSpecialTopicViewObject(Context mActivity, String mNotifyRequestKey,
            IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
        super(4163, mNotifyRequestKey, mAbsOnAnyTimeCallBack);
        this.mActivity = mActivity;
    }

    @Override
    protected Object process(Object... params) {
        // Five arguments are required because index 4 is unboxed; otherwise -1 is returned.
        if (StringUtils.isEmptyArray(params, 5)) {
            return -1;
        }
        this.params = params;
        mCategory = (Category) params[0];
        requestMethod = 0;

        String dataMode = (String) params[2];
        DelegateController.FinishedObjectListener listener = StringUtils.isEmptyArray(params, 4) ? null : (DelegateController.FinishedObjectListener) params[3];
        // params[4] must be a non-null Integer, and it is used only for the URL.
        int ps = (Integer) params[4];

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("m", "gv");

        // Sends request method 0 and date type 0, with params[1] as the final argument.
        return new DelegateController(mActivity, listener, headers).delegateRequestSpecialTopic(HessianUriFactory.uri(mActivity, mCategory, ps, true), mCategory
                .toStringArray(), dataMode, requestMethod, 0, (String) params[1]);
    }

}
