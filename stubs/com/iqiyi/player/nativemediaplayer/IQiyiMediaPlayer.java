/*
 * Declares the calls made on a player: Initialize hands it the IPlayerHandler that receives its
 * events, and the other methods prepare movies, control playback and seeking, switch bit streams
 * and audio tracks, set subtitles and the surface, send ad commands and release the player.
 */
package com.iqiyi.player.nativemediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the calls the app makes on a player.
 */
public interface IQiyiMediaPlayer {
    void ClearSurface();

    boolean Initialize(Environment env, Settings setting, UserInfo user_info, IPlayerHandler handler, Context context);

    void Retry();

    void PrepareMovie(MovieInitParams init_params);

    void SetNextMovie(MovieInitParams init_params);

    void PrepareMovie(String movie_info);

    void SetNextMovie(String init_params);

    void Start();

    void Stop();

    void Pause(boolean pause_audio);

    void Resume();

    void Logout();

    void Login(UserInfo user_info);

    int GetEndStateReason();

    void Release();

    void SetVideoScale(VideoScale scale);

    VideoScale GetVideoScale();

    VideoInfo GetVideoInfo();

    String GetMovieJSON();

    String GetVIJSON();

    String GetLog();

    int GetCurrentTime();

    int GetDuration();

    int SeekTo(int target);

    int GetState();

    BitStream GetCurrentBitStream();

    BitStream[] GetBitStreams(AudioTrackLanguage lang);

    void SwitchBitStream(BitStream bitstream);

    AudioTrackLanguage[] GetAudioTracks();

    AudioTrackLanguage GetCurrentAudioTrack();

    void SwitchAudioStream(AudioTrackLanguage lang);

    void Zoom(int times);

    void SetVolume(int left, int right);

    void SetMute(boolean mute);

    void SetSkipTitles(boolean skip);

    void SetSkipTrailer(boolean skip);

    PumaError GetErrorCode();

    String AdCommand(ADCommand command, String command_params);

    int GetAdCountDown();

    int GetBufferLength();

    LogoInfo GetLogoInfo();

    SubtitleLanguage[] GetSubtitleLanguages();

    SurfaceHolder GetWindow();

    void LoadSubtitle(String path);

    void SetActivity(Activity activity);

    void SetBrightness(int brightness);

    void SetContrast(int contrast);

    void SetSubtitleParams(SubtitleLanguage language, long size, int color, int edge_color);

    void SetVideoRect(int left, int top, int right, int bottom);

    void SetWindow(SurfaceHolder holder);

    void SleepPlayer();

    void StartAdaptiveBitStream(BitStream from, BitStream to);

    boolean StartEarphone();

    boolean StopEarphone();

    void WakeupPlayer();
}
