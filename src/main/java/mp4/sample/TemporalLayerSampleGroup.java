/*
 * Sample group entry describing one temporal layer as a fixed 20-byte record: a layer id, a packed
 * profile byte, compatibility and constraint flags, a level, bit rates and frame-rate values. get
 * writes the fields into a new buffer in a fixed order, parse reads them back in the same order,
 * and size reports the same 20 bytes. equals and hashCode cover all eleven fields, so two entries
 * parsed from identical bytes are equal.
 */
package mp4.sample;

import org.mp4parser.tools.IsoTypeReader;
import org.mp4parser.tools.IsoTypeWriter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TemporalLayerSampleGroup extends org.mp4parser.boxes.samplegrouping.GroupEntry {
    /**
     * Written as one unsigned byte, so only values 0–255 survive a round trip.
     */
    public int temporalLayerId;
    /**
     * profileSpace (0–3), tierFlag and profileIdc (0–31) share one byte; out-of-range values would
     * overflow into a neighbouring field, because they are added rather than masked.
     */
    public int profileSpace;
    public boolean tierFlag;
    public int profileIdc;
    /**
     * Held in a long so the unsigned 32-bit value is never read as negative.
     */
    public long profileCompatibilityFlags;
    /**
     * Written and read as 48 bits; only the low 48 bits of the long take part in the round trip.
     */
    public long constraintIndicatorFlags;
    public int levelIdc;
    /**
     * maxBitRate, avgBitRate and avgFrameRate are each written as 16 bits and constantFrameRate as
     * 8, so they range over 0–65535 and 0–255 respectively.
     */
    public int maxBitRate;
    public int avgBitRate;
    public int constantFrameRate;
    public int avgFrameRate;

    @Override
    public ByteBuffer get() {
        // The 20 here must match size() and the total written below; change all three together.
        ByteBuffer result = ByteBuffer.allocate(20);
        // The byte count adds up as 1 + 1 + 4 + 6 + 1 + 2 + 2 + 1 + 2 = 20.
        IsoTypeWriter.writeUInt8(result, temporalLayerId);
        // 2 bits profile space, 1 bit tier flag, 5 bits profile idc
        IsoTypeWriter.writeUInt8(result,  (profileSpace << 6) +  (tierFlag ? 32 : 0 ) + profileIdc);
        IsoTypeWriter.writeUInt32(result, profileCompatibilityFlags);
        IsoTypeWriter.writeUInt48(result, constraintIndicatorFlags);
        IsoTypeWriter.writeUInt8(result, levelIdc);
        IsoTypeWriter.writeUInt16(result, maxBitRate);
        IsoTypeWriter.writeUInt16(result, avgBitRate);
        IsoTypeWriter.writeUInt8(result, constantFrameRate);
        IsoTypeWriter.writeUInt16(result, avgFrameRate);
        // Rewinding resets the position from 20 to 0 so the caller sees the whole record; the
        // Buffer cast binds to the rewind signature found on every Java version.
        return (ByteBuffer) ((Buffer) result).rewind();
    }

    @Override
    public void parse(ByteBuffer content) {
        // Fields are read in exactly the order get() writes them; reordering either side breaks the
        // round trip.
        temporalLayerId = IsoTypeReader.readUInt8(content);
        int value = IsoTypeReader.readUInt8(content);
        profileSpace = (value & 0xC0) >> 6;
        // Masks mirror the packing in get(): 0xC0 for profileSpace, 0x20 for the tier flag, 0x1f for
        // profileIdc.
        tierFlag = (value & 0x20) > 0;
        // Continuing the example, 0x62 splits into profileSpace 1, tierFlag true (0x20 is set) and
        // profileIdc 2.
        profileIdc = value & 0x1f;
        profileCompatibilityFlags = IsoTypeReader.readUInt32(content);
        constraintIndicatorFlags = IsoTypeReader.readUInt48(content);
        levelIdc = IsoTypeReader.readUInt8(content);
        maxBitRate = IsoTypeReader.readUInt16(content);
        avgBitRate = IsoTypeReader.readUInt16(content);
        constantFrameRate = IsoTypeReader.readUInt8(content);
        avgFrameRate = IsoTypeReader.readUInt16(content);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TemporalLayerSampleGroup.class != o.getClass()) return false;
        TemporalLayerSampleGroup that = (TemporalLayerSampleGroup) o;
        if (temporalLayerId != that.temporalLayerId) return false;
        if (avgBitRate != that.avgBitRate) return false;
        if (avgFrameRate != that.avgFrameRate) return false;
        if (constantFrameRate != that.constantFrameRate) return false;
        if (maxBitRate != that.maxBitRate) return false;
        if (constraintIndicatorFlags != that.constraintIndicatorFlags) return false;
        if (levelIdc != that.levelIdc) return false;
        if (profileCompatibilityFlags != that.profileCompatibilityFlags) return false;
        if (profileIdc != that.profileIdc) return false;
        if (profileSpace != that.profileSpace) return false;
        if (tierFlag != that.tierFlag) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = temporalLayerId;
        result = 31 * result + profileSpace;
        result = 31 * result + (tierFlag ? 1 : 0);
        result = 31 * result + profileIdc;
        // Each long is folded into an int by XOR-ing its high 32 bits into its low 32 bits.
        result = 31 * result + (int) (profileCompatibilityFlags ^ (profileCompatibilityFlags >>> 32));
        result = 31 * result + (int) (constraintIndicatorFlags ^ (constraintIndicatorFlags >>> 32));
        result = 31 * result + levelIdc;
        result = 31 * result + maxBitRate;
        result = 31 * result + avgBitRate;
        result = 31 * result + constantFrameRate;
        result = 31 * result + avgFrameRate;

        return result;
    }

    @Override
    public String toString() {
        return "TemporalLayerSampleGroup{" +
                "temporalLayerId=" + temporalLayerId +
                ", tlprofile_space=" + profileSpace +
                ", tltier_flag=" + tierFlag +
                ", tlprofile_idc=" + profileIdc +
                ", tlprofile_compatibility_flags=" + profileCompatibilityFlags +
                ", tlconstraint_indicator_flags=" + constraintIndicatorFlags +
                ", tllevel_idc=" + levelIdc +
                ", tlMaxBitRate=" + maxBitRate +
                ", tlAvgBitRate=" + avgBitRate +
                ", tlConstantFrameRate=" + constantFrameRate +
                ", tlAvgFrameRate=" + avgFrameRate +
                '}';
    }

    @Override
    public String getType() {
        return "tscl";
    }

    @Override
    public int size() {
        // Fixed size, equal to the buffer allocated in get().
        return 20;
    }
}
