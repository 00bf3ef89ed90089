/*
 * Finds, reads and writes download config files using one QiyiDownloadCfgFile. Given a root path,
 * readFromConfig walks the directory tree to collect config files and parses each into a new
 * DownloadObject. It then either returns that object or, when the task has progress but its play
 * file is gone, removes its downloaded data. The async methods queue SearchConfigTask and the
 * write tasks on a single-thread executor, so they run one at a time in the order they were
 * submitted. getInstance returns one shared instance for the whole process.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import com.iqiyi.video.download.proxy.BeanTranslator;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.velreren.android.corejar.database.DownloadObjectFactory;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;

/**
 * the configuration manager of QiyiDownload module
 */
public class QiyiDownloadConfigMgr implements ConfigMgr<DownloadObject> {
    private static final String TAG = "QiyiDownloadCfgFile";
    private QiyiDownloadCfgFile mCfgFile;
    /**
     * This flag is static and is only ever set to true, so onFindCfgFile fires once, for the first
     * config file found in the process, not once per search.
     */
    private static boolean isFirstCfgFile = false;
    /**
     * Because there is a single worker thread, a write queued earlier finishes before a search
     * queued later starts.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    QiyiDownloadConfigMgr() {
        mCfgFile = new QiyiDownloadCfgFile();
    }

    public static QiyiDownloadConfigMgr getInstance() {
        return QiyiDownloadConfigMgrHolder.instance;
    }

    /**
     * search properly config file from given directory
     */
    private void searchCfgFile(File src, List<File> target, ISearchCfgFileListener listener) {
        // Null or missing inputs end this call quietly; the walk is depth-first and visits entries
        // in the order listFiles returns them.
        if (target == null || src == null || !src.exists()) {
            return;
        }
        if (src.isFile()) {
            if (src.getName().endsWith(QiyiDownloadCfgFile.CONFIG_SUFFIX)) {
                AppLog.log("cfg", "cfg name-->" + src.getName());
                if (!isFirstCfgFile) {
                    isFirstCfgFile = true;
                    if (listener != null) {
                        listener.onFindCfgFile();
                    }
                }
                target.add(src);
            }
        } else if (src.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and that directory is then
            // skipped.
            File[] tmps = src.listFiles(new ConfigDirFilter(this));
            AppLog.log("cfg", "tmps->" + Arrays.toString(tmps));
            if (tmps == null) {
                return;
            }
            for (File dir : tmps) {
                searchCfgFile(dir, target, listener);
            }
        }
    }

    public boolean createCfgFile(List<DownloadObject> videoList) {
        // The loop runs over a copy, so changes to the caller's list after the copy is made don't
        // affect it; each item is handled on its own and failures are only logged.
        ArrayList<DownloadObject> vCopy = new ArrayList<DownloadObject>(videoList);
        Iterator<DownloadObject> iterator = vCopy.iterator();
        while (iterator.hasNext()) {
            DownloadObject video = iterator.next();
            boolean r = createCfgFile(video);
            if (!r) {
                AppLog.log(TAG, "cfg-" + video.getAlbumId() + "_" + video.getTVId() + "create fail");
            }
            AppLog.log(TAG, "cfg-" + video.getAlbumId() + "_" + video.getTVId() + "create success");
        }
        return false;
    }

    public boolean createCfgFile(DownloadObject video) {
        // create's return value is ignored; success means the file exists afterwards, so a file
        // that was already there counts as success.
        mCfgFile.create(video);
        File f = mCfgFile.getFile(video);
        if (f != null && f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public File getFile(DownloadObject val) {
        return mCfgFile.getFile(val);
    }

    public String getValue(File cfgFile, String key) {
        return mCfgFile.getValue(cfgFile, key);
    }

    @Override
    public List<DownloadObject> readFromConfig(List<String> applicationPaths) {
        return null;
    }

    public boolean iscfgFileExist(DownloadObject downloadObject) {
        File file = mCfgFile.getFile(downloadObject);
        if (file != null && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<DownloadObject> readFromConfig(String applicationPath) {
        return null;
    }

    public List<DownloadObject> readFromConfig(String rooPath, ISearchCfgFileListener listener) {
        ArrayList<DownloadObject> downloadList = new ArrayList<DownloadObject>();
        // Every failure path returns an empty list, never null.
        if (TextUtils.isEmpty(rooPath)) {
            AppLog.log(TAG, "root path is null");
        } else {
            File root = new File(rooPath);
            if (root.exists() && root.isDirectory()) {
                List<File> targets = new ArrayList<>();
                // Exceptions thrown during the walk are swallowed, and the files found before the
                // failure are kept.
                try {
                    searchCfgFile(root, targets, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.log(TAG, "cfg file num-->" + targets.size());
                for (File f : targets) {
                    if (mCfgFile.isValidate(f)) {
                        AppLog.log(TAG, "mCfgFile path-->" + f.getAbsolutePath());
                        DownloadObject bean = DownloadObjectFactory.createDefault();
                        try {
                            // Only IOException is caught for each file; unchecked exceptions from
                            // parse, such as one from a malformed number, propagate out of this
                            // method.
                            if (mCfgFile.parse(f, bean)) {
                                AppLog.log(TAG, "readFromConfig->" + bean.toString());
                                // A task with progress but no play file on disk is converted to a
                                // DownloadBean, its download files are removed through
                                // DownloadUtil, and it is left out of the result.
                                if (bean.progress > 0 && !bean.isPlayFileExist()) {
                                    DownloadBean downloadBean = new DownloadBean();
                                    BeanTranslator.videoBean2downloadBean(bean, downloadBean);
                                    List<DownloadBean> deleteList = new ArrayList<DownloadBean>();
                                    deleteList.add(downloadBean);
                                    DownloadUtil.removeDownloadFile(deleteList, null);
                                    AppLog.log(TAG, "QIYICFG文件存在，但是视频数据不存在");
                                } else {
                                    downloadList.add(bean);
                                    AppLog.log(TAG, "QIYICFG文件存在，并且视频数据也存在");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppLog.log(TAG, "mCfgFile is not valide the file name is " + f.getName());
                    }
                }
            } else {
                AppLog.log(TAG, "rooPath is not valide");
            }
        }
        return downloadList;
    }

    @Override
    @Deprecated
    public boolean writeToConfig(List<DownloadObject> vList) {
        List<DownloadObject> vCopy = new ArrayList<>(vList);
        for (DownloadObject v : vCopy) {
            if (!writeToConfig(v)) {
            }
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean writeToConfig(DownloadObject v) {
        // An existing file is updated in place and a missing one is created; create returns false
        // if the file appears between this check and its own.
        File cfgF = mCfgFile.getFile(v);
        if (cfgF != null) {
            if (cfgF.exists()) {
                return mCfgFile.update(v);
            } else {
                return mCfgFile.create(v);
            }
        } else {
            return false;
        }
    }

    public void readFromConfigAsync(String rootPath, ISearchCfgFileListener listener) {
        // The listener is called on the executor thread, both during the search and when it
        // finishes.
        mExecutor.execute(new SearchConfigTask(this, rootPath, listener));
    }

    public void writeToConfigAsync(List<DownloadObject> vList) {
        mExecutor.execute(new WriteConfigListTask(this, vList));
    }

    public void writeToConfigAsync(DownloadObject v) {
        mExecutor.execute(new WriteConfigTask(this, v));
    }

    public static interface ISearchCfgFileListener {
        /**
         * This is called during the walk, at most once per process because the flag is static.
         */
        public void onFindCfgFile();

        /**
         * Receives the list that readFromConfig built, which may be empty but is not null.
         */
        public void onSearchCfgFileFinish(List<DownloadObject> videoList);
    }
}
