/*
 * Decides whether the app runs in phone or pad mode, applies that choice to the video library's
 * client and platform types and to the local player's device type, and saves it in shared
 * preferences. setCurrentClientStyle handles a chosen style by calling clientType, which first
 * sets screenSize, then calls setClientType, which in turn calls setVVClentType, and mirrors the
 * result in client_type. In automatic mode the choice rests on the computed screen diagonal
 * together with the stored type.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.coreplayer.utils.DeviceType;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

public class ClientTypeMethod
{

	public static final float pad_7_inch_range_min = 6.7f;

	/**
	 * Upper bound in inches used by clientTypeIsPhone; a diagonal of 7.3 or more is treated as
	 * pad.
	 */
	public static final float pad_7_inch_range_max = 7.3f;

	/**
	 * Holds 1 or 2 after a forced phone or pad style, or the measured diagonal in inches after
	 * automatic detection.
	 */
	public static float screenSize = 0;

	public static final int CLIENT_TYPE_PHONE = 1;

	public static final int CLIENT_TYPE_PAD = 2;

	public static final int CLIENT_TYPE_PAD_PHONE = 3;

	public static final int CLIENT_TYPE_ERROR = 4;

	/** 是否由参数控制phone,pad，false-本地设置*/
	public static boolean isServicePrameControl = true;

	public static Constants.CLIENT_TYPE client_type = Constants.CLIENT_TYPE.BASE_LINE_PHONE;

	/**
	 * Forced phone or pad applies the style now and turns parameter control off; PAD_PHONE only
	 * turns it back on without reapplying; ERROR and unknown values change nothing. In the pad
	 * case the phone value written first is replaced when clientType stores the pad type.
	 */
	public static void setCurrentClientStyle(Context mContext, int clientStyle)
	{
		switch (clientStyle)
		{
			case CLIENT_TYPE_PHONE:
				SharedPreferencesFactory.setClientType(mContext, CLIENT_TYPE_PHONE);
				ClientTypeMethod.clientType(mContext, CLIENT_TYPE_PHONE);
				isServicePrameControl = false;
				break;
			case CLIENT_TYPE_PAD:
				SharedPreferencesFactory.setClientType(mContext, CLIENT_TYPE_PHONE);
				ClientTypeMethod.clientType(mContext, CLIENT_TYPE_PAD);
				isServicePrameControl = false;
				break;
			case CLIENT_TYPE_PAD_PHONE:
				isServicePrameControl = true;
				break;
			case CLIENT_TYPE_ERROR:
				break;
		}

	}

	/**
	 * 开始操作phone，pad
	 */
	public static void clientType(Context mContext, int clientStyle)
	{
		DebugLog.log("padPhoneChange", "查看ClientTypeMethod  " + "clientType() " + "clientStyle= " + clientStyle);

		int currentPhoneOrpad = 0;

		switch (clientStyle)
		{
			case CLIENT_TYPE_PHONE:
				setScreenSize(mContext, CLIENT_TYPE_PHONE);

				setClientType(mContext, CLIENT_TYPE_PHONE, Constants.CLIENT_TYPE.BASE_LINE_PHONE);

				client_type = Constants.CLIENT_TYPE.BASE_LINE_PHONE;
				break;
			case CLIENT_TYPE_PAD:
				setScreenSize(mContext, CLIENT_TYPE_PAD);

				setClientType(mContext, CLIENT_TYPE_PAD, Constants.CLIENT_TYPE.BASE_LINE_PAD);

				client_type = Constants.CLIENT_TYPE.BASE_LINE_PAD;
				break;
			case CLIENT_TYPE_PAD_PHONE:
				/** 判断分辨率 */
				setScreenSize(mContext, CLIENT_TYPE_PAD_PHONE);// 当前自动适配处理
				// Phone is picked only when the diagonal is under 7.3 and the stored type is
				// phone, so once pad is stored it stays pad. A 4.59-inch screen with phone stored
				// gives phone; a 10-inch screen gives pad and stores it.
				if (clientTypeIsPhone(mContext))
				{
					setClientType(mContext, CLIENT_TYPE_PHONE, Constants.CLIENT_TYPE.BASE_LINE_PHONE);
					client_type = Constants.CLIENT_TYPE.BASE_LINE_PHONE;
				}
				else
				{
					setClientType(mContext, CLIENT_TYPE_PAD, Constants.CLIENT_TYPE.BASE_LINE_PAD);
					client_type = Constants.CLIENT_TYPE.BASE_LINE_PAD;
				}

				break;
			case CLIENT_TYPE_ERROR:// 不切换
				currentPhoneOrpad = SharedPreferencesFactory.getClientType(mContext, CLIENT_TYPE_PHONE);
				// Keeps the stored type, phone when none is stored, but sets screenSize to the pad
				// marker 2 either way.
				setScreenSize(mContext, CLIENT_TYPE_PAD);
				setClientType(mContext, currentPhoneOrpad, currentPhoneOrpad == CLIENT_TYPE_PHONE ? Constants.CLIENT_TYPE.BASE_LINE_PHONE : Constants.CLIENT_TYPE.BASE_LINE_PAD);
				client_type = currentPhoneOrpad == CLIENT_TYPE_PHONE ? Constants.CLIENT_TYPE.BASE_LINE_PHONE : Constants.CLIENT_TYPE.BASE_LINE_PAD;
				break;
		}
	}

	/**
	 * 设置客户端类型及平台类型
	 */
	public static void setClientType(Context mContext, int phoneOrpad, Constants.CLIENT_TYPE mClientType)
	{
		QYVedioLib.getInstance().setClientType(mClientType);
		setVVClentType(phoneOrpad);
		SharedPreferencesFactory.setClientType(mContext, phoneOrpad);
	}

	/**
	 * Reads screenSize as last set, so it reflects the real screen only after automatic detection;
	 * the markers 1 and 2 are both under the 7.3 bound.
	 */
	public static boolean clientTypeIsPhone(Context mContext)
	{
		return (getScreenSize() < pad_7_inch_range_max && SharedPreferencesFactory.getClientType(mContext, CLIENT_TYPE_PHONE) == CLIENT_TYPE_PHONE);
	}

	/**
	 * Any value other than phone, including 3 or 4, selects the pad platform for both libraries.
	 */
	private static void setVVClentType(int clientStyle)
	{
		if (clientStyle == CLIENT_TYPE_PHONE)
		{
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPHONE);
			LocalPlayerLib.getInstance().setLocalPlayerPlatformType(DeviceType.GPHONE);
		}
		else
		{
			QYVedioLib.getInstance().setPlatformType(Constants.PLATFORM_TYPE.GPAD);
			LocalPlayerLib.getInstance().setLocalPlayerPlatformType(DeviceType.GPAD);
		}
	}

	public static void setScreenSize(Context mContext, int typeCastingClient)
	{
		// Style values other than the three handled here leave screenSize unchanged.
		switch (typeCastingClient)
		{
			case CLIENT_TYPE_PHONE:
				screenSize = 1;
				break;
			case CLIENT_TYPE_PAD:
				screenSize = 2;
				break;
			case CLIENT_TYPE_PAD_PHONE:
				DisplayMetrics dm = new DisplayMetrics();
				dm = mContext.getResources().getDisplayMetrics();
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				int w_screen = dm.widthPixels;
				int h_screen = dm.heightPixels;
				int dens = dm.densityDpi;
				// Diagonal pixels divided by dots per inch gives inches, rounded to two places;
				// the US locale keeps a dot separator so Float.valueOf can parse the text.
				// Example: 1080x1920 at 480 dpi gives sqrt(4852800) ≈ 2202.9 pixels, 4.589 inches,
				// stored as 4.59.
				float screenInches = Float.valueOf(df.format(Math.sqrt((w_screen * w_screen + h_screen * h_screen)) / dens));
				screenSize = screenInches;
				break;
		}
		DebugLog.log("padPhoneChange", "查看ClientTypeMethod  " + "setScreenSize() " + "typeCastingClient= " + typeCastingClient);
		DebugLog.log("padPhoneChange", "查看ClientTypeMethod  " + "setScreenSize() " + "screenSize= " + screenSize);

	}

	public static float getScreenSize()
	{
		return screenSize;
	}

}
