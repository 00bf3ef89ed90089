/*
 * Base class for the player's data agents. Subclasses fetch what the play screen needs and report
 * back through an Android Handler, while this class supplies the abstract callback set, many no-op
 * defaults and a one-shot handshake that delivers prepared init data. In that handshake,
 * canSendInitData registers the handler and onPreparedInitData records the message fields. The two
 * calls may come in either order, and whichever arrives second makes sendInitData post one message
 * carrying eObj and then clear the stored state.
 */
package org.velreren.android.video.controllerlayer.playimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import hessian._T;

import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * 播放控制层代理对象：<br/>
 * 负责请求和提供PlayActivity所需的数据<br/>
 * 
 * 提供最基本PlayActivity数据需求，一些公共数据及方法（如：数据初始化、handler）
 * **/
public abstract class BasePlayerAgent {
	/**
	 * Handler waiting for init data; it is cleared after each delivery and by reset.
	 */
	private  Handler mHandler;
	/**
	 * Evaluates to "Class", the simple name of java.lang.Class, for every subclass.
	 */
	protected static final String TAG = Class.class.getSimpleName();
	/**
	 * Current play data; replaced by reset and sent as msg.obj when init data is delivered.
	 */
	protected PlayExtraObject eObj;
	//准备数据后是否可以通知handler
	private boolean mPrepared;
	/**
	 * Message fields stored by onPreparedInitData until a handler is present; they are zeroed
	 * after delivery.
	 */
	protected int mWhat,mArg1,mArg2;
	protected static final long TIMER_RATE=1000;

	/**
	 * 销毁数据
	 * **/
	public void reset(){
		// Uses a fresh empty object rather than null, so getE does not return null after this
		// reset.
		reset(new PlayExtraObject());
	}
	public PlayExtraObject getE(){
		return eObj;
	}
	/**
	 * Drops both the pending prepared data and any waiting handler, so a delivery half-way through
	 * the handshake is abandoned.
	 */
	public void reset(PlayExtraObject eObject){
		this.eObj=eObject;
		mPrepared = false;
		mHandler = null;
	}
	public void resetWithOutResetHandler(){
	    resetWithOutResetHandler(new PlayExtraObject());
	}
	/**
	 * Same as reset, but keeps mHandler, so a handler registered earlier still receives the next
	 * onPreparedInitData.
	 */
	public void resetWithOutResetHandler(PlayExtraObject eObject){
        this.eObj=eObject;
        mPrepared = false;
    }
	public abstract void onPrepareData();
	/**
	 * 收藏点击或者取消
	 * ***/
	public abstract void onFavorData(PlayExtraObject e,Handler handler, Object[] args);
	/**
	 * 获取下载相应的集合图片
	 * **/
	public abstract void onGetLoaclImage(PlayExtraObject e,Handler handler, Object[] args);
	/**订阅**/
	public abstract void onFavorAdd(PlayExtraObject e,Handler hanlder,Object[] objects);
	public abstract void onShowChaseDialog(PlayExtraObject e,Handler handler, Object[] args);
	/**退出处理**/
	public abstract void onExitPlay(PlayExtraObject e,Handler handler,Object[] args);
	
	/**播放完毕**/
   public abstract void onCompletion(PlayExtraObject e,Handler handler,Object[] args);
	/**
	 * 专辑集合点击
	 * ***/
	public abstract void onEpisodeChoose(PlayExtraObject e,Handler handler);
	
	/**
	 * 初始化工厂对象，上层传入相应的service对象
	 * **/
	public abstract void onInitServiceFactroy(Object[] args);
	
	public abstract void onLogin(PlayExtraObject e,Handler handler,Object[] args);
	
	public abstract void onRegister(PlayExtraObject e,Handler handler,Object[] args);
	
	public abstract void onDownload(PlayExtraObject e,Handler handler,_T info,Activity activity,String tvQid);
	public abstract String getPlayType();	
    public abstract String getMKEY();
    /**
     * From here on, the non-abstract hooks do nothing or return null, false or 0, so subclasses
     * override only the ones their player uses.
     */
    public void onDetailClick(PlayExtraObject eObject, Handler handler, Object[] args){
    	
    }

    
	public abstract String getTsType();
	
	public abstract void onSaveRC(PlayExtraObject eObject,Handler handler,Object[] args);
	
	public String getPlayFrom91table() {
		return null;
	}
	public String getPlayFromBaiduSearch() {
		return null;
	}
	public String getPlayFromSpecialTopic() {
		return null;
	}
	public String getWeixinInstalledFlag() {
		return null;
	}
	public String getWeixinSupportShareToFriendsFlag() {
		return null;
	}
	public void onRecommendChoose(PlayExtraObject eObject, Handler handler) {
		
	}
	public void onActionCollect(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onActionTrash(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onActionNext(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onMusicAction(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onShowIndexPage(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onInitDownloadMap(Handler handler,Object[]objs){
		
	}
	public void onAddPingBackTask(Object... objects){
		
	}
	public void getRecommendViewObj(PlayExtraObject e, Handler handler){
		
	}
	public void getRecommentList(PlayExtraObject e, Handler handler,
			Object[] objects) {
		
	}
	public void getRecommentData(PlayExtraObject e, Handler handler,
			Object[] objects) {
		
	}
	public void destoryRecommentUtils(){
		
	}
	public void sendBaiduStatis(Object[] objects){
    	
    }
	/**离线缓存list**/
	public void toDownLoadList(){}
	public void downloadApp(Object... objects){}
	public void palyByBrowser() {
	}
	public void onSwitchToBasePlayer(int action, PlayExtraObject e,Handler handler, Object[] args) {
		
	}
	public void onSwitchToFloatingPlayer(int action, PlayExtraObject e,Handler handler, Object[] args) {
		
	}
	public void onFloatingCanShow(int action, Object[] args) {
		
	}
	public void onBaiduVideoMoreDownload(int action, Object[] args) {
		
	}
	public void onBaiduSDKGpsDatad(int action, Handler handler) {
	}
	
	public void onWeixinShare(Object[] args) {
		
	}
	public void onLoginBySNSAuth(Handler handler, Object[] args){
		
	}
	/**
	 * 当前登录用户是否为Vip
	 * **/
	public boolean onIsVip(){
		return false;
	}
	public boolean getIsSVOD(){
    	return false;
    }
    public boolean getIsPastries(){
    	return false;
    }
	public void ShareToWinxin(Handler handler,Object... objects){}	
	public String getPlayBackClassName(){
		return null;
	}
	public String getClientType(){
		return null;
	}
	public void onReplay(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public void onPushDLNA(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	/**
	 * 获得下载进度
	 * **/
	public abstract int getDownloadProgress();

	public abstract String getUserId();
	
	/**返回到哪一类详情页**/
	public int getBackType(){return 0;};
	/**
	 * Returns a Boolean object, boxed automatically from false.
	 */
	public Boolean getReplayStatus(){return false;};
	/**返回详情页数据**/
	public String getBackDataStr(){return null;};
	public void onShare(PlayExtraObject eObject, Handler handler, Object[] args){
		
	}
	public  void onSetPlayStatistics(int action, Object[] objs){}
	
	/**
	 * Builds a new Message rather than taking one from the pool. The handler must be non-null, or
	 * this throws NullPointerException.
	 */
	protected void sendMessage(Handler handler,int what,int arg1,int arg2,Object obj){
		Message msg=new Message();
		msg.what=what;
		msg.arg1=arg1;
		msg.arg2=arg2;
		msg.obj=obj;
		handler.sendMessage(msg);
	}
	/**
	 * Registering a handler sends at once only if data was already prepared; otherwise the handler
	 * waits here for onPreparedInitData.
	 */
	public synchronized void canSendInitData(Handler handler){
		mHandler=handler;
		sendInitData();
	}
	private synchronized void sendInitData(){
		// Both halves are needed. For example, onPreparedInitData(10,1,0) with no handler only
		// stores the fields, and a later canSendInitData(h) posts what=10, arg1=1, arg2=0 with
		// eObj to h. Clearing afterwards means a second canSendInitData posts nothing until new
		// data is prepared.
		if(mPrepared && (mHandler != null)){
			sendMessage(mHandler, mWhat, mArg1, mArg2, eObj);
			mPrepared = false;
			mHandler = null;
			mWhat = 0;
			mArg1 = 0;
			mArg2 = 0;
		}
	}
	/**
	 * Synchronized with canSendInitData, so the prepared flag and the handler are checked and
	 * cleared as one step, whichever thread calls last.
	 */
	public synchronized void onPreparedInitData(int what, int arg1, int arg2){
		mPrepared = true;
		mWhat = what;
		mArg1 = arg1;
		mArg2 = arg2;
		sendInitData();
	}
	
	public void onChangeRate(PlayExtraObject eObj, Handler mHandler) {
		// The parameters hide the eObj and mHandler fields. The message uses code 4106 with both
		// args 0 and goes to the handler passed in.
		mHandler.obtainMessage(4106, 0, 0, eObj).sendToTarget();
    }
    
    public void onSwitchSRS(PlayExtraObject eObject,Handler handler,Object[] args){
    	
    }
}
