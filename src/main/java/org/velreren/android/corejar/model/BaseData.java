package org.velreren.android.corejar.model;

/**
 * Contract for data objects that expose a String identifier through getID.
 */
public interface BaseData {
	public String getID();
}
