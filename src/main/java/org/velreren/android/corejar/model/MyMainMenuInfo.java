/*
 * Serializable container of menu items, held as a flat list plus a map from an integer key to item
 * lists.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MyMainMenuInfo implements Serializable
{
    public ArrayList<MyMainMenuObject> myMainMenuGroup = new ArrayList<MyMainMenuObject>();

    public HashMap<Integer,ArrayList<MyMainMenuObject>> myMainMenuGroupInfo = new HashMap<Integer, ArrayList<MyMainMenuObject>>();
}
