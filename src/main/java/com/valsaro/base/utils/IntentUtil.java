/*
 * Compares two Intents with filterEquals and then by their extras. They are equal only if neither
 * has extras, or both have the same key set with equal values, where null matches only null.
 * Values are compared with equals, so arrays match only when they are the same object. intent1
 * must not be null.
 */
package com.valsaro.base.utils;

import android.content.Intent;

import java.util.Iterator;

public class IntentUtil {

	public static boolean areIntentsEqual(Intent intent1, Intent intent2) {
		if (intent1.filterEquals(intent2)) {
			if (intent1.getExtras() != null && intent2.getExtras() != null) {
				// Equal sizes plus the first loop's containment check already give identical key
				// sets; the second loop repeats the check from the other side.
				if (intent1.getExtras().keySet().size() == intent2.getExtras()
						.keySet().size()) {
					for (final String extraKey : intent1.getExtras().keySet()) {
						if (intent2.getExtras().containsKey(extraKey)) {
							if (intent1.getExtras().get(extraKey) == null
									? intent2.getExtras().get(extraKey) != null
									: !intent1.getExtras().get(extraKey)
									.equals(intent2.getExtras().get(extraKey))) {
								return false;
							}
						} else {
							return false;
						}
					}

					for (final String extraKey : intent2.getExtras().keySet()) {
						if (intent1.getExtras().containsKey(extraKey)) {
							if (intent2.getExtras().get(extraKey) == null
									? intent1.getExtras().get(extraKey) != null
									: !intent2.getExtras().get(extraKey)
									.equals(intent1.getExtras().get(extraKey))) {
								return false;
							}
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			} else {
				// One side with an extras Bundle and the other with none makes them unequal, even
				// if that Bundle is empty.
				if (!(intent1.getExtras() == null && intent2.getExtras() == null)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

}
