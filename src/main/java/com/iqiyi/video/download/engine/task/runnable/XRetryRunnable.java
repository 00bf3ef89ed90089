package com.iqiyi.video.download.engine.task.runnable;

/**
 * Runnable抽象接口类，泛型T为执行过程中需要的参数
 * 当为{@link #getRetryCount}返回值-1表示无限次，否则表示为一个有限的重试次数
 * 此对象需从{@link #onPreExecute(Object)}开始初始化，并进入执行状态，直到{@link #onRepeatExecute(Object)}返回true，或被取消。
 * 当返回true时，将进入执行后逻辑，此时视为执行成功，剩余执行次数（如果有）将被忽略执行。
 *
 */
public interface XRetryRunnable<T> extends XCancelableRunnable {

  /**
   * getRetryCount returns long, and this int widens to -1L when compared. The runners clamp
   * negative intervals from getRetryInterval to zero, and call onPostExecute both on success and
   * when finite retries run out.
   */
  int INFINITE_RETRY = -1;

  /**
   * 获取保存此对象的Bean
   */
  T getBean();

  /**
   * 获取当前已重试的次数
   * @return {@link #INFINITE_RETRY}表示无限次
   */
  long getRetryCount();

  /**
   * 获得本次重试的时间间隔
   *
   * @param retryCount
   * @return 毫秒
   */
  long getRetryInterval(long retryCount);

  /**
   * called when the runnable has been cancelled during run();
   *
   * @param bean
   */
  void onCancelled(T bean);

  /**
   * 当执行成功或者有限重试次数用完会调用此方法
   *
   * @param bean
   */
  void onPostExecute(T bean);

  /**
   * called before onRepeatExecute(T)
   *
   * @param bean
   * @return true if start with success, else call onPreExecuteError (or onCancelled if cancelled).
   */
  boolean onPreExecute(T bean);

  /**
   * call when onPreExecute(T) return false;
   *
   * @param bean
   */
  void onPreExecuteError(T bean);

  /**
   * 重复执行的实际逻辑方法，返回true视为执行成功，返回false将在间隔后重试。
   *
   * @param bean
   * @return true if it is success
   */
  boolean onRepeatExecute(T bean);
}
