/*
 * Tests for Reflector, which reaches a class's private constructors, fields and methods by name
 * through a class loader. A Reflector is created from a class name, then bound to an instance by
 * newInstance or wrap, after which field and method calls act on that instance. ParamPair supplies
 * exact parameter types where plain arguments would not pick an overload.
 */
package com.example.platform_profile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import reflect.ParamPair;

public class ReflectorTest {
    interface Named {
        String KIND = "named";
    }

    static class Base {
        /**
         * The field is private in the superclass, so lookups by name must also search
         * superclasses.
         */
        private int count = 1;
    }

    static class Sample extends Base implements Named {
        private String name = "none";

        Sample() {
        }

        private Sample(String name, int count) {
            this.name = name;
            ((Base) this).count = count;
        }

        private String greet(String who, int times) {
            return name + ":" + who + "x" + times;
        }

        private static String join(String a, long b) {
            return a + b;
        }
    }

    @Test
    public void reachesPrivateConstructorsFieldsAndMethods() throws Exception {
        Reflector reflector = new Reflector(Sample.class.getName(), getClass().getClassLoader());
        // ParamPair gives int.class, so the private constructor's primitive parameter matches.
        reflector.newInstance(new ParamPair(String.class, "ann"), new ParamPair(int.class, 3));
        assertEquals("ann", reflector.getFieldChecked("name"));
        assertEquals(3, (int) reflector.getField("count"));
        assertEquals("named", reflector.getField("KIND"));

        reflector.setFieldChecked("name", "bob");
        // Plain arguments must still match greet's int parameter from the boxed Integer 2.
        assertEquals("bob:cx2", reflector.invoke("greet", "c", 2));
        assertEquals("bob:dx5", reflector.invokeWithParams("greet",
                new ParamPair(String.class, "d"), new ParamPair(int.class, 5)));
        assertEquals("a7", reflector.invokeStatic("join",
                new ParamPair(String.class, "a"), new ParamPair(long.class, 7L)));

        Sample other = (Sample) new Reflector(Sample.class.getName(), getClass().getClassLoader())
                .newInstance().getInstance();
        // wrap rebinds the reflector to another instance, so the next read sees the no-argument
        // constructor's "none".
        assertSame(other, reflector.wrap(other).getInstance());
        assertEquals("none", reflector.getField("name"));
        // An unknown field gives null instead of throwing.
        assertNull(reflector.getField("missing"));
    }

    @Test
    public void instanceCallsNeedAnInstanceOfTheType() {
        Reflector reflector = new Reflector(Sample.class.getName(), getClass().getClassLoader());
        // Instance calls and checked reads throw before newInstance or wrap has bound an instance.
        assertThrows(IllegalStateException.class, () -> reflector.invokeNoArgs("greet"));
        assertThrows(IllegalStateException.class, () -> reflector.getFieldChecked("name"));
        // wrap rejects an object that is not a Sample.
        assertThrows(IllegalArgumentException.class, () -> reflector.wrap("text"));
    }
}
