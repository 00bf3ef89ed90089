package org.velreren.pluginnew.service;

/**
 * Stand-in for the plugin framework's record of a running plugin service (the framework itself is
 * not available); PluginFiles only keeps these records by plugin package.
 */
public class PluginServiceWrapper {
}
