/*
 * Five constants naming player cores, from the system core to the simplified large core.
 */
package org.teldetix.video.playback3;

public enum CoreType {
   /**系统内核*/
   SYSTEM_CORE, 
   /**奇艺播放器内核*/
   QIYI_CORE, 
   CONSTRUCTION_CORE, 
   /**大core*/
   BIGPLAY_CORE, 
   /**精简版大core*/
   BIGPLAY_SIMPLIFIED_CORE;


}
