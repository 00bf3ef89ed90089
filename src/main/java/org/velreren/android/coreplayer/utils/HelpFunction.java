/*
 * Decides whether this device may play TS streams and at which tier, using the SDK level, NEON
 * support, RAM size and CPU clock, where the last two come from a native cpu-detect library.
 * loadLibs picks the NEON or VFP build of that library through CpuUtils and records success; each
 * native-backed getter calls it first and returns 0 when it fails. getISPlayTS stores the chosen
 * tier in the static type field as a side effect, and getTSType and getTSTypeFormat read that
 * field back. One partner platform and one device key raise the RAM and clock values before they
 * are tested.
 */
package org.velreren.android.coreplayer.utils;

import android.util.Log;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.h.PlayerSettings;

public class HelpFunction {
	private static final String TAG = "HelpFunction";
	private static boolean sLoaded = false;
	/**
	 * Last clock estimate, where 0 means unknown; jniCpuClock uses -1 to mean the native clock has
	 * not been read yet.
	 */
	private static int guessCpuClock = 0;	
	private static int jniCpuClock = -1;
	private final static int MIN_RAM = 256 * 1024;
	
	/**
	 * These flag values join into the strings used below: 0x80, 0x04, 0x08 and 0x10 are 128, 4, 8
	 * and 16, so getHWDecodeTypeUseNative returns "128,4,8,16".
	 */
	public static final int TS_1_1_MTS = 0x10;
	public static final int TS_600KTS = 0x08;
	public static final int TS_300KTS = 0x04;
	public static final int TS_180_KTS = 0x80;
	public static final int NOT_SUPPORT_TS = -1;
	
	/**
	 * Holds NOT_SUPPORT_TS or a tier of 180, 300, 600 or 1100, never the flag constants, and keeps
	 * its previous value whenever getISPlayTS returns false.
	 */
	private static int type = NOT_SUPPORT_TS;
	
	public HelpFunction() throws Exception
	{
        Log.d(TAG, "HelpFunction load cpu detect lib ");
		
        // Throws when the native library cannot be loaded, so a created instance guarantees that
        // loadLibs has succeeded.
        boolean status = loadLibs();
        if (!status)
            throw new Exception("Couldn't load native libs!!");
     
	}

	private static int getCPUClock() {
		boolean readJniStatus = loadLibs();
		
		if (!readJniStatus)
		{
			
			return 0;
		}
		
		if (jniCpuClock == -1)
		{
			jniCpuClock = HelpFunction.getCpuClock();
		}
		
		return jniCpuClock;
	}
	
	public native static int checkIsNeon();
	public native static int decectCpuClock();
	public native static int decectCpuClockNeon();
	public native static int getCpuClock();
	public native static int getRamSize();
	
	/**
	 * 获取使用底层接口检测到的硬解码类型
	 */
	public static String getHWDecodeTypeUseNative(){
		if(!QYVideoLib.isSupportHWDecodeUseNative){
			return "-1";
		}
		return new StringBuilder().append(TS_180_KTS).append(",").append(TS_300KTS).append(",").append(TS_600KTS).append(",").append(TS_1_1_MTS).toString();
	}
	
	public static boolean getISPlayTS() {
		int ver = android.os.Build.VERSION.SDK_INT;
		Log.d(TAG, "SDK Version" +ver);

		// Both SDK level 8 or higher and NEON are required; otherwise the method returns false
		// without touching type.
		if (ver >= 8 && CpuUtils.isNeonSupported()) {
			int CPUClock = 0;
			try {
				CPUClock = guessCpuClock();
			} catch (Exception e) {
				CPUClock = 0;
			}
			int ram = getRamSizeS();

			Log.d(TAG, "CPUClock= " + CPUClock + " guesscpu=" + guessCpuClock + " RAM=" + ram);

			if (ram <= MIN_RAM) {
				Log.d(TAG, "play mp4 due to ram size is low");
				return false;
			}

			// A clock of exactly 1,000,000 passes this check but falls to the final else branch,
			// giving tier 180; 1,100,000 gives 300, and 1,300,000 gives 600.
			if (CPUClock >= 1000 * 1000) {
				// type is the highest playable TS tier: 180, 300, 600 or 1100
				if(CPUClock > 1000*1000 && CPUClock < 1200*1000){
					type = 300;
				}
				else if(CPUClock >= 1200*1000 && CPUClock < 1400*1000){
					type = 600;
				}
				else if(CPUClock >= 1400*1000){
					type = 1100;
				}
				else {
					type = 180;
				}
				return true;
			}

		} else {
			Log.d(TAG, "play mp4 due to Android version" +ver);
		}

		return false;
	}
	
	public static int getRamSizeS()
	{
		int ram = innerGetRamSizeS();
		// For one partner platform, a reading below MIN_RAM becomes 512*1024, so the RAM check in
		// getISPlayTS passes, including when the library failed and 0 was read.
		if(ram < MIN_RAM && "GPhone_trd_botaivehi".equals(QYVideoLib.getThirdPartnerPlatform())){
			ram = 512*1024;
		}
		return ram;
	}
	
	public static int getTSType() {
		try {
			loadLibs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Its boolean result is ignored; it is called only for its side effect of updating type.
		getISPlayTS();
		return type;
	}
	
	public static String getTSTypeFormat() {
		String TS_TYPE = "-1";
		// Maps each tier to its flag list, so 600 gives "128,4,8"; any other value keeps "-1".
		switch (getTSType()) {
		case NOT_SUPPORT_TS:
			TS_TYPE = "-1";
			break;
		case 180:
			TS_TYPE = "128";
			break;
		case 300:
			TS_TYPE = "128,4";
			break;
			
		case 600:
			TS_TYPE = "128,4,8";
			break;
		case 1100:
			TS_TYPE = "128,4,8,16";
			break;
		}
		return TS_TYPE;
	}
	
	public static int guessCpuClock()
	{
		int readCpuClock = innerGuessCpuClock();
		// For one partner, readings below 1.2 GHz become 1,200,000, which means tier 600, and the
		// method returns early, so the device-key rule below does not apply; that rule lifts
		// readings to 1,400,000, which means tier 1100.
		if(readCpuClock < 1200*1000 && PlayerSettings.getInstance().isThirdPartner("GPhone_trd_botaivehi")){
			readCpuClock = 1200*1000;
			return readCpuClock;
		}
		if (readCpuClock < 1400*1000 && PlayerSettings.getInstance().isMkeyPhone("10416202d1d6ac3373165cb150b72c6e")) {
			readCpuClock = 1400*1000;
		}
		return readCpuClock;
	}
	
	private static int innerGetRamSizeS()
	{
		int read = 0;
		boolean status = loadLibs();
		if(!status)
		{
			return read;
		}
		read = getRamSize();
		return read;
	}
	
	
	private static int innerGuessCpuClock()
	{
		try {
			boolean status = loadLibs();
			if(!status)
			{
				guessCpuClock = 0;
				return guessCpuClock;
			}
			int cpuClock = 0;
			// A positive native clock always wins; the NEON benchmark runs only when no earlier
			// estimate exists.
			cpuClock = getCpuClock();		
			if(cpuClock > 0)
			{
				guessCpuClock = cpuClock;
			}
			else
			{
				if (guessCpuClock == 0) {
					if (CpuUtils.isNeonSupported()) {
						cpuClock = decectCpuClockNeon();
						// Benchmark results of 140 or less become 1,100,000, results strictly
						// between 140 and 250 become 1,000,000, and anything else leaves the
						// estimate at 0.
						if (cpuClock <= 140) {
							guessCpuClock = 1100000;
						} else {
							if (cpuClock < 250 && cpuClock > 140) {
								guessCpuClock = 1000000;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			guessCpuClock = 0;
		}

		return guessCpuClock;
	}
	
	private static boolean loadLibs() 
	{
		boolean rc = true;

		if (!sLoaded) 
		{
			// Set to true here when no library was loaded, either on the x86 path or after a link
			// error; sLoaded then stays false and the next call tries again.
			boolean hasNeon = false;
			
	        try 
	        {
                Log.d(TAG, "load cpu detect lib " + CpuUtils.isNeonSupported());
	        	
                if (CpuUtils.isNeonSupported()) 
                {
                    // QYVideoLib.s_globalContext must already be set, because only
                    // UnsatisfiedLinkError is caught around this load.
                    System.load(QYVideoLib.s_globalContext.getApplicationContext().getApplicationInfo().nativeLibraryDir + File.separator + "libcpudetect-v7a.so");
                    
                } 
                else if (CpuUtils.isVfpSupported())
                {           
                	System.load(QYVideoLib.s_globalContext.getApplicationContext().getApplicationInfo().nativeLibraryDir + File.separator + "libcpudetect.so");                
                }
                else
                {
                	Log.d(TAG, "possible X86 arch!");
                	hasNeon = true;
                }
                 
	        } 
	        catch (UnsatisfiedLinkError e) 
	        {
	        	hasNeon = true;
	        	Log.d(TAG, "Couldn't load lib: " + e.getMessage());
	        }
	        
	        if (!hasNeon)
	        {
	        	sLoaded = true;
			}
	        rc = sLoaded;
		}

		return rc;
	}
	
}
