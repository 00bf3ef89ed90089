/*
 * Public class with an empty body; it defines no constants or methods.
 */
package com.valsaro.base.adplayer;

public class MediaConstants {
}
