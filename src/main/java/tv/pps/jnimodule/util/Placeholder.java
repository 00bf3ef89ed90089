/*
 * Package-private empty class with no fields or methods.
 */
package tv.pps.jnimodule.util;

class Placeholder {
}
