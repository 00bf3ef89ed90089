/*
 * Empty class with no fields, constructors or methods beyond those of Object.
 */
package org.teldetix.video.playback;

public class PlayerStub {
}
