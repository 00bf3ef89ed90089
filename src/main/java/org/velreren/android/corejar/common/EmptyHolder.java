package org.velreren.android.corejar.common;

/**
 * 一个空实现
 */
public class EmptyHolder {
	
        
}
