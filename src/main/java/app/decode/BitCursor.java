/*
 * Holds the mutable read state that a decoder moves forward while it reads a bit stream: the next
 * bit to read and which of three encodation modes applies.
 */
package app.decode;

/**
 * Read position in the bit stream and the current encodation mode (numeric, alpha or byte).
 */
public final class BitCursor {

    private static final int NUMERIC = 0;
    private static final int ALPHA = 1;
    private static final int BYTE = 2;

    /**
     * Index of the next bit; starts at 0 and is moved by setPosition or incrementPosition.
     */
    public int position;

    /**
     * One of NUMERIC, ALPHA or BYTE; a new cursor starts in NUMERIC.
     */
    public int mode;

    public BitCursor() {
        this.position = 0;
        this.mode = NUMERIC;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void incrementPosition(final int delta) {
        this.position += delta;
    }

    public boolean isAlphaMode() {
        return mode == ALPHA;
    }

    public boolean isByteMode() {
        return mode == BYTE;
    }

    public void setNumericMode() {
        this.mode = NUMERIC;
    }

    public void setAlphaMode() {
        this.mode = ALPHA;
    }

    public void setByteMode() {
        this.mode = BYTE;
    }
}
