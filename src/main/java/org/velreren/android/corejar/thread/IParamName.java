package org.velreren.android.corejar.thread;

/**
 * Marks a class that builds request parameters; each such class names its parameters itself.
 */
public interface IParamName {
}
