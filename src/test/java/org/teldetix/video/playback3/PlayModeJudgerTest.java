package org.teldetix.video.playback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.player.PlayerType2;

/**
 * The play-mode rules of the system player (the core that plays when no native core loads): an
 * online mp4 stream, a local mp4 or 3gp file (any case), and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayModeJudgerTest {

    private PlayerType2 judged;

    private String judgedUrl;

    private void judge(CodeRateType codeRate, String url) {
        judged = null;
        judgedUrl = null;
        new PlayModeJudger().judgePlayMode(CoreType.SYSTEM_CORE, codeRate, url, (type, playUrl) -> {
            judged = type;
            judgedUrl = playUrl;
        });
    }

    @Test
    public void systemPlayerTakesOnlineMp4AndLocalMp4Or3gpOnly() {
        judge(CodeRateType.CONSTRUCTION_MP4_CODERATE, "http://media.example/e1.mp4");
        assertEquals(PlayerType2.QIYI$PPS_MP4, judged);
        assertEquals("http://media.example/e1.mp4", judgedUrl);

        judge(CodeRateType.CONSTRUCTION_LOCAL_CODERATE, "/sdcard/Movies/E1.MP4");
        assertEquals(PlayerType2.LOCAL_SYSTEM, judged);
        judge(CodeRateType.CONSTRUCTION_LOCAL_CODERATE, "/sdcard/Movies/e1.3gp");
        assertEquals(PlayerType2.LOCAL_SYSTEM, judged);

        // a downloaded file's header part, and a stream the system player can't take: no mode
        judge(CodeRateType.CONSTRUCTION_LOCAL_CODERATE, "/sdcard/Movies/e1.mp4header");
        assertNull(judged);
        judge(CodeRateType.CONSTRUCTION_TS_CODERATE, "http://media.example/e1.m3u8");
        assertNull(judged);
    }

    @Test
    public void reloadBeforeAnyPlayResolvesTheCodeRateForTheSystemPlayer() {
        // an episode with an mp4 stream only, replayed before any play has detected the core
        PlayExtraObject playExtra = new PlayExtraObject();
        playExtra.setA(new _A());
        _T episode = new _T();
        episode.res = new ArrayList<_R>();
        episode.res.add(new _R());
        playExtra.setT(episode);
        playExtra.setPlayAddr("http://media.example/e1.mp4");
        VideoPlayer.getInstance().playExtra = playExtra;

        PlayControlLogic.getInstance().reloadPlay();

        assertEquals(CodeRateType.CONSTRUCTION_MP4_CODERATE, PlayControlLogic.getInstance().getCurrentCodeRate());
        assertEquals(PlayerType2.QIYI$PPS_MP4, PlayControlLogic.getInstance().getCurrentPlayMode());
    }
}
