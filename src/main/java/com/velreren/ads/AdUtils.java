/*
 * Declares an empty package-private class with no members.
 */
package com.velreren.ads;

class AdUtils {}
