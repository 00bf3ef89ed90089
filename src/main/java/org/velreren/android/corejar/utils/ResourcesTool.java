package org.velreren.android.corejar.utils;

/** The corejar name of the resource lookup by name: {@link org.velreren.basecore.utils.ResourcesTool}. */
public class ResourcesTool extends org.velreren.basecore.utils.ResourcesTool {
}
