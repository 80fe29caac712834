/*
 * Pins the image module's static helpers to fixed inputs and outputs under Robolectric:
 * target-size resolution, sample-size and scale calculation, stream copying, and the Logger, whose
 * output ShadowLog captures by tag.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import app.image.loader.core.LogConfig;
import app.image.loader.core.model.ImageScale;
import app.image.loader.core.model.ImageSize;
import app.image.target.SizedTarget;
import app.image.util.BitmapDecodeUtils;
import app.image.util.IoUtils;
import app.image.util.Logger;

@RunWith(RobolectricTestRunner.class)
public class ImageHelpersTest {

    @Test
    public void decodeSizesFollowTheCommentsExamples() {
        // The target width of 0 is expected to take the second size's width, 1080, while the given
        // height of 600 is kept.
        ImageSize target = BitmapDecodeUtils.resolveTargetSize(
                new SizedTarget(new ImageSize(0, 600), ImageScale.FIT_INSIDE), new ImageSize(1080, 1920));
        assertEquals("1080x600", target.getWidth() + "x" + target.getHeight());

        ImageSize src = new ImageSize(4000, 3000);
        ImageSize square = new ImageSize(1000, 1000);
        // Same source and target throughout: FIT_INSIDE gives 2 with the flag true and 4 with it
        // false, and CROP with false gives 3.
        assertEquals(2, BitmapDecodeUtils.calculateInSampleSize(src, square, ImageScale.FIT_INSIDE, true));
        assertEquals(4, BitmapDecodeUtils.calculateInSampleSize(src, square, ImageScale.FIT_INSIDE, false));
        assertEquals(3, BitmapDecodeUtils.calculateInSampleSize(src, square, ImageScale.CROP, false));
        // A source smaller than the target is expected to keep sample size 1.
        assertEquals(1, BitmapDecodeUtils.calculateInSampleSize(new ImageSize(100, 100), square, ImageScale.CROP, true));

        // FIT_INSIDE takes the smaller ratio, min(500/2000, 500/1000) = 0.25, compared with zero
        // tolerance.
        assertEquals(0.25f, BitmapDecodeUtils.calculateScale(new ImageSize(2000, 1000), new ImageSize(500, 500), ImageScale.FIT_INSIDE, false), 0f);
        // Expected to stay at 1 rather than the 5 that 500/100 would give.
        assertEquals(1f, BitmapDecodeUtils.calculateScale(new ImageSize(100, 100), new ImageSize(500, 500), ImageScale.CROP, false), 0f);

        assertEquals(4, BitmapDecodeUtils.computeSampleSize(8000, 6000, 1, true));
        assertEquals(4, BitmapDecodeUtils.computeSampleSize(8000, 6000, 1, false));
    }

    @Test
    public void streamsAreCopiedWholeAndClosedQuietly() throws Exception {
        // Each of the 5000 bytes holds the low eight bits of its index, so a dropped or reordered
        // chunk changes the array.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
        // Passing null must not throw.
        IoUtils.closeQuietly(null);
    }

    @Test
    public void loggerWritesUnderItsTagUnlessSilenced() {
        Logger.logInfo("decoded %dx%d", 10, 20);
        Logger.logError(new IllegalStateException("boom"));
        // Logger.silenced is static, so it is reset straight away to keep later tests logging.
        Logger.silenced = true;
        Logger.logWarning("hidden");
        Logger.silenced = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogConfig.TAG);
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("decoded 10x20", logs.get(0).msg);
        // The error entry holds the message, a newline, and then the exception's trace.
        assertTrue(logs.get(1).msg.startsWith("boom\njava.lang.IllegalStateException: boom"));
    }
}
