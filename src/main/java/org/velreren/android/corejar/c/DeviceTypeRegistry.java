/*
 * Fixed table of device types keyed by numeric id, built once when the class is first loaded. Each
 * constant pairs an id with a display label, and several ids share one label, so a label alone
 * does not identify a single id. The static block copies every constant into deviceTypesById under
 * its own typeId, which gives lookup from id to type. A get for an id that was never put returns
 * null, so callers must handle unknown ids themselves.
 */
package org.velreren.android.corejar.c;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypeRegistry
{
    public static final DeviceType pcType11 = new DeviceType(11, "电脑");
    public static final DeviceType pcType12 = new DeviceType(12, "电脑");
    public static final DeviceType padType21 = new DeviceType(21, "平板电脑");
    public static final DeviceType padType22 = new DeviceType(22, "平板电脑");
    public static final DeviceType phoneType31 = new DeviceType(31, "手机");
    public static final DeviceType phoneType222 = new DeviceType(222, "手机");
    public static final DeviceType tvType51 = new DeviceType(51, "电视");
    public static final DeviceType phoneType32 = new DeviceType(32, "手机");
    public static final DeviceType tvType52 = new DeviceType(52, "电视");
    public static final DeviceType xboxOneType61 = new DeviceType(61, "Xbox One");
    public static final DeviceType xboxOneType62 = new DeviceType(62, "Xbox One");
    public static final DeviceType padType211 = new DeviceType(211, "平板电脑");
    public static final DeviceType padType212 = new DeviceType(212, "平板电脑");
    public static final DeviceType padType214 = new DeviceType(214, "平板电脑");
    public static final DeviceType phoneType221 = new DeviceType(221, "手机");
    public static final DeviceType phoneType224 = new DeviceType(224, "手机");

    /**
     * The map is declared after the constants and filled by the static block below it. Static
     * initialisers run in textual order, so every constant already exists when put is called;
     * moving this block above the constants would store nulls.
     */
    public static Map<Integer, DeviceType> deviceTypesById = new HashMap<Integer, DeviceType>();

    static {
        // Keys are taken from each constant's typeId rather than written as literals, so an id and
        // its map key cannot drift apart. All sixteen ids are distinct, so no put overwrites an
        // earlier entry.
        deviceTypesById.put(pcType11.typeId, pcType11);
        deviceTypesById.put(pcType12.typeId, pcType12);
        
        deviceTypesById.put(padType21.typeId, padType21);
        deviceTypesById.put(padType22.typeId, padType22);
        
        deviceTypesById.put(phoneType31.typeId, phoneType31);
        
        deviceTypesById.put(phoneType222.typeId, phoneType222);
        
        deviceTypesById.put(tvType51.typeId, tvType51);
        deviceTypesById.put(phoneType32.typeId, phoneType32);
        deviceTypesById.put(tvType52.typeId, tvType52);
        deviceTypesById.put(xboxOneType61.typeId, xboxOneType61);
        deviceTypesById.put(xboxOneType62.typeId, xboxOneType62);
        
        deviceTypesById.put(padType211.typeId, padType211);
        deviceTypesById.put(padType212.typeId, padType212);
        deviceTypesById.put(padType214.typeId, padType214);
        
        deviceTypesById.put(phoneType221.typeId, phoneType221);
        deviceTypesById.put(phoneType224.typeId, phoneType224);
    }
}
