/*
 * Sample group entry that carries no payload: get returns an empty buffer and parse reads nothing.
 * All instances are equal and share the fixed hash 37, so the only thing that sets one apart is
 * the type code from getType.
 */
package mp4.sample;

import java.nio.ByteBuffer;

public class ShadowSyncSampleEntry extends org.mp4parser.boxes.samplegrouping.GroupEntry {

    @Override
    public ByteBuffer get() {
        ByteBuffer result = ByteBuffer.allocate(0);
        return result;
    }

    @Override
    public void parse(ByteBuffer content) {

    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ShadowSyncSampleEntry.class != o.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 37;

        return result;
    }

    @Override
    public String getType() {
        return "stsa";
    }

}
