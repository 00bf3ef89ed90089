/*
 * Reads playback details for the current video from the player's shared PlayExtraObject and hands
 * them out through one lazily created accessor. Each getter goes through
 * VideoPlayer.getInstance().playExtra and returns null, an empty list or a default when that
 * object is absent. getResourceList chooses which stream lists to offer from the app package and
 * the current code rate, and getPlayMode combines PlayerConfig's paused flag with the live flag.
 */
package org.teldetix.video.playback2;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PlayStreamUtils;
import org.teldetix.video.playback3.CodeRateType;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

/**
 * Convenient methods to get play info
 */
public class PlayInfoManager {

    PlayInfoManager(){
    }

    /**
     * Creates the instance on the first call and stores it in ComHolder, so later calls return
     * that same object.
     */
    public static PlayInfoManager getInstance(){
        if(ComHolder.comInstance==null){
        	ComHolder.comInstance = new PlayInfoManager();
        }
        return ComHolder.comInstance;
    }

    /**
     * When no play extra is set, the rate is dropped without effect.
     */
    public void setCurrentDownloadRate(int rate){
        if (VideoPlayer.getInstance().playExtra != null) {
            VideoPlayer.getInstance().playExtra.currentDownloadRate = rate;
        }
    }

    public List<_R> getResourceList(){
        // A new list is built on each call and stays empty when there is no play extra or target
        // info.
        List<_R> list = new ArrayList<_R>();
        PlayExtraObject playExtra = VideoPlayer.getInstance().playExtra;
        if( playExtra != null  && playExtra.getT() != null){
            if(Utility.isQiyiPackage(QYVideoLib.s_globalContext)){
            	// The current code rate picks exactly one base list: both TS rate types use
            	// ts_res, both PPS types use pps_res, and any other rate uses res.
            	if (CodeRateType.CONSTRUCTION_TS_CODERATE == PlayControlLogic.getInstance().getCurrentCodeRate()
            			|| CodeRateType.BIGCORE_TS_CODERATE == PlayControlLogic.getInstance().getCurrentCodeRate()){
                    if (playExtra.getT().ts_res != null){
                        list.addAll(playExtra.getT().ts_res);
                    }
                } else if (CodeRateType.CONSTRUCTION_PPS_CODERATE == PlayControlLogic.getInstance().getCurrentCodeRate()
                			|| CodeRateType.BIGCORE_PPS_CODERATE == PlayControlLogic.getInstance().getCurrentCodeRate()){
                    if (playExtra.getT().pps_res != null){
                        list.addAll(playExtra.getT().pps_res);
                    }
                } else {
                    if (playExtra.getT().res != null) {
                        list.addAll(playExtra.getT().res);
                    }
                }
                //添加杜比音轨
                if (playExtra.getT().dubi_res!= null){
                	for (_R videoStream : playExtra.getT().dubi_res) {
						list.add(videoStream);
					}
                }
            }
            else{
                // Outside that package the PPS and TS lists are merged, and res is used only when
                // the merged list counts as empty.
                List<_R> mergedList = PlayStreamUtils.mergeRateLists(playExtra.getT().pps_res, playExtra.getT().ts_res);
                if(!StringUtils.isEmptyList(mergedList, 1)){
                	list.addAll(mergedList);
                } else {
                    if (playExtra.getT().res != null) {
                        list.addAll(playExtra.getT().res);
                    }
                }
            }
        }
        return list;
    }
    public _R getResource(){
        // Like the getters below, this returns null when no play extra is set.
        return (VideoPlayer.getInstance().playExtra != null) ? VideoPlayer.getInstance().playExtra.getR() : null;
    }

    public String getVideoId(){
        return (getVideoInfo() != null) ? getVideoInfo()._id : null;
    }

    public String getTargetId(){
        return (getTargetInfo() != null) ? getTargetInfo()._id : null;
    }

    public _A getVideoInfo(){
        return (VideoPlayer.getInstance().playExtra != null) ? VideoPlayer.getInstance().playExtra.getA() : null;
    }

    public _T getTargetInfo(){
        return (VideoPlayer.getInstance().playExtra != null) ? VideoPlayer.getInstance().playExtra.getT() : null;
    }

    public DownloadObject getDownloadObject() {
        return (VideoPlayer.getInstance().playExtra != null) ? VideoPlayer.getInstance().playExtra.getD() : null;
    }

    /**
     * <li>return 1 if video is paused</li>
     * <li>return 2 if video is living</li>
     * @return play mode
     */
    public int getPlayMode(){
        // Paused takes priority: a paused live stream gives 1, a playing live stream 2, anything
        // else 0.
        return (PlayerConfig.getInstance().getPaused()) ? 1 :
            ((VideoPlayer.getInstance().playExtra != null && VideoPlayer.getInstance().playExtra.getIsLiving()) ? 2 : 0);
    }

    /**
     * Whether download is enabled
     * @return true if download is enabled
     */
    public boolean isDownloadEnabled(){
        _A videoInfo = getVideoInfo();
        // Only the exact value 1 enables download; 0 or any other value gives false.
        return (videoInfo != null && videoInfo._dl == 1);
    }

}
