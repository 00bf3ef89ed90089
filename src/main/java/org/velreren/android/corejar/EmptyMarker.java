/*
 * Declares a package-private class with no members and no behavior.
 */
package org.velreren.android.corejar;

class EmptyMarker {
}
