package app.decode;

/**
 * Text decoded from one segment, the bit position after it and, optionally, one digit left over
 * for the next segment.
 */
public final class DecodeResult {

    public final int newPosition;

    public final String newString;

    public final int remainingValue;

    public final boolean remaining;

    public DecodeResult(final int newPosition, final String newString) {
        this.newPosition = newPosition;
        this.newString = newString;
        this.remainingValue = 0;
        this.remaining = false;
    }

    public DecodeResult(final int newPosition, final String newString, final int remainingValue) {
        this.newPosition = newPosition;
        this.newString = newString;
        this.remainingValue = remainingValue;
        this.remaining = true;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public String getNewString() {
        return newString;
    }

    public boolean isRemaining() {
        return remaining;
    }

    public int getRemainingValue() {
        return remainingValue;
    }
}
