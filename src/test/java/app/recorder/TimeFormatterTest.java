/*
 * Checks that TimeFormatter.formatDuration turns seconds into hours, minutes and seconds, with
 * hours allowed past two digits.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    @Test
    public void recordingLengthIsShownAsHoursMinutesSeconds() {
        // 3725 s = 3600 + 120 + 5, so 01:02:05.
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725));
        assertEquals("00:00:59", TimeFormatter.formatDuration(59));
        // 360000 s / 3600 = 100 hours.
        assertEquals("100:00:00", TimeFormatter.formatDuration(360000));
    }
}
