/*
 * Coordinates video downloads on top of a serial task manager, picking a download task type for
 * each bean and keeping bean records in sync with the database. The constructor prepares the
 * databases, the request controller and the native HCDN downloader, and init then starts listening
 * for storage and connectivity broadcasts. Those broadcasts come back through handleNetWorkChange
 * and handleSdCardChange, which pause, resume or restart the shared task manager and post status
 * messages to the inherited handler. Persistence calls turn list changes into database tasks on
 * mDbController, and exit undoes the work of init so init can run again.
 */
package com.iqiyi.video.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.P2PEnvironment;
import com.iqiyi.player.nativemediaplayer.loader.impl.DownloadCreator;
import com.iqiyi.video.download.constants.DownloadCommon;
import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadBean;
import com.iqiyi.video.download.database.DBTaskGetDownloadBean;
import com.iqiyi.video.download.database.DBTaskUpdateDownloadBean;
import com.iqiyi.video.download.database.DBTaskUpdateOrSaveDownloadBean;
import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.serial.XRichSerialMgr;
import com.iqiyi.video.download.key.QiyiKeyManager;
import com.iqiyi.video.download.task.BigCoreDownloadTask;
import com.iqiyi.video.download.task.BpDownloadTask;
import com.iqiyi.video.download.task.CdnDownloadTask;
import com.iqiyi.video.download.task.F4vDownloadTask;
import com.iqiyi.video.download.task.HCDNDownloadTask;
import com.iqiyi.video.download.task.HpDownloadTask;
import com.iqiyi.video.download.task.MixDownloadTask;
import com.iqiyi.video.download.utils.DebugCenter;
import com.iqiyi.video.download.utils.DownloadConfig;
import com.iqiyi.video.download.utils.DownloadUtil;
import org.velreren.basecore.utils.StringUtils;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.deliver.utils.SharedPreferencesHelper;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class QiyiDownloadCenter extends BaseQiyiDownloader<DownloadBean> {
    /**
     * Log tag shared by every AppLog and Log call in this class.
     */
    private static final String TAG = "QiyiDownloadCenter";
    /**
     * Queue for the database tasks built in saveToPersistence and loadFromPersistence, and also
     * handed to every task executor so each task can write its own progress.
     */
    private RequestController mDbController;
    private EnvironmentReceiver mEnvironmentReceiver;
    /**
     * Guards init so receivers and key fetching are set up once; exit clears it so a later init
     * call registers them again.
     */
    private boolean mHasInit;
    private Context mContext;
    public static int isP2p=0;
    /**
     * Becomes true only when System.load of the HCDN downloader library succeeds;
     * initHCDNDownloader builds the downloader only when it is true.
     */
    private boolean mInitLib = false;
    /**
     * Native HCDN downloader shared by every HCDN and mixed task. It stays null when close_p2p is
     * nonzero, the library does not load, or its init fails, and tasks receive it as it is.
     */
    private HCDNDownloaderCreator mHCDNDownloader;
    DownloadCreator mBigCoreCreator;
    static{
    	// Runs once when the class loads, before any constructor. It sets a process-wide system
    	// property, so it reaches every sorting caller in the process, not only this class.
    	System.setProperty( "java.util.Arrays.useLegacyMergeSort", "true" );
    }

    public QiyiDownloadCenter(Context context) {
        // Hands the base class the serial manager that hasTaskRunning and handleSdCardChange later
        // cast mTaskMgr back to. Replacing it with another manager type would break those casts.
        super(new XRichSerialMgr<DownloadBean>());
        mContext = context;
        // Both database factories are initialised before the request controller starts, so its
        // queued tasks find their databases ready.
        DataBaseFactory.getInstance().init(mContext);
        // the app's download records that the proxy's DB tasks read and delete
        org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory.getInstance().init(mContext);
        mDbController = new RequestController();
        mDbController.init();
        // Runs last because it reads its library paths from shared preferences through mContext.
        initHCDNDownloader();
    }
    private void initBigCore() {
    	AppLog.info(TAG,"开始初始化大播放内核的下载!");
        final P2PEnvironment p2penv = new P2PEnvironment();
        p2penv.max_cache_size = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            p2penv.local_cache_path = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/files//iqiyi_p2p/cache/";
            p2penv.p2p_kernel_path = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/files//iqiyi_p2p/";
            p2penv.max_cache_file_size = 2048 * 1024 * 1024L;
        } else {
            AppLog.verbose("qiyippsplay", "sdcard not found or read only!");
            p2penv.local_cache_path = mContext.getFilesDir().getPath() + "/HCDNconfig/";
            p2penv.p2p_kernel_path = mContext.getFilesDir().getPath() + "/HCDNconfig/";
            p2penv.max_cache_file_size = 2048 * 1024 * 1024L;
        }
        if(!TextUtils.isEmpty(p2penv.local_cache_path))
        {
        	File p2pCahcheDir=new File(p2penv.local_cache_path);
        	if(!p2pCahcheDir.exists())
        	{
        		boolean rs=p2pCahcheDir.mkdirs();
        		AppLog.info(TAG,"p2p cache dir created:"+p2penv.local_cache_path+",result:"+rs);
        	}
        }
        if( QYVideoLib.mInitApp.close_p2p == 0){
            if(NativeMediaPlayer.InitilizeP2PModule(p2penv)){
            	isP2p = 1;
            	AppLog.info(TAG,"InitilizeP2PModule Success!");
            }else{
            	isP2p = -1;
            	AppLog.info(TAG,"InitilizeP2PModule Failed!");
            }
        }
        try {
        	mBigCoreCreator = new DownloadCreator(p2penv,QYVideoLib.mInitApp.close_p2p==0?true:false);
		} catch (Throwable e) {
			e.printStackTrace();
			AppLog.debug(TAG,"初始化大播放内核，创建DownloadCreator异常!! "+e.getMessage());
			mBigCoreCreator = null;
			QYVideoLib.current_play_core = "4";
			EmsVodInterface.isLoadLibraryOK = false;
		}
        
    }
    /**
     * Loads the HCDN downloader native library from paths stored in shared preferences, then
     * creates and initialises the downloader. Any failure leaves mHCDNDownloader null and does not
     * throw.
     */
    private void initHCDNDownloader() {

    	// With close_p2p nonzero, nothing loads, so mInitLib stays false and mHCDNDownloader stays
    	// null.
    	if(QYVideoLib.mInitApp.close_p2p != 0){
    		AppLog.debug(TAG, "close_p2p关闭");
    		return ;
    	}
    	
    	String hcdnPath="";
    	String libkeyPath="";
    	String libCurlPath="";
    	
    	hcdnPath=SharedPreferencesHelper.getInstance(mContext).getStringValue("PATH_LIBHCDNCLIENTNET");
    	libkeyPath=SharedPreferencesHelper.getInstance(mContext).getStringValue("PATH_LIBKEY");
    	libCurlPath=SharedPreferencesHelper.getInstance(mContext).getStringValue("PATH_LIBCURL");
    	String libHcdnDownloadPath = SharedPreferencesHelper.getInstance(mContext).getStringValue("PATH_LIBHCDNDOWNLOADER");
    	AppLog.debug(TAG, "initHCDNDownloader hcdnPath:"+hcdnPath);
    	AppLog.debug(TAG, "initHCDNDownloader libkeyPath:"+libkeyPath);
    	AppLog.debug(TAG, "initHCDNDownloader libCurlPath:"+libCurlPath);
    	AppLog.debug(TAG, "initHCDNDownloader libHcdnDownloadPath:"+libHcdnDownloadPath);
    	// The library is loaded only when the downloader, curl and key paths are all non-empty.
    	// hcdnPath is not checked here; it is passed to the init call below. System.load needs an
    	// absolute file path, not a library name.
    	if(!TextUtils.isEmpty(libHcdnDownloadPath) && !TextUtils.isEmpty(libCurlPath) && !TextUtils.isEmpty(libkeyPath))
    	{
    		AppLog.debug(TAG, "initHCDNDownloader System.loadLibrary HCDNDownloader");
    		try
    		{
    			System.load(libHcdnDownloadPath);
    			mInitLib = true;
    			AppLog.debug(TAG, "initHCDNDownloader  HCDNDownloader load success");
    		}catch(UnsatisfiedLinkError e)
    		{
    			AppLog.debug(TAG, "initHCDNDownloader  HCDNDownloader load error  = "+e.getMessage());
    			e.printStackTrace();
    			mInitLib = false;
    		}
    		
    	}

        Log.d(TAG, "initHCDNDownloader mInitLib = " + mInitLib);
        // The null check keeps a second call from replacing a downloader that already exists.
        if (mHCDNDownloader == null && mInitLib) {
            mHCDNDownloader = new HCDNDownloaderCreator();
            try {
				boolean hasInit = mHCDNDownloader.InitHCDNDownloaderCreator(
						DownloadCommon.APP_PT, 22, 222, hcdnPath,libkeyPath,libCurlPath);
				AppLog.debug(TAG, "HCDNDownloader初始化结果>>>" + hasInit);
				// The version is recorded even when init returned false, because this line runs
				// before the result is checked.
				DebugCenter.hcdn_version=mHCDNDownloader.GetVersion();
				if (!hasInit)
	                mHCDNDownloader = null;
			} catch (UnsatisfiedLinkError e) {
				// A native link failure during init is caught like a false result, so task
				// creation still gets a plain null downloader.
				mHCDNDownloader=null;
				AppLog.debug(TAG, "HCDNDownloader初始化失败");
			}
        } else {
            AppLog.debug(TAG, "mHCDNDownloader==null||mInitLib = false");
        }

    }

    @Override
    protected XMgrTaskExecutor<DownloadBean> createTaskExecutors(DownloadBean bean) {
        XMgrTaskExecutor<DownloadBean> taskExecutor = null;
        if (null != bean && bean.getDownloadSource() == 1) {
            AppLog.debug(TAG, "createTaskExecutors = " + bean.getDownloadWay());
            switch (bean.getDownloadWay()) {
                case 14:
                    taskExecutor = new BpDownloadTask(mContext, bean,mDbController);
                    break;
                case 12:
                    taskExecutor = new F4vDownloadTask(mContext, bean,mDbController);
                    break;
                case 13:
                    taskExecutor = new HpDownloadTask(mContext, bean,mDbController);
                    break;
                case 15:
                // Ways 15 and 16 share this branch. The DebugCenter.openBigcoreHCDN flag sends
                // them to the big-core task instead of the HCDN downloader task.
                case 16: //HCDN
                    if (DebugCenter.openBigcoreHCDN) {//用大播放内核进行HCDN下载
                    	AppLog.debug(TAG, "创建下载任务>>>大播放HCDN走BigCoreDownloadTask");
                    	taskExecutor = new BigCoreDownloadTask(mContext, bean, mBigCoreCreator,mDbController);
					}else {
	                	AppLog.debug(TAG, "创建下载任务>>>大播放HCDN走HCDNDownloadTask");
						taskExecutor = new HCDNDownloadTask(mContext, bean,mHCDNDownloader, mDbController);
	                } 
                    break;
                case 17: //HCDNDownloader
                    AppLog.debug(TAG, "创建下载任务>>>HCDNDownloader走HCDNDownloadTask");
                    // Way 17 always uses the HCDN downloader task, whatever the big-core flag
                    // says.
                    taskExecutor = new HCDNDownloadTask(mContext, bean,mHCDNDownloader, mDbController);
                    break;

                case 11:
                	taskExecutor = new CdnDownloadTask(mContext, bean,mDbController);
                    break;

                case 1:
                	AppLog.debug(TAG, "创建下载任务>>>未确定下载方式走MixDownloadTask");
                	// Way 1 gets both the big-core creator and the HCDN downloader, so the mixed
                	// task can use either one.
                	taskExecutor = new MixDownloadTask(mContext, bean, mDbController,mBigCoreCreator,mHCDNDownloader);
                	break;

                default:
                    break;
            }
        }
        return taskExecutor;
    }

    /**
     * 下载列表删除
     */
    @Override
    public void deleteLocalFile(List<DownloadBean> selectList) {
        // Uses an OldHpDataDeleteListener bound to this center as the listener for the deletion.
        deleteLocalFile(selectList, new OldHpDataDeleteListener(this));
    }

    @Override
    protected boolean deleteLocalFile(List<DownloadBean> selectList, final DeleteFileListener<DownloadBean> deleteFileListener) {
        Timer mTimer = null;
        try {
            mTimer = new Timer();
            final Timer timer = mTimer;
            // The removal task is built now from the current list, but it only runs when the timer
            // fires.
            final TimerTask removeTask = new RemoveFilesTask(this, selectList, deleteFileListener);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        removeTask.run();
                    } finally {
                        // Cancelling in finally ends this one-shot timer's thread even when
                        // removal throws, so repeated deletes do not leave idle timer threads
                        // behind.
                        timer.cancel();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void destroyHCDNDownloader() {
    	// Does nothing when the downloader was never built or its init failed.
    	if (mHCDNDownloader != null) {
            mHCDNDownloader.DestroyHCDNDownloaderCreator();
        }
    }

    @Override
    public void exit() {
        // Only the receiver registered in init is unregistered. The instance is kept, and init
        // reuses it the next time it runs.
        if (null != mEnvironmentReceiver) {
            AppLog.debug(TAG, "unregisterNetworkChangeReceiver!=null");
            mContext.unregisterReceiver(mEnvironmentReceiver);
        }
        // Stops and clears the managed tasks before key handling stops.
        stopAndClear();

        // 退出key相关操作
        QiyiKeyManager.getInstance().stop();

        // Clearing the flag lets the next init register the receivers and start key fetching
        // again.
        mHasInit = false;
    }

    /**
     * Gives subclasses and helpers the same request controller the tasks write through, so all
     * database work goes through one queue.
     */
    protected RequestController getDbController() {
        return mDbController;
    }

    /**
     * 当网络发生变化时执行
     */
    @Override
    public void handleNetWorkChange(int event) {
        // Event 0 pauses tasks but keeps the auto-running setting. Event 1 turns auto-running on
        // and starts tasks. Event 2 turns auto-running off and pauses. Each case posts its own
        // message code to the handler, and any other event is ignored.
        switch (event) {
            case 0:
                mTaskMgr.pause();
                mHandler.obtainMessage(30).sendToTarget();
                break;
            case 1:
                mTaskMgr.setAutoRunning(true);
                mTaskMgr.start();
                mHandler.obtainMessage(32).sendToTarget();
                break;
            case 2:
                mTaskMgr.setAutoRunning(false);
                mTaskMgr.pause();
                mHandler.obtainMessage(31).sendToTarget();
                break;
        }
    }

    @Override
    public void handleSdCardChange(int status) {
        // Status 0 posts message 33 and resumes tasks only when the network is WiFi. Status 1
        // checks whether the running task can still write to its save directory.
        switch (status) {
            case 0:
                mHandler.obtainMessage(33).sendToTarget();
                if (NetWorkTypeUtils.getNetworkStatus(mContext) == NetworkStatus.WIFI) {
                    mTaskMgr.resume();
                }
                break;
            case 1:
                Message message;
                DownloadBean runingBean;
                // The cast relies on mTaskMgr being the XRichSerialMgr passed to super in the
                // constructor. With no running task the bean is null, and the else branch reports
                // arg1 0.
                XMgrTaskExecutor<DownloadBean> mParamTaskExecutor = ((XRichSerialMgr<DownloadBean>)mTaskMgr).getRunningTask();
                runingBean = mParamTaskExecutor == null ? null : mParamTaskExecutor.getBean();

                // 正在下载的任务的保存路径不可用时暂停下载
                if (runingBean != null && !StorageCheckor.isDestinationPathAvailable(runingBean.getSaveDir())) {
                    message = mHandler.obtainMessage(34);
                    message.arg1 = 1;
                    mHandler.sendMessage(message);
                    mTaskMgr.pause();
                } else {
                    message = mHandler.obtainMessage(34);
                    message.arg1 = 0;
                    mHandler.sendMessage(message);
                }
                break;
        }
    }

    @Override
    public boolean hasTaskRunning() {
        // Reports running only while the serial manager holds a current task. Queued or paused
        // tasks do not count.
        return ((XRichSerialMgr<DownloadBean>) mTaskMgr).getRunningTask() != null;
    }

    /**
     * 初始化方法。
     */
    @Override
    public void init(Map<String, Object> paramsMap) {
        if (!mHasInit) {
            mHasInit = true;
            DownloadConfig.init(paramsMap);

            if (null == mEnvironmentReceiver) {
                // One receiver instance is kept and reused across init and exit cycles.
                mEnvironmentReceiver = new EnvironmentReceiver(this, mContext);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // Media broadcasts carry a file URI, so this filter needs the file scheme. The
            // connectivity broadcast has no data URI and would not match a filter with a scheme,
            // so it gets its own filter below and the same receiver is registered twice.
            intentFilter.addDataScheme("file");

            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mEnvironmentReceiver, intentFilter);
            mContext.registerReceiver(mEnvironmentReceiver, intentFilter1);

            // 开始key获取
            QiyiKeyManager.getInstance().start(mContext.getApplicationContext());
        }
    }

    @Override
    protected void loadFromPersistence(final LoadFromPersistenceListener<DownloadBean> loadListener) {
        // Reads the stored beans through the database queue, and LoadTasksCallBack hands them to
        // the listener.
        mDbController.addDBTask(new DBTaskGetDownloadBean(new LoadTasksCallBack(this, loadListener)));
    }

    @Override
    protected boolean onUpdateDownloadTask(List<DownloadBean> selectBeans, int option, Object value) {
        boolean needUpdateDB = false;
        switch (option) {
            case 2:
                AppLog.verbose(TAG, "更新下载路径！！");
                Iterator<DownloadBean> beanIterator = selectBeans.iterator();
                while (beanIterator.hasNext()){
                    DownloadBean tmpBean = beanIterator.next();
                    // Beans with status 2 keep their directory. Every other bean moves to the new
                    // directory with its progress reset to 0 and its F4v section paths rewritten,
                    // so option 2 returns true only if at least one bean moved.
                    if (tmpBean.getStatus() != 2) {
                        AppLog.verbose(TAG, "更新下载路径！！下载任务id:" + tmpBean.getId() + ",新路径:" + value);
                        tmpBean.setSaveDir((String)value);
                        tmpBean.setCompleteSize(0);
                        F4vSectionContent content=(F4vSectionContent)tmpBean.getParams("f4v_section");
                        DownloadUtil.updateF4vSectionSavePath(content,tmpBean.getSaveDir());
                        needUpdateDB = true;
                    }
                }
                break;
            case 5:
                AppLog.debug(TAG,"QiyiDownloadCenter>>>onUpdateDownloadTask");
                // A value that does not parse as an int becomes module id 0. For example, "4" maps
                // to way 12 (the F4v task) and "7" to way 16 (an HCDN task). Any other id sets way
                // 0, for which createTaskExecutors builds no executor.
                int moduleid = StringUtils.toInt(value, 0);
                int newDownloadWay = 0;
                if (moduleid == 4) {
                    newDownloadWay = 12;
                } else if (moduleid == 7) {
                    newDownloadWay = 16;
                }
                for (DownloadBean bean : selectBeans) {
                    AppLog.verbose(TAG, "更新前>>>"+bean.getName()+"--"+bean.getDownloadWay());
                    bean.setDownloadWay(newDownloadWay);
                    bean.setCompleteSize(0);
                    AppLog.verbose(TAG, "更新后>>>"+bean.getName()+"--"+bean.getDownloadWay());
                }
                // True even for an empty selection, since the update is assumed to touch the
                // chosen beans.
                needUpdateDB = true;
                break;
            default:
                break;
        }
        return needUpdateDB;
    }

    @Override
    protected boolean saveToPersistence(List<DownloadBean> beans, PersistenceOperationType type) {
        boolean called = true;
        if (beans == null || beans.size() == 0) {
            called = false;
        } else {
            AppLog.debug(TAG, "saveToPersistence>>>"+type);
            switch (type) {
                case CREATE:
                    // Creation goes through update-or-save, so a bean that already has a row is
                    // written over rather than duplicated.
                    mDbController.addDBTask(new DBTaskUpdateOrSaveDownloadBean(null, beans));
                    break;
                case UPDATE:
                    mDbController.addDBTask(new DBTaskUpdateDownloadBean(beans, null));
                    break;
                case DELETE:
                    mDbController.addDBTask(new DBTaskDeleteDownloadBean(beans, null));
                    break;
                default:
                    called = false;
                    break;
            }
        }
        return called;
    }

    @Override
    protected void setDeleteFlag(List<DownloadBean> selectBeans) {
        // Only marks the beans. Null entries are skipped, but the list itself must not be null.
        for (DownloadBean bean : selectBeans) {
            if (bean != null) bean.setNeeddel(1);}
    }

    @Override
    public boolean stopDownload(String taskId) {
        boolean ret = false;
        if (mTaskMgr.stop(taskId)) {
            if (mTaskMgr.isAutoRunning()) {
                // When auto-running is on, the manager is started again after the stop so the next
                // queued task can run instead of the queue going idle.
                mTaskMgr.start();
            }
            ret = true;
        }
        return ret;
    }

}
