/*
 * Runs on the handler's thread after a successful album load, closing the getAlbumBack timer and
 * then running the callback's listener.
 */
package org.teldetix.video.album;

import org.velreren.basecore.utils.TimeRecorder2;

class PostBackTask
  implements Runnable
{
  final AlbumCallback owner;
  
  PostBackTask(AlbumCallback callback)
  {
    owner = callback;
  }
  
  @Override
  public void run() {
    TimeRecorder2.onTaskEnd(owner.context, "getAlbumBack", "dev_ref_stat");
    owner.listener.execute();
  }
}
