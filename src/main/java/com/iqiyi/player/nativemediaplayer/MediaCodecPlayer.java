/*
 * Drives one shared video/avc MediaCodec decoder that renders onto a Surface, with all state
 * static and every public entry point synchronized on the class. The expected order is:
 * createByCodecName creates the decoder, setSurface stores the target, ConfigureMediaCodec
 * supplies the codec-specific data, and start fetches the buffer arrays. After that, each
 * addSample call feeds one sample and drains one output frame, returning its timestamp. flush
 * resets buffers between runs, and Close stops and releases the decoder and nulls it.
 */
package com.iqiyi.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecPlayer {

    private static final String TAG = "MediaCodecPlayer";
    private final static String SAMPLE = Environment.getExternalStorageDirectory() + "/2.f4v";

    /**
     * Null until createByCodecName succeeds, and null again after Close. Start, flush and Close
     * check for null, but addSample does not.
     */
    private static MediaCodec decoder;
    /**
     * Filled by start and indexed with the value that dequeueInputBuffer/dequeueOutputBuffer
     * return.
     */
    static ByteBuffer[] inputBuffers;
    static ByteBuffer[] outputBuffers;

    private static Surface mSurface;

    /**
     * Number of leading bytes skipped from each sample in addSample: 4 when ConfigureMediaCodec
     * saw flag bit 1, otherwise 0.
     */
    static int mSampleOff = 0;
    /**
     * Last nonzero, non-minus-one timestamp returned by addSample. 0 means none yet, which
     * disables the jump clamp.
     */
    static int mLastPtsMs = 0;
    static boolean mNeedCorrectPts = false;

    public native void Start();

    public static synchronized boolean Jni_Open(int v) {
        Log.d(TAG, "Jni_Open");
        return true;
    }

    /**
     * The first size bytes of data become csd-0 and the remaining sps minus size bytes become
     * csd-1. For example, sps=40 and size=28 give bytes 0 to 27 and 28 to 39. Needs a created
     * decoder, and uses whatever surface setSurface last stored.
     */
    public static synchronized boolean ConfigureMediaCodec(int width, int height, byte[] data, int sps, int size, int flag)
    {
        boolean ret = true;
        // Tests bit 1 of flag: flag=3 gives (3&2)>>1 = 1, so true; flag=1 gives 0, so false.
        boolean extsample = ((flag & 0x02) >> 1) == 1;
        Log.d(TAG, "ConfigureMediaCodec 2 width=" + width + ",height=" + height + ",data=" + data + ",length=" + sps + ",spslength=" + size);
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(data, 0, size));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(data, size, sps-size));
            decoder.configure(format, mSurface, null, 0);
        } catch (Exception ex) {
                Log.e(TAG, "exception catched at configure: " + ex.getMessage());
                ret = false;
                // Returning here skips the offset and timestamp resets below, so mSampleOff keeps
                // its previous value.
                return ret;
        }
        if (extsample == true) {
            mSampleOff = 4;
        } else {
            mSampleOff = 0;
        }
        // Timestamp clamping in addSample is switched on only for this one model and manufacturer
        // pair.
        if (android.os.Build.MODEL.equals("HUAWEI P6-T00") &&
            android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            mNeedCorrectPts = true;
        } else {
            mNeedCorrectPts = false;
        }
        mLastPtsMs = 0;
        return ret;
    }

    /**
     * Returns true when there is no decoder and false if stop or release threw. The decoder field
     * is null afterwards in every path.
     */
    public static synchronized boolean Close() {
        Log.d(TAG, "Close");
        if (decoder == null) {
            Log.d(TAG, "Close error");
            return true;
        }
        try {
            for (int i = 0; inputBuffers != null && i < inputBuffers.length; i++) {
                if (inputBuffers[i] != null)
                    inputBuffers[i].clear();
            }
            for (int i = 0; outputBuffers != null && i < outputBuffers.length; i++) {
                if (outputBuffers[i] != null)
                    outputBuffers[i].clear();
            }
            inputBuffers = null;
            outputBuffers = null;

            decoder.stop();
            decoder.release();
        } catch (Exception ex) {
            Log.e(TAG, "exception catched at close: " + ex.getMessage());
            // Release is retried after a failed stop so the codec's resources are still handed
            // back.
            try {
                decoder.release();
            } catch (Exception e) {
                Log.e(TAG, "exception catched at release: " + e.getMessage());
            }
            decoder = null;
            return false;
        }
        decoder = null;
        return true;
    }

    /**
     * Must follow ConfigureMediaCodec. The buffer arrays are fetched only after decoder.start,
     * which addSample and flush rely on.
     */
    public static synchronized boolean start() {
        Log.d(TAG, "Start");
        if (decoder == null) {
            Log.d(TAG, "Start error");
            return false;
        }
        try {
            decoder.start();
            inputBuffers = decoder.getInputBuffers();
            outputBuffers = decoder.getOutputBuffers();
        } catch (Exception ex) {
            Log.e(TAG, "exception catched at start: " + ex.getMessage());
            return false;
        }
        return true;
    }

    public static synchronized boolean flush() {
        Log.d(TAG, "flush");
        if (decoder == null) {
            Log.d(TAG, "flush error");
            return false;
        }
        try {
            decoder.flush();
            for (int i = 0; i < inputBuffers.length; i++) {
                if (inputBuffers[i] != null)
                    inputBuffers[i].clear();
            }
            for (int i = 0; i < outputBuffers.length; i++) {
                if (outputBuffers[i] != null)
                    outputBuffers[i].clear();
            }
        } catch (Exception ex) {
            Log.e(TAG, "exception catched at flush: " + ex.getMessage());
            return false;
        }
        // Clearing the last timestamp keeps the jump clamp in addSample from comparing new frames
        // against a pre-flush value.
        mLastPtsMs = 0;
        return true;
    }

    /**
     * Waits at most 10000 µs each for one input slot and one output frame. The result is 0 for an
     * end-of-stream output, -1 when no input slot was free or an exception occurred, and otherwise
     * the output's presentationTimeUs cast to int. That value is also 0 when no frame came out,
     * since a fresh BufferInfo holds zeros.
     */
    public static synchronized int addSample(byte[] data, int length, int pts) {
        // stays true unless an input buffer could be queued
        boolean eof = true;
        log("addSample length="+length+",pts="+pts+",data.length=" + data.length);
        // This loop runs before the try block, and byte 4 is read later, so data must hold at
        // least five bytes.
        for(int i = 0; i < 5; i++)
        {
            log("addSample data["+i+"] = " + (int)data[i]);
        }
        try {

            int index = decoder.dequeueInputBuffer(10000);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            if (index >= 0) {
                // fill inputBuffers[inputBufferIndex] with valid data
                ByteBuffer inputBuffer = inputBuffers[index];
                inputBuffer.clear();

                int len = length - mSampleOff;
                // With a 3-byte 00 00 01 prefix and mSampleOff 0, the prefix is rewritten as 00 00
                // 00 01. A 10-byte sample then queues 4 + 7 = 11 bytes. With a nonzero offset the
                // prefix is simply dropped.
                if (data[0] == 0 && data[1] == 0 && data[2] == 1) {
                    // replace the 3-byte start code with a 4-byte one
                    if (mSampleOff <= 0) {
                        byte[] v = new byte[]{0, 0, 0, 1};
                        inputBuffer.put(v, 0, v.length);
                    }
                    inputBuffer.put(data, 3, length-3);
                } else {
                    inputBuffer.put(data, mSampleOff, len);
                }
                // The buffer position gives the real byte count, which differs from len in the
                // start-code branch.
                len = inputBuffer.position();
                // When byte 4 equals 24, an empty buffer flagged end-of-stream is queued instead
                // of the sample bytes.
                if (data[4] == 24) {
                    decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    decoder.queueInputBuffer(index, 0, len, pts, 0);
                }
                // Here eof only records that an input buffer was queued; the output dequeue below
                // runs either way.
                eof = false;
            }

            index = decoder.dequeueOutputBuffer(info, 10000);

            switch (index)
            {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    break;

                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    // The cached array must be refreshed, or later indices would refer to stale
                    // buffers.
                    outputBuffers = decoder.getOutputBuffers();
                    break;

                default:
                    // A non-negative index is a decoded frame, released with render set to true so
                    // it is drawn to the surface.
                    decoder.releaseOutputBuffer(index, true);
                    break;
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
            {
                pts = 0;
            }
            else
            {
                if (eof)
                {
                    pts = -1;
                }
                else
                {
                    pts = (int)info.presentationTimeUs;
                }
                // The clamp applies when correction is on and a previous value exists. With a last
                // value of 40000 and a new pts of 40600 (a gap of 600 > 500), 40000 is returned.
                if (mNeedCorrectPts == true &&
                    mLastPtsMs != 0) {
                    if ((pts-mLastPtsMs) > 500)  {
                        pts = mLastPtsMs;
                    }
                }
                // The clamped value is what gets stored, so after a clamp the reference does not
                // advance.
                if (pts != 0 && pts != -1)
                    mLastPtsMs = pts;
            }
        } catch (Exception ex) {
            Log.e(TAG, "exception catched at addSample: " + ex.getMessage());
            return -1;
        }
        return pts;
    }

    /**
     * Set by createByCodecName when a puma/puma_debug file exists on external storage; nothing
     * here resets it.
     */
    static boolean log_flag = false;

    private static void log(String msg) {
        if (log_flag == true)
            Log.d(TAG, msg);
    }

    private static void writeFileToSD(byte[] data){
        String sdStatus = Environment.getExternalStorageState();
        if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }
        try {

            File dir = new File("/mnt/sdcard/updatestream/");
            File file = new File("/mnt/sdcard/updatestream/" + "file" + ".data");

            if(!dir.exists()){
                Log.d("TestFile", "Create the path:" + "/mnt/sdcard/updatestream/");
                dir.mkdir();
            }
            if(!file.exists()){
                Log.d("TestFile", "Create the file:" + "file" + ".data");
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        }catch(Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }

    /**
     * Passing null while a surface is held closes the decoder first. The stored surface takes
     * effect at the next ConfigureMediaCodec.
     */
    public static synchronized void setSurface(Surface s) {
        if ( (s == null) && (mSurface != null)) {
            Log.d(TAG, "setSurface Close s="+s);
            Close();
        }
        mSurface = s;
    }

    public static synchronized boolean createByCodecName(String codecName) {
        boolean ret = true;

        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/puma/puma_debug");
            if (file.exists()) {
                Log.v("CLog", "puma_debug on sdcard detected");
                log_flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    	try {
            // codecName goes to createDecoderByType, so it is a MIME type such as video/avc rather
            // than a codec component name.
            decoder = MediaCodec.createDecoderByType(codecName);
        } catch (Exception ex) {
            Log.e(TAG, "exception catched at createDecoderByType: " + ex.getMessage());
            ret = false; 
        }
        return ret;
    }
}
