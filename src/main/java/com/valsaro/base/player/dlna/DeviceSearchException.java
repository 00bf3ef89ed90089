/*
 * Checked exception type for device search failures; it declares no fields or constructors.
 */
package com.valsaro.base.player.dlna;

public class DeviceSearchException extends Exception {
    
}
