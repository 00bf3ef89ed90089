/*
 * Decides whether hardware video decoding can be used by combining a CPU feature check with a
 * capability value read from a decoder class loaded at runtime. The capability is computed once
 * and kept in a static field, so later calls reuse it.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Build;

import com.media.ffmpeg.MediaDecoder;

import dalvik.system.DexClassLoader;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.CpuUtils;

public class HardWareDecodeInfos
{
    // android系统版本大于等于4.1
    private static final int ANDROID_OS_API_LEVEL_HW_LIMIT = 16;
    // 硬解码需要的最低规格值
    private static final int HIGH_PROFILE_VALUE = 16;
    /**
     * -1 means not yet computed; a failed lookup stores 0, which is then cached and not retried.
     */
    private static int decodeProfile = -1;
    
    // Native方法判断手机硬件是否支持硬解码
    public static boolean isSupportHWDecodeUseNative(Context context) 
    {
        // Either NEON or VFP support is required, and the cached capability must reach
        // HIGH_PROFILE_VALUE.
        if (CpuUtils.isNeonSupported() || CpuUtils.isVfpSupported())
        {
            if (getProfileUseNative(context) >= HIGH_PROFILE_VALUE)
            {
                return true;
            }
        }
        return false;
    }

    private static int getProfileUseNative(Context context) 
    {
        if (decodeProfile == -1) 
        {
            decodeProfile = getProfile(context);
        }
        return decodeProfile;
    }

    private static synchronized int getProfile(Context context) 
    {
        int capbility = 0;
        // 系统大于等于4.1才使用硬解
        if (StringUtils.toInt(Build.VERSION.SDK, 10) >= ANDROID_OS_API_LEVEL_HW_LIMIT)
        {
            DexClassLoader cl;

            // 初始化classLoader
            File dexInternalStoragePath = new File(context.getDir("dex",
                        Context.MODE_PRIVATE), "hardwaredecode.jar");
            File optimizedDexOutputPath = context.getDir("outdex",
                        Context.MODE_PRIVATE);
            // The app's class loader is the parent, so the MediaDecoder type in the cast below
            // resolves to the app's own interface.
            cl = new DexClassLoader(dexInternalStoragePath.getAbsolutePath(),
                    optimizedDexOutputPath.getAbsolutePath(), null,
                    context.getClassLoader()); 

            // Any failure to load or create the class leaves the capability at 0, which fails the
            // support check.
            try 
            {
                Class<?> myClass;
                myClass = cl.loadClass("org.velreren.android.hardwaredecode.MediaHardwareDecoder");
                DebugLog.log("HardWareDecodeInfos", myClass.toString());
                MediaDecoder hardwareDecoder = (MediaDecoder) myClass.newInstance();
                capbility = hardwareDecoder.getCapbility();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }            
        }
        return capbility;
    }


}
