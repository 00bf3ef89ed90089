/*
 * Slides views in or out along one edge using TranslateAnimation objects built once in a static
 * block and shared by every caller. Offsets are RELATIVE_TO_SELF fractions, so 1 or -1 means one
 * full width or height away from the laid-out position and 0 means that position. Each make method
 * starts the matching shared animation on the given view. The overloads that take a duration write
 * it into the shared object, where it stays until something resets it. makeBottomTransit chains
 * two animations through a one-shot listener.
 */
package com.oppo.video.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimationHelper {

    /**
     * Each field is one instance reused for every view, so a duration set through one call remains
     * on it for all later uses.
     */
    private static Animation sTopInAnimation;
    private static Animation sTopOutAnimation;
    
    private static Animation sBottomInAnimation;
    private static Animation sBottomOutAnimation;
    private static Animation sBottomInTransit;
    private static Animation sBottomOutTransit;
    
    private static Animation sLeftInAnimation;
    private static Animation sLetftOutAnimation;
    
    private static Animation sRightInAnimation;
    private static Animation sRightOutAnimation;

    static {
        
        // Arguments come in pairs as fromX, toX, fromY, toY; here Y goes from -1 to 0, so the view
        // starts one full height above its place and slides down into it.
        sTopInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        sTopOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        
        sBottomInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        sBottomOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        
        // Half-height transit: the out animation moves the view down by 0.5 of its height and the
        // in animation brings it back from there, each over 220 ms.
        sBottomInTransit = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        
        sBottomOutTransit = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        
        sLeftInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        sLetftOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        
        sRightInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        sRightOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
 
        sTopInAnimation.setDuration(200);
        sTopOutAnimation.setDuration(200);
        
        sBottomInAnimation.setDuration(200);
        sBottomOutAnimation.setDuration(200);

        sBottomInTransit.setDuration(220);
        sBottomOutTransit.setDuration(220);
        
        sLeftInAnimation.setDuration(240);
        sLetftOutAnimation.setDuration(240);
        
        sRightInAnimation.setDuration(200);
        sRightOutAnimation.setDuration(200);
        
    }


    /**
     * Runs at whatever duration the shared instance holds, which is 200 ms from the static block
     * since no method here changes it.
     */
    public static void makeTopIn(View v) {
        v.startAnimation(sTopInAnimation);
    }
    
    public static void makeTopOut(View v) {
        v.startAnimation(sTopOutAnimation);
    }
    
    
    public static void makeBottomIn(View v) {
    	// Restores 200 ms because the two-argument overload may have left another value on the
    	// shared instance.
    	sBottomInAnimation.setDuration(200);
        v.startAnimation(sBottomInAnimation);
    }
    
    /**
     * The given duration persists on the shared instance; only a later makeBottomIn(v) resets it.
     */
    public static void makeBottomIn(View v,long mills) {
    	sBottomInAnimation.setDuration(mills);
        v.startAnimation(sBottomInAnimation);
    }
    
    public static void makeBottomOut(View v) {
    	sBottomOutAnimation.setDuration(200);
    	v.startAnimation(sBottomOutAnimation);
    }

    public static void makeBottomOut(View v,long mills) {
    	sBottomOutAnimation.setDuration(mills);
    	v.startAnimation(sBottomOutAnimation);
    }

    /**
     * The out-transit runs first, and when it ends the listener starts the in-transit on the same
     * view, taking 440 ms in total.
     */
    public static void makeBottomTransit(final View v) {
    	sBottomOutTransit.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) {
    		}

    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}

    		@Override
    		public void onAnimationEnd(Animation animation) {
    			// Clears itself first so it fires only once per call, and the in-transit, which
    			// has no listener, ends the chain.
    			sBottomOutTransit.setAnimationListener(null);
    			v.startAnimation(sBottomInTransit);
    		}
    	});
    	v.startAnimation(sBottomOutTransit);
    }
    
    
    public static void makeLeftIn(View v) {
    	// Resets to 240 ms, matching the static block, in case makeLeftIn(v, mills) changed it.
    	sLeftInAnimation.setDuration(240);
        v.startAnimation(sLeftInAnimation);
    }
    
    public static void makeLeftIn(View v,long mills) {
    	sLeftInAnimation.setDuration(mills);
        v.startAnimation(sLeftInAnimation);
    }

    
    
    /**
     * Runs for the 240 ms set in the static block; no method here changes this instance's
     * duration.
     */
    public static void makeLetftOut(View v) {
    	v.startAnimation(sLetftOutAnimation);
    }
    
    
    /**
     * Starts one full width to the right (fromX 1) and ends in place over 200 ms; makeRightOut
     * makes the reverse move.
     */
    public static void makeRightIn(View v) {
        v.startAnimation(sRightInAnimation);
    }
    
    public static void makeRightOut(View v) {
        v.startAnimation(sRightOutAnimation);
    }
    
}
