// Stand-in for the classic Mac OS MRJ JDirect structure held in a Java byte array.
package com.apple.mrj.jdirect;

public class ByteArrayStruct extends Struct {
    private final byte[] bytes;

    public ByteArrayStruct(int size) {
        bytes = new byte[size];
    }

    public byte getByteAt(int offset) {
        return bytes[offset];
    }

    public void setByteAt(int offset, byte value) {
        bytes[offset] = value;
    }

    public void setBytesAt(int offset, byte[] values) {
        System.arraycopy(values, 0, bytes, offset, values.length);
    }
}
