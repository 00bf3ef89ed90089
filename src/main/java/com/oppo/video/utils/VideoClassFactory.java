/*
 * Resolves an interface class to an implementation class name and instantiates it by reflection.
 * createInstance proceeds only for interfaces present in opInterfaceMap. getOpIfClassName first
 * tries a getOpIfClassName(Class) method found reflectively on the class named by mOPFactoryName,
 * and falls back to the map entry when that gives null. IPatterns requests invoke a static method
 * named by the first argument, while other interfaces go through getInstanceHelper, which picks a
 * public constructor matching the arguments; any failure ends in a RuntimeException from
 * createInstance.
 */
package com.oppo.video.utils;

import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class VideoClassFactory {
    private static final String mOPFactoryName = "com.oppo.video.utils.VideoClassFactory";
    /**
     * Cached once found; while it stays null, the reflective lookup is repeated on every
     * getOpIfClassName call.
     */
    private static Method mOpGetIfClassName = null;
    private static boolean mOpChecked = false;

    private static final String TAG = "VideoClassFactory";
    private static final boolean DEBUG_GETINSTANCE = true;
    private static final boolean DEBUG_PERFORMANCE = true;

    /**
     * Default implementation names keyed by interface. It also gates createInstance: an interface
     * without an entry always ends in an exception.
     */
    private static Map<Class, String> opInterfaceMap = new HashMap<Class, String>();
    static {
        opInterfaceMap.put(IOmaSettingHelper.class,
                "com.oppo.video.utils.DefaultOmaSettingHelper");
    }

    /**
     * Get interface class name which support by operator library
     *
     * @param interfaceClass
     *            The interface name which you want to get
     * @return null - The interface name which you want to get is not exist. The
     *         class name - The interface class name which have been implement
     *         by operator library
     *
     */
    private static String getOpIfClassName(Class<?> interfaceClass) {
        String ifClassName = null;
        // Class.forName and getMethod look for a public method taking one Class parameter. Either
        // failure is logged and leaves the cache null, so the map is used instead.
        if (mOpGetIfClassName == null) {
            try {
                Class<?> opFactoryClass = Class.forName(mOPFactoryName);
                mOpGetIfClassName = opFactoryClass.getMethod(
                        "getOpIfClassName",
                        new Class[] {
                            Class.class
                        });
            } catch (ClassNotFoundException e) {
                MyLog.w(TAG, "OP not exist!, Get obj from default class");
            } catch (NoSuchMethodException e) {
                MyLog.w(TAG, "Not Such Method Exception: "
                        + e.getClass().getName());
            }
        }

        if (mOpGetIfClassName != null) {
            try {
                // Invoked with a null receiver, so the method must be static. An exception thrown
                // inside it is logged, and the map entry is used instead.
                ifClassName = (String) mOpGetIfClassName.invoke(null,
                        new Object[] {
                            interfaceClass
                        });
            } catch (IllegalAccessException e) {
                MyLog.w(TAG, "IllegalAccessException Exception: "
                        + e.getClass().getName());
            } catch (InvocationTargetException e) {
                MyLog.w(TAG, "InvocationTargetException Exception: "
                        + e.getClass().getName());
            }
        }

        // A null returned by the operator method also falls back to the map.
        if (ifClassName == null) {
            ifClassName = opInterfaceMap.get(interfaceClass);
        }
        return ifClassName;

    }
    
    /**
     * The result is an unchecked cast to the caller's T, so a type mismatch surfaces as a
     * ClassCastException at the call site. The method never returns null; a null result throws
     * after the timing log.
     */
    public static <T> T createInstance(Class<?> clazz, Object... args) {
        if (DEBUG_PERFORMANCE) {
            MyLog.d(TAG, "createInstance(): Begin = " + SystemClock.uptimeMillis());
        }

        T instance = null;
        MyLog.d(TAG, "create Instance with :  " + clazz);
        if (opInterfaceMap.containsKey(clazz)) {
            String operatorClassName = getOpIfClassName(clazz);
            MyLog.d(TAG,
                    "create Instance from operator library :  "
                            + operatorClassName);
            if (clazz == IPatterns.class) {
                try {
                    Class<?> opStringClazz = Class.forName(operatorClassName);
                    Method method = null;
                    if (opStringClazz != null) {
                        // Only the GET_WEBURL request is handled. For example, (GET_WEBURL, a, b,
                        // c) invokes the static getWebUrl(a, b, c), and its return value becomes
                        // the instance. Fewer than four arguments raise an exception that is
                        // logged, leaving the instance null.
                        if(args.length > 0 && args[0].equals(IPatterns.GET_WEBURL))
                        {
                            method = opStringClazz.getMethod(IPatterns.GET_WEBURL, 
                                    String.class, 
                                    String.class, 
                                    String.class);
                            if(method != null)
                            {
                                instance = (T) method.invoke(null, args[1], args[2], args[3]);
                            }
                        }
                    }
                } catch (Exception e) {
                    MyLog.w(TAG, "createInstance:got exception for " + operatorClassName);
                    e.printStackTrace();
                }
            } else {
                instance = (T) getInstanceHelper(operatorClassName, args);
            }
        }

        if (DEBUG_PERFORMANCE) {
            MyLog.d(TAG, "createInstance(): End = " + SystemClock.uptimeMillis());
        }

        // Reached for an interface missing from opInterfaceMap, a null class name, no matching
        // constructor, or any reflective exception.
        if (null == instance) {
            MyLog.d(TAG, "null object during finding :  " + clazz);
            throw new RuntimeException();
        }
        return instance;
    }

    /**
     * Returns null rather than throwing when className is null, the class cannot be loaded, or no
     * public constructor fits. A zero-length args array goes straight to the public no-arg
     * constructor.
     */
    public static Object getInstanceHelper(String className, Object[] args) {
        Object instance = null;
        if (className == null) {
            MyLog.e(TAG, "Interface full class name is null");
        } else {
            try {
                Class<?> clazz = Class.forName(className);
                if (args.length == 0) {
                    return clazz.getConstructor(new Class[] {})
                            .newInstance(new Object[] {});
                }
                // Constructors are tried in getConstructors() order, and the first one whose
                // parameter count and every parameter type accept the arguments wins.
                Constructor<?>[] ctors = clazz.getConstructors();
                for (int i = 0; i < ctors.length; i++) {
                    Constructor<?> ctor = ctors[i];
                    Class<?>[] paramTypes = ctor.getParameterTypes();
                    if (paramTypes.length != args.length) {
                        continue;
                    }
                    boolean matched = true;
                    for (int j = 0; j < paramTypes.length; j++) {
                        Class<?> paramType = paramTypes[j];
                        // A null argument makes getClass() throw, and the outer catch turns that
                        // into a null result.
                        Class<?> actualType = args[j].getClass();
                        MyLog.d(TAG, "getInstanceHelper: paramType=" + paramType + ", actualType="
                                + actualType);
                        // Boxed arguments match primitive parameters through primitiveMap: an
                        // Integer fits an int parameter, whereas
                        // int.class.isAssignableFrom(Integer.class) alone is false. Widening does
                        // not match, so an Integer argument does not fit a long parameter.
                        if (paramType.isAssignableFrom(actualType) || (paramType.isPrimitive() && primitiveMap.get(paramType).equals(actualType))) {
                            MyLog.d(TAG, "Parameter matched");
                        } else {
                            MyLog.d(TAG, "Parameter not matched, skip");
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        MyLog.d(TAG, "Constructor matched");
                        // newInstance unboxes wrapper arguments for primitive parameters.
                        return ctor.newInstance(args);
                    }
                }
            } catch (Exception e) {
                if (DEBUG_GETINSTANCE) {
                    MyLog.w(TAG, "Exception: " + e.getClass().getName());
                }
            }
        }
        return instance;
    }
    
    /**
     * Maps each primitive class to its wrapper for the parameter check above. It is filled in a
     * static block during class initialization, before any method of the class runs.
     */
    private static Map<Class,Class> primitiveMap = new HashMap<Class,Class>();
    
    static {
        primitiveMap.put(boolean.class, Boolean.class);
        primitiveMap.put(byte.class, Byte.class);
        primitiveMap.put(char.class, Character.class);
        primitiveMap.put(short.class, Short.class);
        primitiveMap.put(int.class, Integer.class);
        primitiveMap.put(long.class, Long.class);
        primitiveMap.put(float.class, Float.class);
        primitiveMap.put(double.class, Double.class);
    }

}
