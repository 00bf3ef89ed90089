/*
 * Keeps a single shared list of DLNA media renderers found through DlnaControlPoint. Library
 * callbacks (deviceAdded, deviceRemoved, deviceSearchResponseReceived) turn each device into a
 * Handler message, so onDeviceAdded and onDeviceRemoved update the parallel deviceNames and
 * devices lists on the handler's thread and then notify the DeviceListCallback. startSearch starts
 * the control point on a background thread through SearchRunnable and schedules SearchTimeoutTask,
 * which calls stopSearch after 15 seconds. Callers then use findDevice or selectDevice by friendly
 * name.
 */
package com.valsaro.base.player.dlna;

import android.os.Handler;
import android.os.Message;

import com.valsaro.base.log.LogManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.device.USN;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;

/**
 * cast 设备列表管理  开始搜索设备，处理搜索过程中发现的设备，提供设备和设备名称列表
 */
public class DeviceSearcher implements DeviceChangeListener, SearchResponseListener {
    
    private static DeviceSearcher instance;
    
    /**
     * Set by startSearch only when a search is not already running; stopSearch sets it back to
     * null.
     */
    private DeviceListCallback listener = null;
    
    /**
     * Index-aligned with devices. A friendly name is added at most once, so a second renderer with
     * the same name is not listed.
     */
    private List<String> deviceNames =  new ArrayList<String>();
    private List<Device> devices = new ArrayList<Device>();
    
    /**
     * Read and written both by callers and by the Timer thread, since SearchTimeoutTask calls
     * stopSearch.
     */
    private volatile boolean searching;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so list updates run on that thread.
     */
    private final Handler handler = new DeviceHandler(this);

    private TimerTask timerTask;
    /**
     * Package-visible so SearchTimeoutTask can cancel it after the timeout.
     */
    Timer timer;
    
    /**
     * 单列，提供给外部的调用
     */
    public static DeviceSearcher getInstance() {
        if (instance == null) {
            instance = new DeviceSearcher();
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private DeviceSearcher() {
        //在创建的时候先口人回调
        controlPoint.addSearchResponseListener(this);
        // Field initializers run before this constructor body, so controlPoint, declared further
        // down, is already assigned here.
        controlPoint.addDeviceChangeListener(this);
    }
    
    /**
     * 设备可用，更新设备列表
     * @param device
     */
    void onDeviceAdded(Device device) {
    	String type = device.getDeviceType();
        // Only devices whose type string contains "MediaRenderer" and whose friendly name is new
        // are stored.
        if(type.contains("MediaRenderer") && !deviceNames.contains(device.getFriendlyName())) {
        	deviceNames.add(device.getFriendlyName());
        	devices.add(device);
        	LogManager.d( "deviceAdded => add to devices " + type);
        }
        
        // Notifies whenever any device is known, even when this call added nothing, for example
        // when a known renderer is announced again.
        if(deviceNames.size() > 0) {
            notifyListener();
        }
    }
    
    /**
     * 设备下线， 更新设备列表
     * @param device
     */
    void onDeviceRemoved(Device device) {
    	
        // Names are matched by friendly name, while the Device object is removed from devices with
        // equals.
        if (deviceNames.contains(device.getFriendlyName())) {
        	deviceNames.remove(device.getFriendlyName());
        	devices.remove(device);
        	if(deviceNames.isEmpty()) {
        	    // Reports the now-empty list when the last device leaves; while devices remain,
        	    // the check below reports them instead.
        	    notifyListener();
        	}
        }
        
        if(deviceNames.size() > 0) {
            notifyListener();
        }
    }
    
    /**
     * 重新启动计时器
     */
    private void startTimeoutTimer() {
        timer = new Timer();
        timerTask = new SearchTimeoutTask(this);
        // Fires once, 15 * 1000 ms = 15 s after the search starts; a new Timer is created for each
        // search.
        timer.schedule(timerTask, 15 * 1000);
    }
    
    

    /**
     * 设备列表变更，通知外部监听器
     */
    private void notifyListener() {
        if(listener != null) {
            // Passes the live deviceNames list itself, so the callback sees later changes to it
            // too.
            listener.onDeviceListChanged(deviceNames);
        }
    }
    
    /**
     * 按名称查找设备对象
     */
    public Device findDevice(String deviceName) {
    	// Linear scan that returns the first device whose friendly name equals deviceName, or
    	// null; deviceName must not be null.
    	Device device = null;
    	for(Device temp: devices) {
        	if(deviceName.equals(temp.getFriendlyName())) {
        		device = temp;
        		break;
        	}
        }
        return device;
    }
    
    
    /**
     * 开始搜索设备
     */
    public List<String> startSearch(DeviceListCallback listener) {
        // While a search is running, further calls start nothing and keep the earlier listener.
        // Every call returns the live name list, so already-known devices are available at once.
        if (!searching) {
            searching = true;
            this.listener = listener;
            
            new Thread( new SearchRunnable(this) ).start();
            startTimeoutTimer();// 15s后搜索超时
        }
        return deviceNames;
    }
    
    
    /**
     * 停止搜索设备
     */
    public void stopSearch() {
        if (searching) {
            try {
                // Any exception from stopping is printed and swallowed, and the flag is still
                // cleared.
                controlPoint.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            searching = false;
        }
        // Cleared even when no search was running. The lists are kept, so a later startSearch
        // returns previously found names.
        listener = null;
    }
    
    
    public void selectDevice(String deviceName) {
        Device device = findDevice(deviceName);
        if(device != null) {
        	// Selection is delegated to the control point; an unknown name is only logged.
        	controlPoint.selectDevice(device);
        } else {
            LogManager.d( "can't find device");
        }
    }
    
    DlnaControlPoint controlPoint = DlnaControlPoint.getInstance();
    
    @Override
    public void deviceAdded(Device device) {
        LogManager.d("dlna", "&& deviceAdded => friendName : " + device.getFriendlyName());
        if(device != null) {
            // Posted with what 1 so that DeviceHandler calls onDeviceAdded on the handler's
            // thread.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = device;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void deviceRemoved(Device device) {
        LogManager.d("dlna", "&& deviceRemoved => friendName : " + device.getFriendlyName());
        if(device != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = device;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
        try {
        	LogManager.d( "dlna", "deviceSearchResponseReceived => add to devices " + ssdpPacket.getNT());
        	// Exceptions while building the device are logged and do not stop later search
        	// responses.
        	Device device = getDeviceFromPacket(ssdpPacket);
        	if(device != null) {
	            LogManager.d( "dlna", "&&&&&&&& deviceSearchResponseReceived => add to devices : " + device.getFriendlyName());
	            Message msg = handler.obtainMessage();
	            msg.what = 1;
	            msg.obj = device;
	            handler.sendMessage(msg);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
            LogManager.e("deviceSearchResponseReceived :: ERROR => " + e.getMessage());
        } 
        LogManager.d( "notify listener " + deviceNames.size() + " deviceSearchResponseReceived*******************" + ssdpPacket.getUSN());
    }
    
    /**
     * 根据ssdpPacket类型描述生成Device对象
     */
    private Device getDeviceFromPacket(SSDPPacket ssdpPacket) {
    	// Only root-device packets yield a device. If the control point already knows the UDN
    	// taken from the USN, that device gets the new packet. Otherwise the description XML is
    	// fetched from the LOCATION URL and parsed, and a malformed URL or a parse error is logged
    	// and gives null.
    	Device dev = null;

		if (ssdpPacket.isRootDevice() == true) {
			String usn = ssdpPacket.getUSN();
			String udn = USN.getUDN(usn);
			Device foundDev = controlPoint.getDevice(udn);
			if (foundDev != null) {
				foundDev.setSSDPPacket(ssdpPacket);
				dev = foundDev;
			} 
			else {
				String location = ssdpPacket.getLocation();
				try {
					URL locationUrl = new URL(location);
					org.cybergarage.xml.Parser parser = UPnP.getXMLParser();
					Node rootNode = parser.parse(locationUrl);
					Device rootDev = createDevice(rootNode);
					if (rootDev != null) {
						rootDev.setSSDPPacket(ssdpPacket);
						dev = rootDev;
					}
				} catch (MalformedURLException e) {
					Debug.warning(ssdpPacket.toString());
					Debug.warning(e);
				} catch (ParserException e) {
					Debug.warning(ssdpPacket.toString());
					Debug.warning(e);
				}
			}
		}
		return dev;
    }
    
	/**
	 * Returns null unless the root node exists and has a child element named Device.ELEM_NAME.
	 */
	private Device createDevice(Node rootNode) {
		Device dev = null;

		if (rootNode != null) {
			Node devNode = rootNode.getNode(Device.ELEM_NAME);
			if (devNode != null) {
				dev = new Device(rootNode, devNode);
			}
		}
		return dev;
	}

}
