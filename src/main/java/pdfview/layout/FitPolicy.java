/*
 * Tells PageSizeCalculator whether to fit pages by width, height, or both bounds.
 */
package pdfview.layout;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
