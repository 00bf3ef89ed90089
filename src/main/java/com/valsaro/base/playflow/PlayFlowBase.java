/*
 * Package-private empty class with no fields or methods.
 */
package com.valsaro.base.playflow;

class PlayFlowBase {
}
