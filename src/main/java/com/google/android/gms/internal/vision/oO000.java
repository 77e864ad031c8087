package com.google.android.gms.internal.vision;

import java.util.Arrays;
import java.util.RandomAccess;

/**
 * Array-backed list. Every mutator calls OooO00o() before changing anything.
 */
final class oO000<E> extends oo00oO_2<E> implements RandomAccess {
    private static final oO000<Object> OoooOoo;
    private E[] OoooOo0;
    private int OoooOoO;

    /**
     * Starts with capacity 10 and size 0.
     */
    public oO000() {
        this((E[]) new Object[10], 0);
    }

    private final String OooO0o(int index) {
        int currentSize = this.OoooOoO;
        // 35 is only the builder's starting capacity; longer text still fits.
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(currentSize);
        return sb.toString();
    }

    private final void OooO0o0(int index) {
        if (index < 0 || index >= this.OoooOoO) {
            throw new IndexOutOfBoundsException(OooO0o(index));
        }
    }

    public static <E> oO000<E> OooO0oO() {
        return (oO000<E>) OoooOoo;
    }

    static {
        // Shared zero-length instance. zzb() is applied once here, and OooO0oO() always returns
        // this same object.
        oO000<Object> emptyList = new oO000<Object>(new Object[0], 0);
        OoooOoo = emptyList;
        emptyList.zzb();
    }

    @Override
    public final zzjl OooO0OO(int capacity) {
        // Capacity may not drop below size. The copy keeps the first size elements and pads the
        // rest with nulls.
        if (capacity < this.OoooOoO) {
            throw new IllegalArgumentException();
        }
        return new oO000<>(Arrays.copyOf(this.OoooOo0, capacity), this.OoooOoO);
    }

    @Override
    public final boolean add(E element) {
        OooO00o();
        int i = this.OoooOoO;
        E[] elements = this.OoooOo0;
        if (i == elements.length) {
            // Growth is by half plus one: length 10 becomes 16, and 0 becomes 1, so a zero-length
            // array can still grow.
            this.OoooOo0 = Arrays.copyOf(elements, i * 3 / 2 + 1);
        }
        this.OoooOo0[this.OoooOoO++] = element;
        this.modCount++;
        return true;
    }

    @Override
    public final E get(int index) {
        OooO0o0(index);
        return this.OoooOo0[index];
    }

    @Override
    public final E remove(int index) {
        OooO00o();
        OooO0o0(index);
        Object[] elements = this.OoooOo0;
        Object removed = elements[index];
        // The tail is shifted left only when the removed element is not the last one.
        if (index < this.OoooOoO - 1) {
            System.arraycopy(elements, index + 1, elements, index, this.OoooOoO - index - 1);
        }
        this.OoooOoO--;
        this.modCount++;
        return (E) removed;
    }

    @Override
    public final E set(int index, E element) {
        OooO00o();
        OooO0o0(index);
        Object[] elements = this.OoooOo0;
        Object previous = elements[index];
        elements[index] = element;
        this.modCount++;
        return (E) previous;
    }

    @Override
    public final int size() {
        return this.OoooOoO;
    }

    private oO000(E[] elements, int size) {
        this.OoooOo0 = elements;
        this.OoooOoO = size;
    }

    @Override
    public final void add(int i, E element) {
        OooO00o();
        // The insert position may equal size, which appends, but may not exceed it.
        if (i >= 0) {
            int currentSize = this.OoooOoO;
            if (i <= currentSize) {
                Object[] elements = this.OoooOo0;
                if (currentSize < elements.length) {
                    System.arraycopy(elements, i, elements, i + 1, currentSize - i);
                } else {
                    // When the array is full, elements are copied into a larger array in two
                    // pieces, leaving a gap at i.
                    Object[] grown = new Object[currentSize * 3 / 2 + 1];
                    System.arraycopy(elements, 0, grown, 0, i);
                    System.arraycopy(this.OoooOo0, i, grown, i + 1, this.OoooOoO - i);
                    this.OoooOo0 = (E[]) grown;
                }
                this.OoooOo0[i] = element;
                this.OoooOoO++;
                this.modCount++;
                return;
            }
        }
        throw new IndexOutOfBoundsException(OooO0o(i));
    }
}
