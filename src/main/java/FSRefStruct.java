/*
 * Holds an 80-byte buffer through JDirect's ByteArrayStruct. The struct-and-offset constructor
 * copies 80 bytes from the given offset, and getHidden and setHidden read or write single bytes.
 */
import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class FSRefStruct extends ByteArrayStruct {

    public FSRefStruct() {
	super(sizeOfFSRef);
    }

    public FSRefStruct(Struct struct, int offset) {
	super(sizeOfFSRef);
	setBytesAt(0, struct.getBytesAt(offset, sizeOfFSRef));
    }

    protected FSRefStruct(int newSize) {
	super(newSize);
    }

    public final byte getHidden(int index) {
	return getByteAt(index);
    }
    public final void setHidden(int index, byte byteParameter) {
	setByteAt(index, byteParameter);
    }

    public static final int sizeOfFSRef = 80;

}
