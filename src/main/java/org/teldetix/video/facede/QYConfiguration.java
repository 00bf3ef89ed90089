/*
 * Builds a fluent configuration bound to a Context; each setter applies its value at once to
 * shared stores, and the returned object exists only to chain calls.
 */
package org.teldetix.video.facede;

import android.content.Context;

import org.teldetix.video.external.PromptDialogs;
import org.velreren.android.corejar.c.PrefsStore;

public class QYConfiguration
{
	private Context mContext;

	private QYConfiguration()
	{
	}

	public static QYConfiguration builder(Context context)
	{
		QYConfiguration config = new QYConfiguration();
		config.mContext = context;
		return config;
	}

	public QYConfiguration setEnableSkipTitles(boolean enable)
	{
		// Skipping titles is stored as the string "1" when enabled and "-1" when disabled; this
		// needs builder to have set mContext.
		PrefsStore.setSettingSkip(mContext, enable ? "1" : "-1");
		return this;
	}

	public QYConfiguration setPromptImpl(IPrompt prompt)
	{
		PromptDialogs.setPromptImpl(prompt);
		return this;
	}
}
