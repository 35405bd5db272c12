/*
 * Sample group entry holding one byte that is split into a 2-bit reserved field and a 6-bit NAL
 * unit type. get packs the two fields into that byte and parse splits it back, so the two must
 * stay mirror images. equals and hashCode compare only these two fields.
 */
package mp4.sample;

import org.mp4parser.tools.IsoTypeReader;
import org.mp4parser.tools.IsoTypeWriter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SyncSampleEntry extends org.mp4parser.boxes.samplegrouping.GroupEntry {
    // One byte: 2 reserved bits followed by a 6-bit NAL unit type.
    public int reserved;

    public int nalUnitType;

    @Override
    public ByteBuffer get() {
        ByteBuffer result = ByteBuffer.allocate(1);
        // The fields are combined with +, so reserved must stay within 0–3 and nalUnitType within
        // 0–63, or the sum spills into the other field's bits.
        IsoTypeWriter.writeUInt8(result, (reserved << 6) + nalUnitType);
        // Rewinding puts the position back at 0 so the caller reads the byte just written; going
        // through Buffer binds to the rewind signature found on every Java version.
        return (ByteBuffer) ((Buffer) result).rewind();
    }

    @Override
    public void parse(ByteBuffer content) {
        // Example: byte 0x53 gives reserved (0x40 >> 6) = 1 and nalUnitType 0x13 = 19, and get
        // turns these back into (1 << 6) + 19 = 83 = 0x53.
        int value = IsoTypeReader.readUInt8(content);
        reserved = (value & 0xC0) >> 6;
        nalUnitType = value & 0x3f;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SyncSampleEntry.class != o.getClass()) return false;
        SyncSampleEntry that = (SyncSampleEntry) o;
        if (nalUnitType != that.nalUnitType) return false;
        if (reserved != that.reserved) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = reserved;
        result = 31 * result + nalUnitType;

        return result;
    }

    @Override
    public String toString() {
        return "SyncSampleEntry{" +
                "reserved=" + reserved +
                ", nalUnitType=" + nalUnitType +
                '}';
    }

    @Override
    public String getType() {
        return "sync";
    }

}
