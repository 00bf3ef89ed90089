/*
 * Declares an empty package-private class with no members.
 */
package com.valsaro.base.adplayer;

class EmptyHolder {
}
