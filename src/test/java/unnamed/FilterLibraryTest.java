/*
 * Checks FilterLibrary filters by running them through ImageProcessor on a small gradient. Every
 * FilterType must change the picture and give a result no other type gives. A few types must move
 * pixels the way their names say, and the strength set through FilterAdjuster must scale the
 * change. Each application builds a new filter and adjusts it before applying it, so no strength
 * carries over between calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The effects work on the pixels: each type changes a picture in its own way, at its strength. */
@RunWith(RobolectricTestRunner.class)
public class FilterLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageProcessor processor = new ImageProcessor(context);

    /**
     * Every channel varies with position and stays within 0..255: at x=15 red is 225 and blue is
     * 90, and at y=11 green is 220.
     */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 16; x++) {
                bitmap.setPixel(x, y, Color.rgb(x * 15, y * 20, 240 - x * 10));
            }
        }
        return bitmap;
    }

    /**
     * Creates a fresh filter, sets its strength (these tests use 0, 50 and 100), and returns the
     * processed bitmap; the same source is reused across calls.
     */
    private Bitmap apply(Bitmap source, FilterLibrary.FilterType type, int strength) {
        FilterLibrary.Filter filter = FilterLibrary.createFilter(context, type);
        new FilterLibrary.FilterAdjuster(filter).adjust(strength);
        return processor.applyFilter(source, filter);
    }

    @Test
    public void everyTypeChangesThePictureDifferently() {
        Bitmap source = picture();
        Set<Integer> results = new HashSet<>();
        for (FilterLibrary.FilterType type : FilterLibrary.FilterType.values()) {
            Bitmap result = apply(source, type, 100);
            // At full strength each type must differ from the source and, by pixel hash, from
            // every type before it.
            assertFalse(type.name(), result.sameAs(source));
            int[] pixels = new int[16 * 12];
            result.getPixels(pixels, 0, 16, 0, 0, 16, 12);
            assertTrue(type.name(), results.add(Arrays.hashCode(pixels)));
        }
    }

    @Test
    public void effectsDoWhatTheirNamesSay() {
        Bitmap source = picture();
        // Before filtering, pixel (5,5) is rgb(75, 100, 190).
        int pixel = source.getPixel(5, 5);
        // Invert must map each channel c to exactly 255-c, giving 180, 155 and 65.
        int inverted = apply(source, FilterLibrary.FilterType.INVERT, 100).getPixel(5, 5);
        assertEquals(Color.rgb(255 - Color.red(pixel), 255 - Color.green(pixel),
                255 - Color.blue(pixel)), inverted);
        int gray = apply(source, FilterLibrary.FilterType.GRAYSCALE, 100).getPixel(5, 5);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        int brighter = apply(source, FilterLibrary.FilterType.BRIGHTNESS, 100).getPixel(5, 5);
        // Brightness at 100 must add exactly 48 to red, so 75 becomes 123.
        assertEquals(Color.red(pixel) + 48, Color.red(brighter));
        // Vignette must darken the corner, where blue starts at 240.
        int vignette = apply(source, FilterLibrary.FilterType.VIGNETTE, 100).getPixel(0, 0);
        assertTrue(Color.blue(vignette) < Color.blue(source.getPixel(0, 0)));
    }

    @Test
    public void adjustSetsTheStrength() {
        Bitmap source = picture();
        // Sepia at strength 0 must leave the picture unchanged, while 50 must differ from both the
        // source and full strength.
        assertTrue(apply(source, FilterLibrary.FilterType.SEPIA, 0).sameAs(source));
        Bitmap half = apply(source, FilterLibrary.FilterType.SEPIA, 50);
        assertFalse(half.sameAs(source));
        assertFalse(half.sameAs(apply(source, FilterLibrary.FilterType.SEPIA, 100)));
    }
}
