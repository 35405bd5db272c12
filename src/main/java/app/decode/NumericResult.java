package app.decode;

/**
 * Two digits read from one 7-bit value, and the bit position after them. A digit of 10 means
 * "no digit" (FNC1, the end of a field).
 */
public final class NumericResult {

    public static final int FNC1 = 10;

    public final int newPosition;

    public final int firstDigit;

    public final int secondDigit;

    public NumericResult(final int newPosition, final int firstDigit, final int secondDigit) {
        this.newPosition = newPosition;
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public int getFirstDigit() {
        return firstDigit;
    }

    public int getSecondDigit() {
        return secondDigit;
    }

    public boolean isFirstEnd() {
        return firstDigit == FNC1;
    }

    public boolean isSecondEnd() {
        return secondDigit == FNC1;
    }
}
