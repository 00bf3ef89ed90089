/*
 * Fixed two-way mapping between Definition values and integer codes, filled once in the static
 * block.
 */
package com.valsaro.base.utils;

import com.valsaro.base.adplayer.Definition;

public class QualityCodeMap {
	
	private static  BiMap<Definition, Integer> qualityCodes = new BiMap<Definition, Integer>();
	static {
		qualityCodes.put(Definition.FLUENCY, 1);
		qualityCodes.put(Definition.HIGH, 2);
		qualityCodes.put(Definition.SUPER, 4);
		qualityCodes.put(Definition.ORIGINAL, 8);
		qualityCodes.put(Definition.UNCERTAINTY, 0);
	}

	
	
	public static int toCode(final Definition q) {
		// Unboxes the stored Integer, so a Definition not in the map throws NullPointerException.
		return qualityCodes.get(q);
	}
	
	public static  Definition fromCode(final int code){
		// Returns null for a code that is not in the map, for example 3.
		return qualityCodes.getKey(code);
	}
}
