// Stand-in for the classic Mac OS MRJ JDirect structure base class: a block of bytes.
package com.apple.mrj.jdirect;

public abstract class Struct {
    public abstract byte getByteAt(int offset);

    public byte[] getBytesAt(int offset, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++)
            result[i] = getByteAt(offset + i);
        return result;
    }
}
