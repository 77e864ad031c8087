/*
 * Reflection helpers that let the OAID code call SDK classes that may be absent at run time.
 * forName and the run helpers report failure as null instead of throwing, so callers test for
 * null. runInstanceMethod and runStaticMethod both delegate the method lookup and the call to
 * runMethod.
 */
package com.prilanor.flutter_android_msa;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    static private final String TAG = "TenjinReflection";

    // checks for class availability
    static public Class forName(String className) {
        Class<?> clazz = null;
        try {
            // Catching Throwable also turns linkage errors, such as a class whose dependencies are
            // missing, into null, which makes this a presence test.
            clazz = Class.forName(className);
        }
        catch (Throwable e) {
            return null;
        }
        return clazz;
    }

    static public Object newInstance(String className) {
        Object instance=null;
        try {
            // Needs a public no-argument constructor; each of the three caught failures is printed
            // and gives null.
            instance=Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instance;
    }

    static public Object runInstanceMethod(Object theInstance, String methodName, Class[] parameterTypes, Object... parameters) throws Exception{

        if (null == theInstance) {
            return null;
        }
        if (null == methodName) {
            return null;
        }

        Object retVal = null;
        try {
            // Looks the method up on the instance's runtime class. The four listed reflection
            // failures give null without logging; other exceptions are logged and also give null.
            retVal = runMethod(theInstance.getClass(), methodName, theInstance, parameterTypes, parameters);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e) {
            Log.e(TAG, "Error running instance method " + methodName + " on " + theInstance.toString() + " : " + e.getLocalizedMessage());
        }

        return retVal;
    }

    static private Object runMethod(Class rootClass, String methodName, Object theInstance, Class[] parameterTypes, Object... parameters) throws Exception{

        if (null == rootClass) {
            return null;
        }
        if (null == methodName) {
            return null;
        }

        Method method = null;
        // getMethod finds only public methods, inherited ones included, and throws
        // NoSuchMethodException rather than returning null. A null parameterTypes array counts as
        // no parameters.
        method = rootClass.getMethod(methodName, parameterTypes);

        if (null == method)
            return null;
        // theInstance is null for static calls. An exception thrown by the target method arrives
        // wrapped in InvocationTargetException.
        return  method.invoke(theInstance, parameters);
    }

    static public Object runStaticMethod(String className, String methodName, Class[] parameterTypes, Object... parameters) throws Exception {
        Object retVal = null;

        try {
            // Every failure, including an exception thrown inside the invoked method, is logged
            // and becomes a null result, so callers rarely see an exception.
            retVal = runMethod(Class.forName(className), methodName, null, parameterTypes, parameters);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error running static method " + methodName + " on " + className + " : " + e.getLocalizedMessage());
        }

        return retVal;
    }
}
