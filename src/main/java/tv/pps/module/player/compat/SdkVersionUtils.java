/*
 * True on Android API level 16 (Jelly Bean) or newer.
 */
package tv.pps.module.player.compat;

public class SdkVersionUtils {
    public static boolean isJellyBeanOrLater() {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN);
    }
}
