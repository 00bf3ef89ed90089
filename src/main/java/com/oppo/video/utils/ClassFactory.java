/*
 * Resolves an interface class to an implementation class name and builds an instance of it by
 * reflection. createInstance accepts only interfaces registered in the static map;
 * getOpIfClassName first asks an optional factory class, whose method is looked up by name and
 * cached, and falls back to the map's default name. getInstanceHelper then picks the first public
 * constructor whose parameter types accept the given arguments, counting boxed values as matches
 * for primitive parameters. Any failure ends in createInstance throwing a RuntimeException instead
 * of returning null.
 */
package com.oppo.video.utils;

import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ClassFactory {
    private static final String TAG = "VideoClassFactory";
    private static final boolean DEBUG_GETINSTANCE = true;
    private static final boolean DEBUG_PERFORMANCE = true;
    private static final String mOPFactoryName = "com.oppo.video.utils.VideoClassFactory";

    private static Method mOpGetIfClassName = null;
    private static boolean mOpChecked = false;
    /**
     * Interface to default implementation class name; also the gate for which interfaces
     * createInstance will serve.
     */
    private static Map<Class, String> opInterfaceMap = new HashMap<Class, String>();
    /**
     * Primitive type to wrapper class, since arguments passed through Object... arrive boxed and
     * isAssignableFrom alone would reject them.
     */
    private static Map<Class, Class> primitiveMap;

    static {
        opInterfaceMap.put(IOmaSettingHelper.class, "com.oppo.video.utils.DefaultOmaSettingHelper");
        primitiveMap = new HashMap<Class, Class>();
        primitiveMap.put(boolean.class, Boolean.class);
        primitiveMap.put(byte.class, Byte.class);
        primitiveMap.put(char.class, Character.class);
        primitiveMap.put(short.class, Short.class);
        primitiveMap.put(int.class, Integer.class);
        primitiveMap.put(long.class, Long.class);
        primitiveMap.put(float.class, Float.class);
        primitiveMap.put(double.class, Double.class);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<?> interfaceC, Object... args) {
        if (DEBUG_PERFORMANCE) {
            MyLog.d(TAG, "createInstance(): Begin = " + SystemClock.uptimeMillis());
        }

        Object o = null;
        if (DEBUG_GETINSTANCE)
            MyLog.d(TAG, "create Instance with :  " + interfaceC);

        if (opInterfaceMap.containsKey(interfaceC)) {
            String ifClassName = getOpIfClassName(interfaceC);
            if (DEBUG_GETINSTANCE)
                MyLog.d(TAG, "create Instance from operator library :  " + ifClassName);
            // For this interface the result is the return value of a static getWebUrl(String,
            // String, String) on the resolved class, not a new instance; args must be "getWebUrl"
            // followed by three strings.
            if (interfaceC == IPatterns.class) {
                try {
                    Class<?> ifObj = Class.forName(ifClassName);
                    if (ifObj != null && args.length > 0 && args[0].equals("getWebUrl")) {
                        Method mSingleMethod = ifObj.getMethod("getWebUrl",
                                new Class[]{String.class, String.class, String.class});
                        if (mSingleMethod != null) {
                            o = mSingleMethod.invoke(null, args[1], args[2], args[3]);
                        }
                    }
                } catch (Exception e) {
                    MyLog.w(TAG, "createInstance:got exception for " + ifClassName);
                    e.printStackTrace();
                }
            } else {
                o = getInstanceHelper(ifClassName, args);
            }
        }

        if (DEBUG_PERFORMANCE) {
            MyLog.d(TAG, "createInstance(): End = " + SystemClock.uptimeMillis());
        }
        // Unregistered interfaces, failed lookups and exceptions all leave o null and end here.
        if (o == null) {
            MyLog.d(TAG, "null object during finding :  " + interfaceC);
            throw new RuntimeException();
        }

        return (T) o;
    }

    public static Object getInstanceHelper(String interfaceCName, Object[] args) {
        if (interfaceCName == null) {
            MyLog.e(TAG, "Interface full class name is null");
            return null;
        }

        Object o = null;
        try {
            Class<?> clazz = Class.forName(interfaceCName);

            // Check if there is no arguments
            if (args.length == 0) {
                // With no arguments only a public no-arg constructor is tried.
                return clazz.getConstructor().newInstance();
            }

            // Iterate on constructor list
            Constructor<?>[] constructors = clazz.getConstructors();
            // getConstructors lists public constructors only; the first in the returned order that
            // matches wins.
            for (int i = 0; i < constructors.length; i++) {
                Constructor<?> constructor = constructors[i];
                while (true) {
                    Class<?>[] parameters = constructor.getParameterTypes();

                    // Parameter size not the same, get next constructor
                    if (parameters.length != args.length) {
                        break;
                    }

                    // Try all parameters on the current constructor
                    boolean parameterMatch = true;
                    for (int j = 0; j < parameters.length; j++) {
                        Class<?> paramClass = parameters[j];
                        // Arguments must be non-null: a null element throws here, the catch below
                        // logs it and null is returned.
                        Class<?> argClass = args[j].getClass();

                        MyLog.d(TAG, "getInstanceHelper: paramType=" + paramClass + ", actualType=" + argClass);

                        // Example: for a constructor (int, String) and args (5, "x"), int is not
                        // assignable from Integer, but it is primitive and maps to Integer, so the
                        // first parameter matches; String accepts "x".
                        if (!paramClass.isAssignableFrom(argClass)
                                && !(paramClass.isPrimitive() && primitiveMap.get(paramClass).equals(argClass))) {
                            MyLog.d(TAG, "Parameter not matched, skip");
                            parameterMatch = false;
                            break;
                        }

                        MyLog.d(TAG, "Parameter matched");
                    }

                    if (parameterMatch) {
                        MyLog.d(TAG, "Constructor matched");
                        return constructor.newInstance(args);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including a throwing constructor, is logged by exception
            // class name only and yields null.
            MyLog.w(TAG, "Exception: " + e.getClass().getName());
        }

        return o;
    }

    /**
     * Invoke OP library to get interface class name.
     */
    private static String getOpIfClassName(Class<?> interfaceC) {
        String ifClassName = null;

        // The factory method is looked up only while it is still unresolved; if the factory class
        // is absent, the lookup repeats on every call.
        if (null == mOpGetIfClassName) {
            try {
                // Use current ClassLoader to load the operator lib rather than
                // system ClassLoader.
                Class<?> sOPFactoryClass = Class.forName(mOPFactoryName);
                mOpGetIfClassName = sOPFactoryClass.getMethod("getOpIfClassName",
                        new Class[]{Class.class});
            } catch (ClassNotFoundException e) {
                MyLog.w(TAG, "OP not exist!, Get obj from default class");
            } catch (NoSuchMethodException e) {
                MyLog.w(TAG, "Not Such Method Exception: " + e.getClass().getName());
            }
        }

        if (mOpGetIfClassName != null) {
            try {
                ifClassName = (String) mOpGetIfClassName.invoke(null, interfaceC);
            } catch (IllegalAccessException e) {
                MyLog.w(TAG, "IllegalAccessException Exception: " + e.getClass().getName());
            } catch (InvocationTargetException e) {
                MyLog.w(TAG, "InvocationTargetException Exception: " + e.getClass().getName());
            }
        }

        // A factory that is missing, fails, or returns null leaves the default name from the map.
        if (ifClassName == null) {
            ifClassName = opInterfaceMap.get(interfaceC);
        }

        return ifClassName;
    }
}
