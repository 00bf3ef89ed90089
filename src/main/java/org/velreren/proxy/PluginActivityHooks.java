/*
 * Owner type that every static hook call in the generated activity bytecode references.
 */
package org.velreren.proxy;

public class PluginActivityHooks {
}
