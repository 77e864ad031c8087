/*
 * Stores list elements in a plain array. The live elements sit in the first size slots, and the
 * array length is the capacity. Reads check the index against size, and every change bumps
 * modCount after it is made. Appends and inserts grow a full array by half plus one, and removals
 * shift the tail left. mutableCopyWithCapacity returns an independent mutable copy, and emptyList
 * returns one frozen zero-length instance built in the static block.
 */
package com.google.android.gms.internal.vision;

import java.util.Arrays;
import java.util.RandomAccess;

/**
 * Array-backed list. Every mutator calls ensureIsMutable() before changing anything.
 */
final class ProtobufArrayList<E> extends AbstractProtobufList<E> implements RandomAccess {
    private static final ProtobufArrayList<Object> EMPTY_LIST;
    /**
     * Slots from index size up to array.length - 1 are spare capacity and are not part of the
     * list.
     */
    private E[] array;
    private int size;

    /**
     * Starts with capacity 10 and size 0.
     */
    public ProtobufArrayList() {
        this((E[]) new Object[10], 0);
    }

    /**
     * For index 5 on a list of size 3 the message reads "Index:5, Size:3".
     */
    private final String makeOutOfBoundsExceptionMessage(int index) {
        int currentSize = this.size;
        // 35 is only the builder's starting capacity; longer text still fits.
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(currentSize);
        return sb.toString();
    }

    /**
     * Valid indexes run from 0 to size - 1, so on an empty list every index throws.
     */
    private final void ensureIndexInRange(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(index));
        }
    }

    public static <E> ProtobufArrayList<E> emptyList() {
        return (ProtobufArrayList<E>) EMPTY_LIST;
    }

    static {
        // Shared zero-length instance. makeImmutable() is applied once here, and emptyList() always
        // returns this same object.
        ProtobufArrayList<Object> emptyList = new ProtobufArrayList<Object>(new Object[0], 0);
        EMPTY_LIST = emptyList;
        emptyList.makeImmutable();
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int capacity) {
        // Capacity may not drop below size. The copy keeps the first size elements and pads the
        // rest with nulls.
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        }
        // Arrays.copyOf allocates a new array, so the copy never shares storage with this list,
        // and the copy is not made immutable.
        return new ProtobufArrayList<>(Arrays.copyOf(this.array, capacity), this.size);
    }

    @Override
    public final boolean add(E element) {
        ensureIsMutable();
        int i = this.size;
        E[] elements = this.array;
        if (i == elements.length) {
            // Growth is by half plus one: length 10 becomes 16, and 0 becomes 1, so a zero-length
            // array can still grow.
            this.array = Arrays.copyOf(elements, i * 3 / 2 + 1);
        }
        this.array[this.size++] = element;
        this.modCount++;
        return true;
    }

    @Override
    public final E get(int index) {
        ensureIndexInRange(index);
        return this.array[index];
    }

    @Override
    public final E remove(int index) {
        ensureIsMutable();
        ensureIndexInRange(index);
        Object[] elements = this.array;
        Object removed = elements[index];
        // The tail is shifted left only when the removed element is not the last one.
        if (index < this.size - 1) {
            // Removing index 1 from a list of size 5 copies the three elements at 2 to 4 down to
            // slots 1 to 3.
            System.arraycopy(elements, index + 1, elements, index, this.size - index - 1);
        }
        this.size--;
        this.modCount++;
        return (E) removed;
    }

    @Override
    public final E set(int index, E element) {
        ensureIsMutable();
        ensureIndexInRange(index);
        Object[] elements = this.array;
        Object previous = elements[index];
        // Replaces in place: size stays the same and the array never grows here.
        elements[index] = element;
        this.modCount++;
        return (E) previous;
    }

    @Override
    public final int size() {
        return this.size;
    }

    /**
     * Takes the given array as its storage without copying it, so size must not exceed the array's
     * length.
     */
    private ProtobufArrayList(E[] elements, int size) {
        this.array = elements;
        this.size = size;
    }

    @Override
    public final void add(int i, E element) {
        ensureIsMutable();
        // The insert position may equal size, which appends, but may not exceed it.
        if (i >= 0) {
            int currentSize = this.size;
            if (i <= currentSize) {
                Object[] elements = this.array;
                if (currentSize < elements.length) {
                    // With room to spare, the elements from i to size - 1 move up one slot, so
                    // inserting at 1 into a list of size 4 moves three elements.
                    System.arraycopy(elements, i, elements, i + 1, currentSize - i);
                } else {
                    // When the array is full, elements are copied into a larger array in two
                    // pieces, leaving a gap at i.
                    Object[] grown = new Object[currentSize * 3 / 2 + 1];
                    System.arraycopy(elements, 0, grown, 0, i);
                    System.arraycopy(this.array, i, grown, i + 1, this.size - i);
                    this.array = (E[]) grown;
                }
                this.array[i] = element;
                this.size++;
                this.modCount++;
                return;
            }
        }
        // Reached for a negative i or for one above size, for example i = 5 on a list of size 4.
        throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(i));
    }
}
