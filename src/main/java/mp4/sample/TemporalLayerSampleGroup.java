package mp4.sample;

import c4.e_2;
import c4.f_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TemporalLayerSampleGroup extends zd.b_2 {
    public int temporalLayerId;
    public int profileSpace;
    public boolean tierFlag;
    public int profileIdc;
    public long profileCompatibilityFlags;
    public long constraintIndicatorFlags;
    public int levelIdc;
    public int maxBitRate;
    public int avgBitRate;
    public int constantFrameRate;
    public int avgFrameRate;

    @Override
    public ByteBuffer a() {
        // The 20 here must match d() and the total written below; change all three together.
        ByteBuffer result = ByteBuffer.allocate(20);
        f_2.j(result, temporalLayerId);
        // 2 bits profile space, 1 bit tier flag, 5 bits profile idc
        f_2.j(result,  (profileSpace << 6) +  (tierFlag ? 32 : 0 ) + profileIdc);
        f_2.g(result, profileCompatibilityFlags);
        f_2.h(result, constraintIndicatorFlags);
        f_2.j(result, levelIdc);
        f_2.e(result, maxBitRate);
        f_2.e(result, avgBitRate);
        f_2.j(result, constantFrameRate);
        f_2.e(result, avgFrameRate);
        // Rewound so the caller reads from the first byte.
        return (ByteBuffer) ((Buffer) result).rewind();
    }

    @Override
    public void c(ByteBuffer content) {
        // Fields are read in exactly the order a() writes them; reordering either side breaks the
        // round trip.
        temporalLayerId = e_2.n(content);
        int value = e_2.n(content);
        profileSpace = (value & 0xC0) >> 6;
        // Masks mirror the packing in a(): 0xC0 for profileSpace, 0x20 for the tier flag, 0x1f for
        // profileIdc.
        tierFlag = (value & 0x20) > 0;
        profileIdc = value & 0x1f;
        profileCompatibilityFlags = e_2.k(content);
        constraintIndicatorFlags = e_2.l(content);
        levelIdc = e_2.n(content);
        maxBitRate = e_2.i(content);
        avgBitRate = e_2.i(content);
        constantFrameRate = e_2.n(content);
        avgFrameRate = e_2.i(content);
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
        // Long flags are folded by XOR of their high and low halves so both halves affect the
        // hash.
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
    public String b() {
        return "tscl";
    }

    @Override
    public int d() {
        // Fixed size, equal to the buffer allocated in a().
        return 20;
    }
}
