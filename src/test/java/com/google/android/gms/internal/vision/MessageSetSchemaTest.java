/*
 * Tests MessageSetSchema against hand-built MessageSet bytes, and ProtobufArrayList's list
 * operations. Bytes built by item are parsed through parse with a registry that knows only type id
 * 9. They are then written to a recording proxy Writer via written, sized, compared, merged and
 * re-parsed with shorter limits. The schema is registered with Protobuf before parsing so the
 * type-9 payload can be read as a TestSet.
 */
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
    static final class TestSet extends GeneratedMessageLite.ExtendableMessage {
        @Override
        public Builder newBuilderForType() {
            return TestSet::new;
        }
    }

    /**
     * Extension descriptor for a singular message field numbered 9, so MessageSet items with type
     * id 9 are parsed as messages instead of kept as raw bytes.
     */
    static final FieldDescriptorLite TYPE_9 = new FieldDescriptorLite() {
        public JavaType getLiteJavaType() {
            return JavaType.MESSAGE;
        }

        public boolean isRepeated() {
            return false;
        }

        public boolean isPacked() {
            return false;
        }

        public int getNumber() {
            return 9;
        }
    };

    static final MessageSetSchema<TestSet> schema = MessageSetSchema.newSchema(new UnknownFieldSchema<>(), new ExtensionSchema<>(), new TestSet());

    /** A MessageSet item: group start, type id (field 2), message bytes (field 3), group end. */
    static void item(ByteArrayOutputStream out, int typeId, int... message) {
        // 0x0B opens group field 1, 0x10 tags field 2 as a varint, 0x1A tags field 3 as
        // length-delimited, and 0x0C closes the group. typeId and the length are written as single
        // bytes, so both must stay below 128. An item with n message bytes therefore takes 6 + n
        // bytes.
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

    static TestSet parse(byte[] data, int limit, ExtensionRegistryLite registry) throws Exception {
        TestSet message = schema.newInstance();
        // Parses only data[0, limit), so a limit inside an item cuts it short.
        schema.mergeFrom(message, data, 0, limit, new Registers(registry));
        return message;
    }

    static List<Object> written(TestSet message) throws Exception {
        List<Object> calls = new ArrayList<>();
        // Records each Writer call as "name:firstArg" followed by its second argument, so every
        // call seen must carry at least two arguments; three items give six entries.
        Writer writer = (Writer) Proxy.newProxyInstance(Writer.class.getClassLoader(), new Class<?>[] {Writer.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + args[0]);
                    calls.add(args[1]);
                    return null;
                });
        schema.writeTo(message, writer);
        return calls;
    }

    @Test
    public void parsesWritesSizesAndComparesMessageSets() throws Exception {
        Protobuf.getInstance().register(TestSet.class, schema);
        ExtensionRegistryLite registry = new ExtensionRegistryLite();
        // Registers type id 9 with TestSet as both containing type and message default, so that
        // item parses into a TestSet.
        registry.add(new GeneratedMessageLite.GeneratedExtension(new TestSet(), new TestSet(), TYPE_9));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The items take 9, 6 and 7 bytes, 22 in all; types 5 and 7 are unknown to the registry
        // and stay raw.
        item(out, 5, 0x08, 0x96, 0x01);
        item(out, 9);
        item(out, 7, 0x2A);
        byte[] data = out.toByteArray();

        TestSet message = parse(data, data.length, registry);
        List<Object> calls = written(message);
        assertEquals(6, calls.size());
        // The known extension is written first, then the unknown items in input order, their
        // payloads kept as the raw bytes that were read.
        assertEquals("writeMessageSetItem:9", calls.get(0));
        assertTrue(calls.get(1) instanceof TestSet);
        assertEquals("writeMessageSetItem:5", calls.get(2));
        assertArrayEquals(new byte[] {0x08, (byte) 0x96, 0x01}, ((ByteString) calls.get(3)).toByteArray());
        assertEquals("writeMessageSetItem:7", calls.get(4));
        // Writing back yields exactly the input size of 22 bytes.
        assertEquals(data.length, schema.getSerializedSize(message));

        TestSet again = parse(data, data.length, registry);
        assertTrue(schema.equals(message, again));
        assertEquals(schema.hashCode(message), schema.hashCode(again));
        // Limit 9 ends right after the first item, so only type 5 is kept and both equality and
        // size differ.
        TestSet fewer = parse(data, 9, registry);
        assertFalse(schema.equals(message, fewer));
        assertNotEquals(schema.getSerializedSize(message), schema.getSerializedSize(fewer));

        TestSet merged = schema.newInstance();
        schema.mergeFrom(merged, message);
        assertTrue(schema.equals(message, merged));

        // Limit 7 leaves only 2 of the first item's 3 declared payload bytes, so parsing fails.
        assertThrows(InvalidProtocolBufferException.class, () -> parse(data, 7, registry));
    }

    @Test
    public void arrayListGrowsInsertsRemovesAndStaysFrozenWhenEmpty() {
        ProtobufArrayList<Integer> list = new ProtobufArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(i);
        }
        // Twelve appends and then an insert at index 0 give 13 elements: -1, then 0 through 11.
        list.add(0, -1);
        assertEquals(13, list.size());
        assertEquals(Integer.valueOf(-1), list.get(0));
        assertEquals(Integer.valueOf(11), list.get(12));
        // Index 6 holds 5, so remove returns it and 6 shifts into index 6, which set then replaces
        // with 60.
        assertEquals(Integer.valueOf(5), list.remove(6));
        assertEquals(Integer.valueOf(6), list.set(6, 60));
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 60, 7, 8, 9, 10, 11), list);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(12));
        // A copy capacity smaller than the 12 current elements is refused.
        assertThrows(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(3));
        assertEquals(list, list.mutableCopyWithCapacity(20));
        // The shared empty list is frozen, so even a single add is refused.
        assertThrows(UnsupportedOperationException.class, () -> ProtobufArrayList.<Integer>emptyList().add(1));
    }
}
