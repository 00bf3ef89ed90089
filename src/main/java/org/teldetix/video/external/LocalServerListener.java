package org.teldetix.video.external;

import tv.pps.jnimodule.localserver.EmsServer.OnEmsErrorListener;
import tv.pps.jnimodule.localserver.EmsServer.OnEmsEventListener;
import tv.pps.jnimodule.localserver.EmsServer.OnLocalSvEventListener;

/**
 * 外部使用接口，用来监听内核行为，定义了EMS和LocalServer的错误监听，相关事件监听
 */
public interface LocalServerListener extends OnEmsErrorListener,
OnEmsEventListener,
OnLocalSvEventListener {

}
