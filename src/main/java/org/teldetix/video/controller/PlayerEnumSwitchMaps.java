/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package org.teldetix.video.controller;

class PlayerEnumSwitchMaps {
}
