/*
 * Float helpers: integer ceiling and rounding by offset and truncation, plus clamp, min and max.
 */
package pdfview.layout;

public class MathUtils {

    // The offset keeps the value positive so the int cast truncates downwards
    public static int ceilToInt(float temp) {
        return (int) (temp + 16384.999999999996) - 16384;
    }

    /**
     * Adding 16384.5 and truncating rounds halves upward: 2.5 gives 3 and -2.5 gives -2; the
     * result is only right for inputs above -16384.
     */
    public static int roundToInt(float temp) {
        return (int) (temp + 16384.5) - 16384;
    }
    public static float clamp(float number, float minValue, float maxValue) {
        if (number <= minValue) {
            return minValue;
        }
        if (number >= maxValue) {
            return maxValue;
        }
        return number;
    }

    public static float min(float number1, float number2) {
        return number1 > number2 ? number2 : number1;
    }

    public static float max(float number1, float number2) {
        return number1 < number2 ? number2 : number1;
    }

}
