/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.velreren.android.corejar.h;

class Placeholder {
}
