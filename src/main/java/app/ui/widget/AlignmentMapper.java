package app.ui.widget;

public class AlignmentMapper {
    // Values 1 to 3 are passed through; anything else maps to 0.
    public static int toAlignment(int style) {
        // Negative or unknown styles fall back to 0 rather than failing.
        switch (style) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
