/*
 * Adapts the generic player agent to a mini player. It gives many of BasePlayerAgent's abstract
 * callbacks (favorites, login, register, download, episode choice, exit and others) empty bodies.
 * It declares the extra abstract operations a mini player must supply, such as direct play,
 * channel and download lists, topic-board play and recommendation lists, and it holds selection
 * state for subclasses. Subclasses must still implement the base members left abstract here:
 * onPrepareData, onCompletion, getTsType, onSaveRC, getDownloadProgress and getUserId.
 */
package org.velreren.android.video.controllerlayer.playimpl;

import android.app.Activity;
import android.os.Handler;

import hessian.ViewObject;
import hessian._T;

import java.util.ArrayList;

import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * 为Mini播放器提供的代理类
 * **/
public abstract class BaseMiniPlayerAgent extends BasePlayerAgent{
	//默认选中频道
	protected static final int DEFAULT_POSITION = -1;
	//当前串码率
	protected int sCurTSType;
	//当前选中的频道
	protected int mPosition = DEFAULT_POSITION;
	
	/**
	 * View data kept for subclasses; this class never assigns it or reads it.
	 */
	protected ViewObject mViewObject;
	//播放列表
	protected ArrayList<String> mAlbumIdList;
	
	//专题栏标志
	protected boolean isTopBoard;
	
	/**
	 * Category kept for subclasses; it is never assigned here, so it stays null unless a subclass
	 * sets it.
	 */
	protected Category curCategory;
	
	//返回当前串码率
	public int getCurrentCodeRate(){
		// Nothing in this class assigns sCurTSType, so this returns 0 until a subclass sets it.
		return sCurTSType;
	}
	
	/**
	 * 初始化工厂对象，上层传入相应的service对象
	 * **/
	@Override
	public void onInitServiceFactroy(Object[] args){
	}
	
	/**
	 * Empty default: a mini player that needs this callback must override it, otherwise the call
	 * does nothing.
	 */
	@Override
	public void onGetLoaclImage(PlayExtraObject e, Handler handler,Object[] args){
	}
	
	/**
	 * Empty default like the one above; favorites added through it are not recorded unless a
	 * subclass overrides it.
	 */
	@Override
	public void onFavorAdd(PlayExtraObject e, Handler handler,Object[] args){
	}
	
	/**
	 * 播放视频
	 * **/
	public abstract void onPlayDirectly(PlayExtraObject e,int tsType);
	
	/**
	 * 获取下载列表数据
	 * ***/
	public abstract void getDownloadList(int action,Handler handler, Object... args);
	
	/**
	 * 获取频道直播信息列表
	 * ***/
	public abstract void getChannelList(int action,Handler handler, Object[] args);
	
	/**
	 * 播放专题栏
	 * **/
	public abstract void onTopBoardPlay(int action, PlayExtraObject e, Handler handler,Object... args);
	
	/**
	 * 清晰度转换 TV
	 * **/
	public abstract void onNextTV(int action, PlayExtraObject e, Handler handler,Object... args);
	
	/**
	 * 获取gps数据
	 * **/
	public void getGpsDataByBaiduSdk(int action, Handler handler,Object[] args){}
	
	/**
	 * Left abstract, so each subclass decides how a successful service result for the given action
	 * is passed to the handler.
	 */
	public abstract void onServiceSuccess(int action,PlayExtraObject e,Handler handler,Object... args) ;
	
	/**
	 * 跳转首页
	 * **/
	public abstract void onSwitchToHomePage(int action, PlayExtraObject e, Handler handler,Object... args);
	
	/** 打开设置悬浮窗
	 * **/
	public abstract void onSettingFloatingShow(PlayExtraObject e,Handler handler,Object... args);
	
	/**
	 * Empty default; the favorite click or cancel has no effect unless overridden.
	 */
	@Override
	public void onFavorData(PlayExtraObject e,Handler handler, Object[] args){
	}
	
	/**
	 * 获取精彩当前推荐的列表
	 * **/
	public abstract void getRCList(int action,Handler handler, Object... args);
	/**
	 * 专辑集合点击 精彩推荐点击
	 * **/
	@Override
	public void onEpisodeChoose(PlayExtraObject e, Handler handler){
	}
	
	/**
	 * BasePlayerAgent does not declare this method, so it is a new empty hook rather than an
	 * override.
	 */
	public void onPrepareRecommentData(PlayExtraObject e, Handler handler,Object[] args){
	}
	
	/**
	 * Empty default; a download request is ignored unless a subclass overrides it.
	 */
	@Override
	public void onDownload(PlayExtraObject e, Handler handler, _T ep,Activity activity, String tvQid){
	}
	
	@Override
	public void onDetailClick(PlayExtraObject eObject, Handler handler, Object[] object){
	}
	
	@Override
	public void onActionCollect(PlayExtraObject e, Handler handler, Object[] args){
	}
	@Override
	public void onActionTrash(PlayExtraObject e, Handler handler,Object[] args){
	}
	@Override
	public void onActionNext(PlayExtraObject e, Handler handler,Object[] args){
	}
	@Override
	public void onLogin(PlayExtraObject e, Handler handler,Object[] args){
	}
	@Override
	public void onRegister(PlayExtraObject e, Handler handler,Object[] args){
	}
	@Override
	public void onShowChaseDialog(PlayExtraObject e, Handler handler,Object[] args){
	}
	@Override
	public void onExitPlay(PlayExtraObject e, Handler handler, Object[] args) {
		
	}
    /**
     * Both getters return null here, so callers must allow for null or a subclass must override
     * them.
     */
    @Override
    public String getPlayType() {
        return null;
    }
    @Override
    public String getMKEY() {
        return null;
    }
}
