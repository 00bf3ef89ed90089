/*
 * Mutable pair of a numeric device type id and its display label.
 */
package org.velreren.android.corejar.c;

public class DeviceType
{
    public int typeId;
    public String label;

    public DeviceType(int typeId, String label)
    {
        this.typeId = typeId;
        this.label = label;
    }
}
