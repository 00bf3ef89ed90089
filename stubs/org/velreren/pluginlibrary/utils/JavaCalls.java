package org.velreren.pluginlibrary.utils;

import java.lang.reflect.Method;

/**
 * Stand-in for the plugin library's reflection helper (the plugin library itself is not
 * available): calls a method, hidden ones included, by name and argument count on the object's
 * class or one of its superclasses. Returns null when the call fails.
 */
public class JavaCalls {

	public static Object callMethod(Object target, String methodName, Object... args) {
		Object[] params = args == null ? new Object[0] : args;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(methodName) && m.getParameterTypes().length == params.length) {
					try {
						m.setAccessible(true);
						return m.invoke(target, params);
					} catch (Exception e) {
						return null;
					}
				}
			}
		}
		return null;
	}
}
