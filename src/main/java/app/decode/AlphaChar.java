package app.decode;

/**
 * One decoded character and the bit position after it. '$' stands for FNC1, the end of a field.
 */
public final class AlphaChar {

    public static final char FNC1 = '$';

    public final int newPosition;

    public final char value;

    public AlphaChar(final int newPosition, final char value) {
        this.newPosition = newPosition;
        this.value = value;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public char getValue() {
        return value;
    }

    public boolean isEnd() {
        return value == FNC1;
    }
}
