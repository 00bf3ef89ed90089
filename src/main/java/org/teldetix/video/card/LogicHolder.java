/*
 * Holds the eagerly built PlayerLogic singleton that PlayerLogic.getInstance returns.
 */
package org.teldetix.video.card;

class LogicHolder {
	static PlayerLogic instance = new PlayerLogic();
}
