// Stand-in for a renamed copy of commons-codec's binary decoder interface, as BaseNCodec implements it (the served
// commons-codec jar has it only under its own names): decode a byte array, decode an Object.
package org.apache.commons.codec;

public interface OooO0O0_2 {
    byte[] OooO0O0(byte[] source);

    Object OooO0o0(Object source) throws DecoderException;
}
