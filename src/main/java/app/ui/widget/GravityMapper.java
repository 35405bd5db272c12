package app.ui.widget;

public class GravityMapper {
    // Values 1, 2, 4, 5 and 6 are passed through; anything else maps to 3.
    public static int toGravity(int style) {
        // 3 is also the fallback, so passing 3 gives the same result as an unknown style.
        switch (style) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 3;
        }
    }
}
