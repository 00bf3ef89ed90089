/*
 * Callback reporting failure or success, each with the F4vCRc object concerned.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.video.download.crc.F4vCRc;

public abstract interface F4vDownloadTask$SectionRunnable$IDownloadCRCAndVerifyCallBack
{
  public abstract void onFail(F4vCRc crc);

  public abstract void onSuccess(F4vCRc crc);
}
