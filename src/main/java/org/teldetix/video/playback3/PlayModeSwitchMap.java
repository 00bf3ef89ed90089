/*
 * Maps LayoutMode ordinals to case numbers, with Base as 1 and Square as 2. Any slot that is not
 * set stays 0.
 */
package org.teldetix.video.playback3;

class PlayModeSwitchMap {
   static final int[] $SwitchMap$org$iqiyi$video$playback3$LayoutMode = new int[LayoutMode.values().length];

   static {
      try {
         $SwitchMap$org$iqiyi$video$playback3$LayoutMode[LayoutMode.Base.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$org$iqiyi$video$playback3$LayoutMode[LayoutMode.Square.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
