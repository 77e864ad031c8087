package com.google.android.gms.internal.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageSetSchemaTest {
    static final class TestSet extends zzjb.zzc {
        @Override
        public Builder OooO0oO() {
            return TestSet::new;
        }
    }

    static final zziw TYPE_9 = new zziw() {
        public zzmo OooO00o() {
            return zzmo.MESSAGE;
        }

        public boolean OooO0O0() {
            return false;
        }

        public boolean OooO0Oo() {
            return false;
        }

        public int zza() {
            return 9;
        }
    };

    static final o0oo0000<TestSet> schema = o0oo0000.OooOO0(new oO00OOO<>(), new o0O0OOO0_2<>(), new TestSet());

    /** A MessageSet item: group start, type id (field 2), message bytes (field 3), group end. */
    static void item(ByteArrayOutputStream out, int typeId, int... message) {
        out.write(0x0B);
        out.write(0x10);
        out.write(typeId);
        out.write(0x1A);
        out.write(message.length);
        for (int b : message) {
            out.write(b);
        }
        out.write(0x0C);
    }

    static TestSet parse(byte[] data, int limit, zzio registry) throws Exception {
        TestSet message = schema.zza();
        schema.OooO(message, data, 0, limit, new o0O00000_2(registry));
        return message;
    }

    static List<Object> written(TestSet message) throws Exception {
        List<Object> calls = new ArrayList<>();
        oO0 writer = (oO0) Proxy.newProxyInstance(oO0.class.getClassLoader(), new Class<?>[] {oO0.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + args[0]);
                    calls.add(args[1]);
                    return null;
                });
        schema.OooO0oO(message, writer);
        return calls;
    }

    @Test
    public void parsesWritesSizesAndComparesMessageSets() throws Exception {
        oO0000Oo.OooO00o().register(TestSet.class, schema);
        zzio registry = new zzio();
        registry.add(new zzjb.zze(new TestSet(), new TestSet(), TYPE_9));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        item(out, 5, 0x08, 0x96, 0x01);
        item(out, 9);
        item(out, 7, 0x2A);
        byte[] data = out.toByteArray();

        TestSet message = parse(data, data.length, registry);
        List<Object> calls = written(message);
        assertEquals(6, calls.size());
        assertEquals("OooOO0:9", calls.get(0));
        assertTrue(calls.get(1) instanceof TestSet);
        assertEquals("OooOO0:5", calls.get(2));
        assertArrayEquals(new byte[] {0x08, (byte) 0x96, 0x01}, ((zzht) calls.get(3)).toByteArray());
        assertEquals("OooOO0:7", calls.get(4));
        assertEquals(data.length, schema.OooO0Oo(message));

        TestSet again = parse(data, data.length, registry);
        assertTrue(schema.OooO0o0(message, again));
        assertEquals(schema.OooO00o(message), schema.OooO00o(again));
        TestSet fewer = parse(data, 9, registry);
        assertFalse(schema.OooO0o0(message, fewer));
        assertNotEquals(schema.OooO0Oo(message), schema.OooO0Oo(fewer));

        TestSet merged = schema.zza();
        schema.OooO0o(merged, message);
        assertTrue(schema.OooO0o0(message, merged));

        assertThrows(zzjk.class, () -> parse(data, 7, registry));
    }

    @Test
    public void arrayListGrowsInsertsRemovesAndStaysFrozenWhenEmpty() {
        oO000<Integer> list = new oO000<>();
        for (int i = 0; i < 12; i++) {
            list.add(i);
        }
        list.add(0, -1);
        assertEquals(13, list.size());
        assertEquals(Integer.valueOf(-1), list.get(0));
        assertEquals(Integer.valueOf(11), list.get(12));
        assertEquals(Integer.valueOf(5), list.remove(6));
        assertEquals(Integer.valueOf(6), list.set(6, 60));
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 60, 7, 8, 9, 10, 11), list);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(12));
        assertThrows(IllegalArgumentException.class, () -> list.OooO0OO(3));
        assertEquals(list, list.OooO0OO(20));
        assertThrows(UnsupportedOperationException.class, () -> oO000.<Integer>OooO0oO().add(1));
    }
}
