/*
 * Four alignment options: start, center, end, or no alignment at all.
 */
package pdfview.layout;

public enum PageAlignment {
    START, CENTER, END, NONE
}
