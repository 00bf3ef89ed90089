/*
 * Runs as a background task that resends stored delivery records. It reads record ids and URLs
 * from DeliverDBOperation, sends each URL over HTTP through DeliverConnectorForUninstall, deletes
 * the records that were sent and raises the failure count of the rest. It then re-reads the ids to
 * log how many remain. The database handle is opened inside run and closed in finally.
 */
package org.velreren.android.corejar.deliver.service;

import android.content.Context;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.db.DeliverDBOperation;
import org.velreren.android.corejar.deliver.uninstall.DeliverConnectorForUninstall;

public class DeliverThread implements Runnable
{

	private static final String TAG = "DeliverThread";
	private Context context;
	private DeliverDBOperation operation;
	private ArrayList<Integer> idList;
	private ArrayList<String> urlList;
	private boolean result;

	public DeliverThread(Context context)
	{
		this.context = context;
	}

	@Override
	public void run()
	{
		try
		{
			// 投递纪录
			AppLog.log(MessageDelivery.TAG, "投递纪录id");
			operation = new DeliverDBOperation(context);
			idList = operation.queryId();

			// URLs and ids are paired by list position, so both queries must return rows in the
			// same order. A shorter id list throws inside the loop, and the catch then skips the
			// remaining sends.
			urlList = operation.queryUrl(0);
			AppLog.log(MessageDelivery.TAG, "AsyncTask执行数据投递,投递记录 = "+ idList.size());
			for(int i=0; i<urlList.size(); i++)
			{
				result = DeliverConnectorForUninstall.sendMessageWithHttpUrlConnection(urlList.get(i));
				// 投递结果处理，更新 SQLITE
				if(result)
				{
					operation.deleteRecord(idList.get(i)); // 删除成功投递纪录
				}
				else
				{
					operation.updateFailure(idList.get(i));// 更新失败次数
				}

			}

			AppLog.log(MessageDelivery.TAG, "未投递纪录id");
			// Failed records are only updated, not deleted, so they appear again in this count.
			ArrayList<Integer> list = operation.queryId();
			if(list.size() == 0)
			{
				AppLog.log(MessageDelivery.TAG, "数据全部投递成功");
			}
			else
			{
				AppLog.log(MessageDelivery.TAG, list.size()+"条数据未能投递");
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(operation != null)
			{
				operation.close();
			}
		}
	}
}
