/*
 * Describes each effect as data rather than code. Each enum constant carries either an
 * eight-number tone row or a nine-number kernel, and ImageProcessor picks its pixel step by which
 * one is set. Filter pairs a type with a blend strength, and FilterAdjuster maps a slider
 * percentage onto that strength. FilterList keeps display names in step with types.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects of the final screen. Each type is a row of parameters that ImageProcessor works on
 * the pixels with: a tone (channel gains, channel offsets, saturation and gamma) or a 3x3 kernel;
 * the types with neither get a step of their own there.
 */
public class FilterLibrary {
    public enum FilterType {
        /**
         * CONTRAST maps a channel c to 1.5c - 64, so 128 stays 128 and 200 becomes 236; INVERT
         * maps c to 255 - c.
         */
        CONTRAST(1.5f, 1.5f, 1.5f, -64, -64, -64, 1, 1),
        BRIGHTNESS(1, 1, 1, 48, 48, 48, 1, 1),
        SEPIA(1.35f, 1.2f, 0.94f, 0, 0, 0, 0, 1),
        VIGNETTE,
        TONE_CURVE,
        LOOKUP_AMATORKA(1.05f, 1, 0.9f, 12, 6, -6, 0.8f, 1.1f),
        SOBEL_EDGE_DETECTION,
        SHARPEN(new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}),
        GRAYSCALE(1, 1, 1, 0, 0, 0, 0, 1),
        FILTER_GROUP,
        POSTERIZE,
        INVERT(-1, -1, -1, 255, 255, 255, 1, 1),
        HUE,
        MONOCHROME(1.2f, 0.95f, 0.7f, 0, 0, 0, 0, 1),
        EMBOSS(new float[]{-2, -1, 0, -1, 1, 1, 0, 1, 2}),
        HIGHLIGHT_SHADOW(0.92f, 0.92f, 0.92f, 0, 0, 0, 1, 0.7f),
        I_1977(1.1f, 0.95f, 1.05f, 20, 0, 10, 1.1f, 0.9f),
        I_AMARO(1.1f, 1.05f, 1, 10, 10, 20, 1.1f, 0.85f),
        I_BRANNAN(1.15f, 1.05f, 0.85f, 0, 0, 0, 0.7f, 1.2f),
        I_EARLYBIRD(1.1f, 0.95f, 0.8f, 25, 10, 0, 0.8f, 1),
        I_HEFE(1.2f, 1.05f, 0.9f, -10, -10, -10, 1.3f, 1.1f),
        I_HUDSON(0.95f, 1.05f, 1.2f, 0, 5, 15, 1, 0.9f),
        I_INKWELL(1.2f, 1.2f, 1.2f, -20, -20, -20, 0, 1),
        I_LOMO(1.25f, 1.2f, 1.05f, -30, -25, -20, 1.4f, 1.1f),
        I_LORDKELVIN(1.3f, 1.05f, 0.8f, 10, 0, -10, 1.2f, 1),
        I_NASHVILLE(1.05f, 0.95f, 0.9f, 30, 15, 35, 0.9f, 0.9f),
        I_RISE(1.05f, 1, 0.9f, 20, 15, 5, 0.9f, 0.8f),
        I_SIERRA(1, 0.95f, 0.9f, 25, 20, 15, 0.75f, 0.95f),
        I_SUTRO(1, 0.9f, 0.95f, -15, -20, -10, 0.6f, 1.2f),
        I_TOASTER(1.2f, 1, 0.85f, 25, 0, -5, 1.1f, 1.05f),
        I_VALENCIA(1.08f, 1, 0.92f, 15, 8, 0, 0.9f, 0.95f),
        I_WALDEN(1, 1, 0.85f, 15, 15, 30, 1, 0.85f),
        I_XPROII(1.15f, 1.1f, 0.95f, -10, -5, 10, 1.3f, 1.15f);

        /**
         * Order: red, green and blue gains at 0 to 2, their offsets at 3 to 5, saturation at 6 and
         * gamma at 7, as ImageProcessor.tone reads them; a saturation of 0 turns every pixel gray.
         */
        final float[] tone;
        /**
         * Nine weights in rows, top-left first; index k weighs the neighbour at column k % 3 - 1
         * and row k / 3 - 1.
         */
        final float[] kernel;

        FilterType() {
            this(null, null);
        }

        FilterType(float[] kernel) {
            this(null, kernel);
        }

        FilterType(float redGain, float greenGain, float blueGain, float redOffset,
                   float greenOffset, float blueOffset, float saturation, float gamma) {
            this(new float[]{redGain, greenGain, blueGain, redOffset, greenOffset, blueOffset,
                    saturation, gamma}, null);
        }

        FilterType(float[] tone, float[] kernel) {
            this.tone = tone;
            this.kernel = kernel;
        }
    }

    /** One effect to apply, at a strength from 0 (none) to 1 (full). */
    public static class Filter {
        final FilterType type;
        /**
         * ImageProcessor blends the original and filtered channels by this value: at 0.5, an
         * original 100 and a filtered 200 give 150.
         */
        float strength = 1;

        Filter(FilterType type) {
            this.type = type;
        }
    }

    public static class FilterList {
        /**
         * names and filters are parallel lists: the name at an index labels the type at the same
         * index, and addFilter keeps them the same length.
         */
        public List<String> names = new ArrayList<>();
        public List<FilterType> filters = new ArrayList<>();

        public void addFilter(String name, FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    public static class FilterAdjuster {
        private final Filter filter;

        public FilterAdjuster(Filter filter) {
            this.filter = filter;
        }

        /** Sets the strength of the filter from a percentage, 0 to 100. */
        public void adjust(int percentage) {
            // Nothing is clamped here: 50 gives 0.5, and 150 gives 1.5, which pushes the blend
            // past the filtered value before channels are clamped to 0 to 255.
            filter.strength = percentage / 100f;
        }
    }

    /**
     * The context is not used; every filter starts at full strength.
     */
    public static Filter createFilter(Context context, FilterType type) {
        return new Filter(type);
    }
}
