/*
 * Reflective helper bound to one class, looked up by name or taken from an object, and optionally
 * to one instance of it. Constructors, fields and methods are searched first among declared
 * members of the class and each superclass, then among public members of the class's own
 * interfaces, and each found member is made accessible. The instance is set by newInstance, wrap
 * or the object constructor; methods that call assertInstance refuse to run before that, while
 * getField, setField, invokeUnchecked, invokeNoArgsUnchecked and invokeStatic work on whatever
 * target holds, including null for static members.
 */
package com.example.platform_profile.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflect.ParamPair;

/**
 * 通过反射 操作未开放或开放的方法，字段等
 */
public class Reflector {
    /**
     * Shared empty type array used to look up no-argument methods.
     */
    private static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
    /* 目标类的类名*/
    private final String className;
    /* 类加载器*/
    private final ClassLoader classLoader;
    /*实例化的目标类*/
    private Object target;
    /*目标类对应的Class类型*/
    private Class<?> type;

    public Reflector(String className) {
        // Uses the current thread's context class loader.
        this(className, Thread.currentThread().getContextClassLoader());
    }

    public Reflector(String className, ClassLoader classLoader) {
        this.className = className;
        this.classLoader = classLoader;
        // Class.forName with true runs the class's static initializers; on failure the error is
        // only printed and type is left null.
        try {
            //加载目标类对应的Class类型，目标类的类名
            this.type = Class.forName(className, true, classLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the given object as target at once, so instance calls work without newInstance.
     */
    public Reflector(Object target) {
        this.target = target;
        this.type = target.getClass();
        this.className = type.getCanonicalName();
        this.classLoader = type.getClassLoader();
    }

    /**
     * Guards the checked methods; target is set only by newInstance, wrap or the object
     * constructor.
     */
    private void assertInstance() {
        if (target == null)
            throw new IllegalStateException("please call newInstance() first.");
    }

    /**
     * 寻找构造方法
     */
    private Constructor findConstructor(Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Holds the last lookup failure so it can be rethrown after the whole superclass chain has
        // been tried.
        NoSuchMethodException exception = null;
        Class c = type;
        while (c != null) {
            try {
                Constructor declaredConstructor = c.getDeclaredConstructor(parameterTypes);
                if (!declaredConstructor.isAccessible()) declaredConstructor.setAccessible(true);
                return declaredConstructor;
            } catch (NoSuchMethodException e) {
                exception = e;
                c = c.getSuperclass();
            }
        }
        if (exception == null)
            type.getDeclaredConstructor(parameterTypes);
        throw exception;
    }

    /**
     * Returns null when nothing matches; interface lookup covers only type's directly declared
     * interfaces, and if several declare the field the last one in the array wins.
     */
    private Field findField(String fieldName) {
        Class c = type;
        while (c != null) {
            //尝试从当前类中获取 fieldName字段
            try {
                Field field = c.getDeclaredField(fieldName);
                //字段不可访问时，取消权限检查
                if (!field.isAccessible()) field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                //若没找到，则遍历该类的父类继续寻找
                c = c.getSuperclass();
            }
        }
        //都找不到，在接口中查找 public字段
        Field field = null;
        // Interface fields are public constants, so getField is used here instead of
        // getDeclaredField.
        Class<?>[] interfaces = type.getInterfaces();
        for (Class<?> anInterface : interfaces) {
            try {
                field = anInterface.getField(fieldName);
            } catch (NoSuchFieldException e) {
            }
        }
        return field;
    }

    /**
     * 寻找方法，method
     */
    private Method findMethod(String name, Class<?>... parameterTypes) {
        // Same search order as findField; returns null when no class or direct interface declares
        // a matching method.
        Class c = type;
        while (c != null) {
            try {
                Method declaredMethod = c.getDeclaredMethod(name, parameterTypes);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        Method method = null;
        Class<?>[] interfaces = type.getInterfaces();
        for (Class<?> anInterface : interfaces) {
            try {
                method = anInterface.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
            }
        }
        return method;
    }

    /**
     * Maps boxed values to primitive classes so a call such as invoke("setCount", 5) looks up
     * setCount(int) rather than setCount(Integer); Short and all other types keep their own class,
     * and a null value has no class to read, so callers must pass non-null arguments.
     */
    private static Class<?> primitiveTypeOf(Object object) {
        return (object instanceof Boolean) ? Boolean.TYPE :
                (object instanceof Integer) ? Integer.TYPE :
                        (object instanceof Byte) ? Byte.TYPE :
                                (object instanceof Character) ? Character.TYPE :
                                        (object instanceof Long) ? Long.TYPE :
                                                (object instanceof Float) ? Float.TYPE :
                                                        (object instanceof Double) ? Double.TYPE :
                                                                object.getClass();
    }

    /**
     * Builds the exact parameter-type array used for method lookup, one entry per argument in
     * order.
     */
    private Class<?>[] argTypes(Object... parameters) {
        Class<?>[] classes = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            classes[i] = primitiveTypeOf(parameters[i]);
        }
        return classes;
    }

    /**
     * 根据传值，获取对应对象
     */
    @SuppressWarnings("unchecked")
    public final <T> T getField(String fieldName) throws IllegalAccessException {
        // No instance check here, so a static field can be read before any target is set.
        Field field = findField(fieldName);
        T t = null;
        if (field != null) {
            if (!field.isAccessible()) field.setAccessible(true);
            t = (T) field.get(target);
        }
        return t;
    }

    /**
     * Rebinds this reflector to another instance, accepting subclasses of type as well.
     */
    public final Reflector wrap(Object target) {
        if (type.isInstance(target)) {
            this.target = target;
            return this;
        } else {
            throw new IllegalArgumentException("传入的实例类型是" + target.getClass().getName() + ", 但是需求类型为" + className);
        }
    }

    /**
     * Same as getField but throws IllegalStateException when no target has been set.
     */
    public final <T> T getFieldChecked(String fieldName) throws IllegalAccessException {
        assertInstance();
        Field field = findField(fieldName);
        T t = null;
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            t = (T) field.get(target);
        }
        return t;
    }

    /**
     * Returns the bound instance, which is null until one has been set.
     */
    public Object getInstance() {
        return target;
    }

    /**
     * Null or empty args invoke the method with no arguments. The parameterTypes must still match
     * exactly.
     */
    public <T> T invokeWithArgs(String name, Class<?>[] parameterTypes, Object[] args)
            throws InvocationTargetException, IllegalAccessException {
        assertInstance();
        Method method = findMethod(name, parameterTypes);
        if (args == null || args.length == 0) {
            return (T) method.invoke(target);
        } else {
            return (T) method.invoke(target, args);
        }
    }

    /**
     * Parameter types are inferred from the argument values through argTypes, so lookup needs
     * exact runtime types, with boxed numbers treated as primitives.
     */
    @SuppressWarnings("unchecked")
    public final <T> T invoke(String name, Object... parameters)
            throws InvocationTargetException, IllegalAccessException {
        assertInstance();
        Method method = findMethod(name, argTypes(parameters));
        return (T) method.invoke(target, parameters);
    }

    /**
     * Looks up an overload taking no parameters, regardless of other overloads with the same name.
     */
    public <T> T invokeNoArgs(String name) throws InvocationTargetException, IllegalAccessException {
        assertInstance();
        Method method = findMethod(name, EMPTY_CLASSES);
        return (T) method.invoke(target);
    }

    /**
     * The merged pair's first list supplies the parameter types and its second list the argument
     * values, letting the caller state types explicitly, for example for null arguments or
     * supertypes.
     */
    @SafeVarargs
    public final Object invokeWithParams(String name, ParamPair... params)
            throws InvocationTargetException, IllegalAccessException {
        assertInstance();
        ParamPair from = ParamPair.merge(params);
        Method m = findMethod(name, from.first.toArray(new Class<?>[params.length]));
        return m.invoke(target, from.second.toArray());
    }

    /**
     * Like invoke but skips assertInstance, so it also serves static methods while target is null.
     */
    @SuppressWarnings("unchecked")
    public final <T> T invokeUnchecked(String name, Object... parameters)
            throws InvocationTargetException, IllegalAccessException {
        Method method = findMethod(name, argTypes(parameters));
        return (T) method.invoke(target, parameters);
    }

    /**
     * Passes null as the receiver, so only static methods can be called and no instance is needed.
     */
    @SafeVarargs
    public final Object invokeStatic(String name, ParamPair... params)
            throws InvocationTargetException, IllegalAccessException {
        ParamPair from = ParamPair.merge(params);
        Method m = findMethod(name, from.first.toArray(new Class<?>[params.length]));
        return m.invoke(null, from.second.toArray());
    }

    /**
     * Calls the method with every argument set to null, one per declared type.
     */
    @SuppressWarnings("unchecked")
    public <T> T invokeWithTypes(String name, Class<?>... parameterTypes)
            throws InvocationTargetException, IllegalAccessException {
        assertInstance();
        Method method = findMethod(name, parameterTypes);
        Object[] args = new Object[parameterTypes.length];
        return (T) method.invoke(target, args);
    }

    /**
     * Skips assertInstance, so it can call a static no-argument method with no target.
     */
    public <T> T invokeNoArgsUnchecked(String name)
            throws InvocationTargetException, IllegalAccessException {
        Method method = findMethod(name, EMPTY_CLASSES);
        return (T) method.invoke(target);
    }

    /**
     * Calls a constructor that takes in the given parameters.
     * 使用反射机制动态的通过给定的参数调用构造器
     */
    @SafeVarargs
    public final Reflector newInstance(ParamPair... params)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // With no params, the no-argument constructor is used. If no constructor matches,
        // NoSuchMethodException is thrown and target is left unchanged.
        if (params == null || params.length == 0) {
            this.target = type.newInstance();
        } else {
            //将key、value转化为class、object
            ParamPair from = ParamPair.merge(params);
            //获取到对应的构造函数方法
            Constructor constructor = findConstructor(from.first.toArray(new Class<?>[params.length]));
            //找到对应实例，绑定
            if (constructor != null) {
                // findConstructor may return a constructor declared on a superclass, in which case
                // the new target is an instance of that superclass.
                this.target = constructor.newInstance(from.second.toArray());
            }
        }
        return this;
    }


    /**
     * No instance check, so static fields can be written without a target; nothing happens when
     * the field is not found.
     */
    public final void setField(String name, Object value) throws IllegalAccessException {
        Field field = findField(name);
        if (field != null) {
            if (!field.isAccessible()) field.setAccessible(true);
            field.set(this.target, value);
        }
    }

    /**
     * Same as setField but requires a bound target first.
     */
    public final void setFieldChecked(String name, Object value) throws IllegalAccessException {
        assertInstance();
        Field field = findField(name);
        if (field != null) {
            if (!field.isAccessible()) field.setAccessible(true);
            field.set(this.target, value);
        }
    }
}
