package qrcode;

import java.util.List;
import java.util.Map;

import nd.e_2;
import nd.i_2;

import rc.c_2;
import rc.d_2;
import rc.f_2;
import rc.j_2;
import rc.l_2;
import rc.n_2;
import rc.o_2;
import rc.p_2;

import image.decode.b_2;
import image.decode.g_2;

/**
 * Decodes one QR code, either by sampling a bare code image directly or by running a detector
 * first.
 */
public class QrCodeReader implements l_2 {

  /**
   * One shared zero-length array; the pure-barcode path always reports no points.
   */
  public static final p_2[] EMPTY_POINTS = new p_2[0];

  public final e_2 decoder;

  public QrCodeReader() {
    decoder = new e_2();
  }

  @Override
  public n_2 a(c_2 image)
      throws j_2, d_2, f_2 {
    // With no hints, this always takes the detector path.
    return b(image, null);
  }


  @Override
  public final n_2 b(c_2 image, Map<rc.e_2, ?> hints)
      throws j_2, d_2, f_2 {
    wc.e_2 decoderResult;
    p_2[] points;
    // PURE_BARCODE assumes the image holds nothing but the code, so no detector runs and no points
    // are reported.
    if (hints != null && hints.containsKey(rc.e_2.PURE_BARCODE)) {
      b_2 bits = extractPureBits(image.a());
      decoderResult = decoder.c(bits, hints);
      points = EMPTY_POINTS;
    } else {
      od.c_2 detector = new od.c_2(image.a());
      g_2 detectorResult = detector.e(hints);
      decoderResult = decoder.c(detectorResult.a(), hints);
      points = detectorResult.b();
    }

    // A decoder result whose d() is an i_2 is given the points before the result is built.
    if (decoderResult.d() instanceof i_2) {
      ((i_2) decoderResult.d()).a(points);
    }

    n_2 result = new n_2(
            decoderResult.h(),
            decoderResult.e(),
            points,
            rc.a_2.QR_CODE);

    // Byte segments, error-correction level and structured-append data are attached only when
    // present.
    List<byte[]> byteSegments = decoderResult.a();
    if (byteSegments != null) {
      result.h(o_2.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.h(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    if (decoderResult.i()) {
      result.h(o_2.STRUCTURED_APPEND_SEQUENCE,
          decoderResult.g());
      result.h(o_2.STRUCTURED_APPEND_PARITY,
          decoderResult.f());
    }
    return result;
  }


  @Override
  public void reset() {
    // do nothing
  }

  /**
   * Finds the outermost black corners, estimates the module size, then samples the centre of each
   * module. Throws j_2 when there is no black pixel, the box is empty or off the image, or the
   * grid is not square.
   */
  public static b_2 extractPureBits(b_2 image) throws j_2 {
    int[] leftTopBlack = image.j();
    int[] rightBottomBlack = image.f();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw j_2.a();
    }
    float moduleSize = moduleSize(leftTopBlack, image);

    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];

    if (left >= right || top >= bottom) {
      throw j_2.a();
    }
    // If height and width differ, width is forced to the height; the new right edge must stay
    // inside the image.
    if (bottom - top != right - left) {
      // Assume it's a square, so use height as the width
      right = left + (bottom - top);
      if (right >= image.k()) {
        // Abort if that would not make sense -- off image
        throw j_2.a();
      }
    }

    // Example: a box 210 pixels wide with moduleSize 10 gives round(210 / 10) = 21 modules.
    int matrixWidth = Math.round((right - left + 1) / moduleSize);
    int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw j_2.a();
    }
    if (matrixHeight != matrixWidth) {
      // Only possibly decode square regions
      throw j_2.a();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module.
    int nudge = (int) (moduleSize / 2.0f);
    // Example: moduleSize 10 gives nudge 5, so sampling starts 5 pixels into the first module.
    top += nudge;
    left += nudge;

    // But careful that this does not sample off the edge
    // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
    // This is positive by how much the inner x loop below would be too large
    int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
    // The last sample must not pass right; shifting back by at most nudge keeps it inside the
    // module, and anything more than that aborts.
    if (nudgedTooFarRight > 0) {
      if (nudgedTooFarRight > nudge) {
        // Neither way fits; abort
        throw j_2.a();
      }
      left -= nudgedTooFarRight;
    }
    // See logic above
    int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
    if (nudgedTooFarDown > 0) {
      if (nudgedTooFarDown > nudge) {
        // Neither way fits; abort
        throw j_2.a();
      }
      top -= nudgedTooFarDown;
    }

    // Now just read off the bits
    b_2 bits = new b_2(matrixWidth, matrixHeight);
    // Each module is read at one pixel: left + (int)(x * moduleSize), top + (int)(y * moduleSize).
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top + (int) (y * moduleSize);
      for (int x = 0; x < matrixWidth; x++) {
        if (image.e(left + (int) (x * moduleSize), iOffset)) {
          bits.n(x, y);
        }
      }
    }
    return bits;
  }

  /**
   * Walks diagonally from the top-left black pixel across the finder pattern (1:1:3:1:1, 7 modules
   * wide). Example: 4-pixel modules reach the fifth colour change after 28 steps, giving 28 / 7 =
   * 4.0.
   */
  public static float moduleSize(int[] leftTopBlack, b_2 image) throws j_2 {
    int height = image.h();
    int width = image.k();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    boolean inBlack = true;
    int transitions = 0;
    while (x < width && y < height) {
      if (inBlack != image.e(x, y)) {
        // The loop breaks before flipping, so x stays on the first pixel past the pattern.
        if (++transitions == 5) {
          break;
        }
        inBlack = !inBlack;
      }
      x++;
      y++;
    }
    // Reaching an image edge before five changes means no full pattern was crossed.
    if (x == width || y == height) {
      throw j_2.a();
    }
    return (x - leftTopBlack[0]) / 7.0f;
  }
}
