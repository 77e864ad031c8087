// Stand-in for a renamed copy of commons-codec's binary encoder interface, as BaseNCodec implements it (the served
// commons-codec jar has it only under its own names): encode an Object, encode a byte array.
package org.apache.commons.codec;

public interface OooO00o_2 {
    Object OooO00o(Object source) throws EncoderException;

    byte[] OooO0Oo(byte[] source);
}
