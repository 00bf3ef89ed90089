/*
 * Map that looks up in both directions, using two hash maps that put keeps in step; iteration
 * walks key-to-value entries only.
 */
package com.valsaro.base.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BiMap<K, V> implements Iterable<Map.Entry<K, V>> {
	private final HashMap<K, V> keyToValue = new HashMap<K, V>();
	private final HashMap<V, K> valueToKey = new HashMap<V, K>();

	public K getKey(final V v) {
		return valueToKey.get(v);
	}

	public void put(final K k, final V v) {
		final V old = keyToValue.put(k, v);
		// Drops the reverse entry for the replaced value, so getKey no longer finds it.
		if (old != null) {
			valueToKey.remove(old);
		}
		valueToKey.put(v, k);
	}

	public V get(final K k) {
		return keyToValue.get(k);
	}

	@Override
	public Iterator<java.util.Map.Entry<K, V>> iterator() {
		return keyToValue.entrySet().iterator();
	}

}
