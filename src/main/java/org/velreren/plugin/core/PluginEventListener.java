/*
 * Callback that receives a success flag, package name and numeric code for plugin package events.
 */
package org.velreren.plugin.core;

public interface PluginEventListener {
    void onPackageEvent(boolean state ,String packageName ,int code);
}
