/*
 * Empty interface; the system video view only stores an instance of it.
 */
package com.valsaro.base.widget;

public interface MediaController2 {
}
