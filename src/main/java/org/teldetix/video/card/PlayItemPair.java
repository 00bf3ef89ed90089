/*
 * Plain mutable holder pairing a payload object with a card panel listener.
 */
package org.teldetix.video.card;

public class PlayItemPair {
	Object payload;
	CardPanelListener info;
}
