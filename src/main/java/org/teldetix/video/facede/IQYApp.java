/*
 * Declares the setup contract for the video library: reporting the cooperation mode, initializing
 * from a host Application or from host and plugin contexts, and handing out the Context and
 * LayoutInflater that later code should use.
 */
package org.teldetix.video.facede;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import org.teldetix.video.plugin.PluginConfig;

/**
 * video项目初始化接口
 *
 */
public interface IQYApp {
	
	CooperationType getCooperationType();
	
	/**
	 * 初始 SDK环境
	 */
	void initApp(Application application);
	
	/***
	 * 初始 SDK环境，param是插件加载配置
	 */
	void initApp(Application application, PluginConfig param);
	
	/**
	 * 获取text lib的layoutInflater
	 */
	LayoutInflater getLayoutInflater();
	
	/**
	 * 获取Context对象
	 */
	Context getContext();
	
	/**
	 * 是否是插件环境
	 */
	boolean isPlugin();
	
	/***
	 * 增加额外信息
	 */
	void addQYExtraInfo(QYExtraInfo extraInfo, int extraType);
	
	/**
	 * Takes host and plugin contexts directly instead of an Application; the implementation shown
	 * accepts it only in PLUGIN_SDK mode.
	 */
	void initAppForPlugin(Context hostContext, Context pluginContext, QYExtraInfo extraInfo);
	
}
