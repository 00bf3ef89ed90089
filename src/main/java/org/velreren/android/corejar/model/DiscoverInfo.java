/*
 * Serializable container of discover entries: a flat list, and a map from an integer key to entry
 * lists, both created empty.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverInfo implements Serializable {
    public ArrayList<DiscoverObject> discoverGroup = new ArrayList();
    public HashMap<Integer, ArrayList<DiscoverObject>> discoverGroupInfo = new HashMap();

    public DiscoverInfo() {
    }
}
