package com.valsaro.base.utils;

import java.io.Serializable;

/**
 * Marker interface for serializable classes.
 */
public interface Persistable extends Serializable {

}
