/*
 * Wraps a MediaPlayer in a SurfaceView and drives it through the
 * MediaController.MediaPlayerControl interface. A source is set by path or Uri, but openVideo only
 * creates the player once both a source and a surface holder exist, so preparation begins from
 * whichever of the setter or surfaceCreated comes last. mCurrentState tracks what the player is
 * doing and mTargetState what the caller last asked for. onPrepared and surfaceChanged compare the
 * two so that a start() issued early takes effect once preparation and surface sizing catch up.
 * Seeks asked for before preparation or during a running seek are stored and replayed later.
 * onMeasure sizes the view from the reported video size and the screen mode, and layout requests
 * and error dialogs are posted through mHandler.
 */
package com.oppo.video.mycenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.oppo.media.MediaPlayer;
import com.oppo.video.mycenter.MoviePlayerActivity;
import com.oppo.video.utils.IOmaSettingHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoClassFactory;

import java.io.IOException;
import java.util.Map;

/**
 * Displays a video and measures itself from the video size according to the
 * current screen mode.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private String TAG = "VideoView";
    /**
     * Picks the source openVideo uses: mUri with mHeaders when true, mPath when false; setVideoURI
     * sets it, setVideoPath and changeVideoPath clear it.
     */
    private boolean isUri = false;
    // settable by the client
    private int mScreenMode = SCREENMODE_BIGSCREEN;

    /**
     * Filled from the player in onPrepared and onVideoSizeChanged and zero before that; onMeasure
     * only corrects the aspect ratio while both values are positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last size given to surfaceChanged; onPrepared compares it with the video size to tell
     * whether another surfaceChanged callback is still to come.
     */
    private int mSurfaceWidth;

    private int mSurfaceHeight;
    private Uri mUri;
    private String mPath;
    /**
     * Cached duration in milliseconds, where -1 means unknown; openVideo sets it to -1 for every
     * new player.
     */
    private int mDuration;

    // these are the possible screen mode of this video view.
    public final static int SCREENMODE_BIGSCREEN = 1;
    public final static int SCREENMODE_CROPSCREEN = 2;
    public final static int SCREENMODE_FULLSCREEN = 4;
    /**
     * In mini-play mode onMeasure keeps the full width and derives the height from the video's
     * aspect ratio; a mode value not listed here measures as 0 by 0.
     */
    public final static int SCREENMODE_MINI_PLAY = 5;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, with a non-null player, count as
     * playback states in isInPlaybackState.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last requested, as opposed to mCurrentState; a start() made while preparing
     * sets only this, and onPrepared or surfaceChanged later acts on it.
     */
    private int mTargetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;
    private int mAudioSession;
    /**
     * Latest percentage from onBufferingUpdate; openVideo resets it to 0 for each new player.
     */
    private int mCurrentBufferPercentage;
    /** save the position when pause */
    private int mSeekWhenPrepared = -1;

    /**
     * All three are false until the first onPrepared, which sets them true; nothing in this class
     * sets them back.
     */
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;

    private Context mContext;
    /**
     * Incremented by onError each time it posts a dialog message, and the message is posted only
     * while the count is even.
     */
    private int countDialogNum = 0;

    /**
     * Headers returned by IOmaSettingHelper in setVideoURI and handed to setDataSource when the
     * source is a Uri.
     */
    private Map<String, String> mHeaders;

    public VideoView(Context context) {
        super(context);
        mContext = context;
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initVideoView();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Overwrites the layout params with an exact pixel size, so the view must already have layout
     * params when this is called.
     */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    /**
     * Constructor
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public VideoView(Context context, AttributeSet attrs) {
        // The three-argument constructor reached here already stores the context and registers the
        // surface callback.
        this(context, attrs, 0);
        mContext = context;
        initVideoView();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int width = 0;
        int height = 0;
        Log.v(TAG, "onMeasure start, mScreenMode=" + mScreenMode);

        // Every mode starts from getDefaultSize, which yields the spec size under AT_MOST or
        // EXACTLY and the video size under UNSPECIFIED.
        switch (mScreenMode) {
            case SCREENMODE_BIGSCREEN:
                width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                Log.v(TAG, "BIGSCREEN mVideoWidth=" + mVideoWidth + " mVideoHeight=" + mVideoHeight);
                Log.v(TAG, "BIGSCREEN width=" + width + " height=" + height);
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // Fits the whole video inside the box by comparing aspect ratios through
                    // cross-multiplication; a 1920x1080 video in a 1080x1920 box gives 1920*1920 >
                    // 1080*1080, so the height shrinks to 1080*1080/1920 = 607 and the width stays
                    // 1080.
                    if (mVideoWidth * height > mVideoHeight * width) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else if (mVideoWidth * height < mVideoHeight * width) {
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                break;
            case SCREENMODE_CROPSCREEN:
                width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                Log.v(TAG, "CROPSCREEN width=" + width + " height=" + height);
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // Fills the box by growing the other side, so the result can be larger than
                    // the spec: the same 1920x1080 video in a 1080x1920 box keeps height 1920 and
                    // gets width 1920*1920/1080 = 3413.
                    if (mVideoWidth * height > mVideoHeight * width) {
                        width = height * mVideoWidth / mVideoHeight;
                    } else if (mVideoWidth * height < mVideoHeight * width) {
                        height = width * mVideoHeight / mVideoWidth;
                    }
                }
                break;
            case SCREENMODE_FULLSCREEN:
                // Uses the box as given without looking at the aspect ratio, so the video is
                // stretched.
                width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                Log.v(TAG, "FULLSCREEN width=" + width + " height=" + height);
                break;
            case SCREENMODE_MINI_PLAY:
                width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                Log.v(TAG, "MINI_PLAY mVideoWidth=" + mVideoWidth + " mVideoHeight=" + mVideoHeight);
                Log.v(TAG, "MINI_PLAY width=" + width + " height=" + height);
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // The height follows the width alone, ignoring the height spec; a 1280x720
                    // video at width 720 gives height 720*720/1280 = 405.
                    height = width * mVideoHeight / mVideoWidth;
                }
                break;
            default:
                // width and height are still 0 here, so an unknown mode measures the view as
                // empty.
                Log.w(TAG, "wrong screen mode : " + mScreenMode);
                break;
        }
        Log.v(TAG, "onMeasure end, width=" + width + " height=" + height);
        setMeasuredDimension(width, height);
    }

    /**
     * Simple helper method for the measurement code to calculate adjusted
     * measurement values.
     * 
     * @param desiredSize :desiredSize
     * @param measureSpec :measureSpec
     * @return :size
     */
    public int resolveAdjustedSize(final int desiredSize, final int measureSpec) {
        // Behaves like View.resolveSize: desiredSize 800 gives 800 under UNSPECIFIED, 600 under
        // AT_MOST 600, and 600 under EXACTLY 600 even when the desired size is smaller.
        int result = desiredSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // Parent says we can be as big as we want, so just use
                // desiredSize
                result = desiredSize;
                break;
            case MeasureSpec.AT_MOST:
                // Parent says we can be as big as we want, up to specSize,
                // so don't be larger than specSize
                result = Math.min(desiredSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * initialize the video view
     */
    private void initVideoView() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        // The surface callbacks drive the player's life: surfaceCreated opens the video and
        // surfaceDestroyed releases it.
        getHolder().addCallback(mSHCallback);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * set the video path
     * 
     * @param path the video path.
     */
    public void setVideoPath(String path) {
        MyLog.d(TAG, "setVideoPath, mSeekWhenPrepared set to -1 path=" + path);
        mPath = path;
        isUri = false;
        // Zero means no pending seek, so a new source plays from the start unless seekTo or
        // savePositionWhenPaused stores a position before onPrepared.
        mSeekWhenPrepared = 0;
        // Returns early when the surface does not exist yet; surfaceCreated calls openVideo again
        // once it does.
        openVideo();
        // The layout request goes through mHandler, so onMeasure runs again on the thread that
        // owns the handler.
        mHandler.sendEmptyMessage(REQUESTLAYOUT);
        invalidate();
    }

    /**
     * change the video path , but not invalidate this view.
     * 
     * @param path the video path.
     */
    public void changeVideoPath(String path) {
        // Only records the source; nothing is opened until openVideo runs, for example from
        // surfaceCreated or resume.
        mPath = path;
        isUri = false;
    }

    /**
     * set the video Uri
     * 
     * @param uri the video Uri.
     */
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * set the video Uri
     * 
     * @param uri : video uri
     * @param headers : headers
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        MyLog.d(TAG, "setVideoURI, mSeekWhenPrepared set to 0  uri=" + uri);
        mUri = uri;
        isUri = true;
        // The helper obtained from the factory decides the headers actually used, and its result
        // replaces the ones passed in.
        IOmaSettingHelper helper = (IOmaSettingHelper) VideoClassFactory
                .createInstance(IOmaSettingHelper.class);
        mHeaders = helper.setSettingHeader(mContext, uri, headers);
        mSeekWhenPrepared = 0;
        openVideo();
        mHandler.sendEmptyMessage(REQUESTLAYOUT);
        invalidate();
    }

    /**
     * Stops playback and releases the MediaPlayer.
     */
    public void stopPlayback() {
        // Stops before releasing, resets both states to idle and clears mPath, so a path-based
        // openVideo returns early until a new path is set.
        if (mMediaPlayer != null) {
            MyLog.d(TAG, "in stopPlayback() release media player !!! this =" + this);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPath = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void setVolume(final float leftVolume, final float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    private void openVideo() {
        // A source matching isUri and a live surface are both required; surfaceCreated or resume
        // retries once they are.
        if ((isUri && mUri == null) || (!isUri && mPath == null) || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            // The client callback gets the fresh player before any listener, data source or
            // display is set on it.
            if (null != mOnMediaPlayerCreatedListener) {
                mOnMediaPlayerCreatedListener.OnMediaPlayerCreated(mMediaPlayer);
            }
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mDuration = -1;
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mCurrentBufferPercentage = 0;
            if (isUri) {
                mMediaPlayer.setDataSource(mContext, mUri, mHeaders);
            } else {
                mMediaPlayer.setDataSource(mPath);
            }
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes later in mPreparedListener; until then isInPlaybackState is
            // false, so start only records the target and seekTo only stores the position.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            // Both states go to error and the failure is routed through mErrorListener, the same
            // path used for errors reported by the player.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * set the screen mode.
     * 
     * @param screenMode :screenMode
     */
    public void setScreenMode(final int screenMode) {
        mScreenMode = screenMode;
        // Posts a layout request so onMeasure runs again with the new mode.
        mHandler.sendEmptyMessage(REQUESTLAYOUT);
    }

    /**
     * get the screen mode.
     * 
     * @return screen mode
     */
    public int getScreenMode() {
        return mScreenMode;
    }

    // Handle request layout
    private static final int REQUESTLAYOUT = 1;
    Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // Two kinds of message arrive here: REQUESTLAYOUT, and error messages whose what value
            // is the string resource id that createAlertDialog shows as the dialog text.
            if (msg.what == REQUESTLAYOUT) {
                requestLayout();
            } else if (msg.what == android.R.string.VideoView_error_text_invalid_progressive_playback
                    || msg.what == android.R.string.VideoView_error_text_unknown) {
                createAlertDialog(msg.what);
            }
        }
    };

    // Listener list
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
            // Reads the size back from the player rather than from the callback arguments; no
            // layout is requested here, and the client listener is told after the fields are
            // updated.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            MyLog.d(TAG, "onVideoSizeChanged mVideoWidth =" + mVideoWidth + " mVideoHeight ="
                    + mVideoHeight);
            MyLog.d(TAG, "onVideoSizeChanged width =" + width + " height =" + height);
            
            if (mMyChangeLinstener != null ) {
                mMyChangeLinstener.doMyThings();
            }
        }
    };

    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(final MediaPlayer mp) {
            MyLog.d(TAG, "onPrepared " + VideoView.this);
            mCurrentState = STATE_PREPARED;
            mCanPause = mCanSeekBack = mCanSeekForward = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            MyLog.d(TAG, "onPrepared mVideoWidth " + mVideoWidth + " mVideoHeight ="
                    + mVideoHeight);

            // A copy is needed because seekTo below resets mSeekWhenPrepared to 0 when it starts a
            // real seek.
            int seekToPosition = mSeekWhenPrepared; // mSeekWhenPrepared may be
                                                    // changed after seekTo()
            MyLog.d(TAG, "onPrepared mSeekWhenPrepared=" + mSeekWhenPrepared);
            // Zero stands for no pending position, so a stored position of 0 is simply not
            // replayed.
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // Makes the surface buffer match the video; when the surface already has that size
                // no surfaceChanged follows, so playback must be started here instead.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                MyLog.d(TAG, "onPrepared mSurfaceWidth=" + mSurfaceWidth + " mSurfaceHeight="
                        + mSurfaceHeight);
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                    // We didn't actually change the size (it was already at the
                    // size
                    // we need), so we won't get a "surface changed" callback,
                    // so
                    // start the video here instead of in the callback.
                    if (mTargetState == STATE_PLAYING) {
                        start();
                    } else if (!isPlaying() && (seekToPosition == 0 && getCurrentPosition() > 0)) {
                    }
                }
            } else {
                MyLog.d(TAG, "onPrepared mTargetState " + mTargetState);
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
            // The client is told only after any pending seek and start have been issued.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(final MediaPlayer mp) {
            MyLog.d(TAG, "onCompletion");
           
            // Setting the target state as well keeps a later surfaceChanged from starting playback
            // again.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        // Returns true for every info event and takes no other action.
        public boolean onInfo(final MediaPlayer mp, final int arg1, final int arg2) {
            return true;
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(final MediaPlayer mp, final int framework_err, final int impl_err) {
            MyLog.d(TAG, "Error: " + framework_err + "," + impl_err);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            // A client listener that returns true suppresses both the player restart and the error
            // dialog.
            if (mOnErrorListener != null
                    && mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                return true;
            }
            // When the media server dies the player is rebuilt through openVideo, and the code
            // still goes on to post the dialog below.
            if (framework_err == android.media.MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                Log
                        .e(TAG, "OppoPlayer.OnErrorListener()==" + "MEDIA_ERROR_SERVER_DIED");
                openVideo();
            }
            // With no window token the view is not attached to a window, so no dialog is posted.
            if (getWindowToken() != null) {
                int messageId;
                if (framework_err == android.media.MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
                } else {
                    messageId = android.R.string.VideoView_error_text_unknown;
                }
                ((MoviePlayerActivity) mContext).mIsShowingErrorDialog = true;
                // countDialogNum is only incremented here, so within the shown code this gate
                // passes for the first error on this view.
                if (countDialogNum % 2 == 0) {
                    countDialogNum++;
                    mHandler.sendEmptyMessage(messageId);
                    Log.e(TAG, "onError createAlertDialog(messageId); is running!!");
                }
            }
            // Returning true marks the error as handled for the player.
            return true;
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            MyLog.d(TAG, "onSeekComplete, mp = " + mp + ", mIsSeeking=" + mIsSeeking
                    + ", mSeekWhenSeeking=" + mSeekWhenSeeking);
            // Clears the flag before replaying so the queued seek starts as a fresh one; after
            // seekTo(1000), then seekTo(5000) and seekTo(8000) while it runs, only 8000 is
            // replayed.
            mIsSeeking = false;
            if (mSeekWhenSeeking != 0) {
                seekTo(mSeekWhenSeeking);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
                    MyLog.d(TAG, "onBufferingUpdate");
                    // Stored for getBufferPercentage, which reports it only while a player exists.
                    mCurrentBufferPercentage = percent;
                }
            };

    /**
     * True from the player's seekTo until onSeekComplete; mSeekWhenSeeking holds the newest
     * position asked for meanwhile, and 0 means none, so a request for 0 during a seek is not
     * replayed.
     */
    private boolean mIsSeeking = false;
    private int mSeekWhenSeeking = 0;

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private OnMediaPlayerCreatedListener mOnMediaPlayerCreatedListener;

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int w,
                final int h) {
            MyLog.d(TAG, "surfaceChanged tragetstate =" + mTargetState);
            MyLog.d(TAG, "surfaceChanged() this =" + VideoView.this);
            MyLog.d(TAG, "surfaceChanged() w =:" + w + " h =" + h);

            MyLog.d(TAG, "surfaceChanged() mVideoWidth =:" + mVideoWidth
                    + " mVideoHeight =" + mVideoHeight);

            // Stored for onPrepared, which uses it to decide whether to start playback itself.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = (mTargetState == STATE_PLAYING);
            // The sizes match once setFixedSize in onPrepared has taken effect, so this normally
            // holds only after preparation.
            final boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);

            if (mMediaPlayer != null && isValidState && hasValidSize) {
                // Applies a position stored before preparation or by savePositionWhenPaused before
                // playback starts.
                if (mSeekWhenPrepared != 0) {
                    MyLog.d(TAG, "surfaceChanged mSeekWhenPrepared=" + mSeekWhenPrepared);
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            MyLog.d(TAG, "surfaceCreated,threadId = " + Thread.currentThread().getName());
            MyLog.v(TAG, "surfaceCreated() this =" + VideoView.this);
            // The holder must be stored before openVideo, which returns early without it.
            mSurfaceHolder = holder;
            openVideo();
        }

        // after the surface is destroy
        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            MyLog.d(TAG, "surfaceDestroyed,threadId = ");
            MyLog.d(TAG, "surfaceDestroyed,this =" + VideoView.this);
            // Clearing the holder first keeps openVideo from reopening; release(false) keeps
            // mTargetState and mSeekWhenPrepared, so a position stored with savePositionWhenPaused
            // applies after the next surfaceCreated.
            mSurfaceHolder = null;
            release(false);
        }
    };

    private void release(final boolean cleartargetstate) {
        MyLog.v(TAG, "begin release() cleartargetstate=" + cleartargetstate + ", this="
                + this + " mSeekWhenPrepared=" + mSeekWhenPrepared);
        if (mMediaPlayer != null) {
            MyLog.e(TAG, "release() release mp! this =" + this);
            // Each call in the shown code passes false, so the target state and the pending
            // prepare position always survive a release.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
                mSeekWhenPrepared = 0;
            }
            // The seek queue belonged to the released player and would be wrong for the next one.
            mIsSeeking = false;
            mSeekWhenSeeking = 0;
        }
        MyLog.v(TAG, "end release() this =" + this);
    }

    public void start() {
        MyLog.d(TAG, "start(): " + isInPlaybackState());
        MyLog.v(TAG, "start()thread id:" + Thread.currentThread().getName());

        // Before preparation only the target is recorded, and onPrepared or surfaceChanged calls
        // start again once ready.
        if (isInPlaybackState()) {
            MyLog.d(TAG, "start in");
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        MyLog.d(TAG, " pause(): " + isInPlaybackState() + "this =" + this);
        MyLog.v(TAG, "pause()thread id:" + Thread.currentThread().getName());

        // Pauses only a player that is actually playing; the target still becomes PAUSED, so no
        // automatic start happens later.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    public void suspend() {
        MyLog.d(TAG, " suspend(): " + isInPlaybackState());
        MyLog.v(TAG, "suspend()thread id:" + Thread.currentThread().getName());

        // Releases the player but keeps the target state and pending position; resume builds a new
        // player through openVideo, which starts from mSeekWhenPrepared rather than the last
        // playback position.
        release(false);
    }

    public void resume() {
        MyLog.d(TAG, " resume(): " + isInPlaybackState());
        MyLog.v(TAG, "resume()thread id:" + Thread.currentThread().getId());
        openVideo();
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            // A positive cached value is reused; outside playback states the cache is overwritten
            // with -1, which also discards a value from setDuration.
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = mMediaPlayer.getDuration();
            return mDuration;
        }
        mDuration = -1;
        return mDuration;
    }

    public int getCurrentPosition() {
        MyLog.d(TAG, "getCurrentPosition: " + isInPlaybackState());
        if (isInPlaybackState()) {
            // While a seek is queued, this reports the queued target instead of the player's own
            // position; it returns -1 outside playback states.
            if (mSeekWhenSeeking != 0) {
                MyLog.d(TAG, "getCurrentPosition mSeekWhenSeeking=" + mSeekWhenSeeking);
                return mSeekWhenSeeking;
            }
            return mMediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * @return boolean
     */
    public boolean isOnPreparedMediaSource() {
        // True with no player or in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED; false while a
        // player is IDLE, PREPARING or in ERROR.
        return mMediaPlayer == null || mCurrentState > STATE_PREPARING;
    }

    public void seekTo(final int msec) {
        if (isInPlaybackState()) {
            MyLog.d(TAG, "3 seekTo :" + msec + ", mIsSeeking=" + mIsSeeking
                    + ", mSeekWhenSeeking=" + mSeekWhenSeeking);
            if (!mIsSeeking) { // if still seeking, just seek again later.
                mIsSeeking = true;
                // Starting a real seek consumes any position stored for preparation so onPrepared
                // or surfaceChanged does not apply it again.
                mSeekWhenPrepared = 0;
                mSeekWhenSeeking = 0;
                mMediaPlayer.seekTo(msec);
            } else {
                mSeekWhenSeeking = msec;
            }
        } else {
            // Before preparation the position is only stored, and the last call wins; onPrepared
            // or surfaceChanged applies it.
            mSeekWhenPrepared = msec;
        }
        MyLog.d(TAG, "seekTo mSeekWhenPrepared=" + mSeekWhenPrepared + ", mIsSeeking="
                + mIsSeeking);
    }

    public boolean isPlaying() {
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    public int getBufferPercentage() {
        return (mMediaPlayer != null) ? mCurrentBufferPercentage : 0;
    }

    /**
     * @return whether it is in playable state.
     */
    private boolean isInPlaybackState() {
        // True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a player present; the
        // player calls in start, pause, seekTo and the getters rely on this check.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    public boolean canPause() {
        return mCanPause;
    }

    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    /**
     * when created media player,this listener can help do other things like set
     * some tracker listener
     * 
     * @param listener :A listener to MediaPlayer to do some things when created
     */
    public void setOnMediaPlayerCreatedListener(final OnMediaPlayerCreatedListener listener) {
        mOnMediaPlayerCreatedListener = listener;
    }

    /**
     * openVideo calls this for each player it creates, including the one rebuilt after the media
     * server dies.
     */
    public interface OnMediaPlayerCreatedListener {

        /**
         * @param mp :A instance of MediaPlayer
         */
        void OnMediaPlayerCreated(MediaPlayer mp);
    }

    /**
     * @param positionWhenPaused :save the position when user paused some
     *            operations
     */
    public void savePositionWhenPaused(final int positionWhenPaused) {
        MyLog.d(TAG, "savePositionWhenPaused, old position=" + mSeekWhenPrepared
                + "  new position=" + positionWhenPaused);
        // setVideoPath and setVideoURI reset this value to 0, so a saved position has to be set
        // after them and before onPrepared to take effect.
        mSeekWhenPrepared = positionWhenPaused;
    }

    /**
     * create an AlertDialog instance.
     * 
     * @param messageId Set resourceId
     */
    protected void createAlertDialog(final int messageId) {
        MyLog.d(TAG, "createAlertDialog");
        // Requires mContext to be an Activity; no dialog is shown once the activity is finishing
        // or destroyed.
        if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            MyLog.e(TAG, "MoviePlayerActivity has finished, so do not create dialog.");
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(android.R.string.VideoView_error_title)
                .setMessage(messageId).setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(final DialogInterface dialog, final int keyCode,
                            final KeyEvent event) {
                        switch (keyCode) {
                            // The back key cancels the dialog and finishes the activity; returning
                            // false in every case leaves the key event unconsumed.
                            case KeyEvent.KEYCODE_BACK:
                                dialog.cancel();
                                ((Activity) mContext).finish();
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                }).setPositiveButton(
                        android.R.string.VideoView_error_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                // Dismissing through the button is reported to the client as
                                // completion, passing the current player, which can be null.
                                dialog.cancel();
                                if (mOnCompletionListener != null) {
                                    mOnCompletionListener.onCompletion(mMediaPlayer);
                                }
                            }
                        }).setCancelable(false).show();
    }

    /****************************************************************************************************
     * set initial duration when not prepared. call setDuration before prepared.
     * 
     * @param duration :The video's duration
     ****************************************************************************************************/
    public void setDuration(final int duration) {
        MyLog.d(TAG, "setDuration duration=" + duration);
        // openVideo resets this to -1 and getDuration overwrites it outside playback states, so a
        // preset value is returned only when set after openVideo and read once prepared.
        mDuration = duration;
    }

    public int getAudioSessionId() {
        // The id comes from a short-lived player created here and released at once, not from
        // mMediaPlayer, and is then cached; zero means not fetched yet.
        if (mAudioSession == 0) {
            MediaPlayer foo = new MediaPlayer();
            mAudioSession = foo.getAudioSessionId();
            foo.release();
        }
        return mAudioSession;
    }
    
    /**
     * Notified from onVideoSizeChanged after mVideoWidth and mVideoHeight have been updated.
     */
    private MySizeChangeLinstener mMyChangeLinstener; 
    
    public interface MySizeChangeLinstener {
        public void doMyThings();
    }
    public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
        mMyChangeLinstener = l;
    }
    
}
