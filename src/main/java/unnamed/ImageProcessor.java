/*
 * Filters a bitmap in two passes over an int ARGB copy of its pixels. apply computes a fully
 * filtered colour for every pixel. applyFilter then blends each channel back toward the original
 * by the filter's strength and keeps the original alpha. apply chooses the tone, kernel or special
 * step from the type, and neighbours are read through at, which repeats border pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Applies a FilterLibrary filter to the pixels of a bitmap, giving a new bitmap of the same size.
 */
public class ImageProcessor {
    /**
     * Horizontal gradient weights in rows; the vertical weights are read from the same array
     * transposed.
     */
    private static final float[] SOBEL = {-1, 0, 1, -2, 0, 2, -1, 0, 1};

    public ImageProcessor(Context context) {
    }

    public Bitmap applyFilter(Bitmap source, FilterLibrary.Filter filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The group is contrast followed by grayscale.
        int[] result = filter.type == FilterLibrary.FilterType.FILTER_GROUP
                ? apply(FilterLibrary.FilterType.GRAYSCALE,
                apply(FilterLibrary.FilterType.CONTRAST, pixels, width, height), width, height)
                : apply(filter.type, pixels, width, height);
        // Blending overwrites result in place, mixing from the unfiltered pixel, so a strength of
        // 0 returns the source colours exactly.
        for (int i = 0; i < pixels.length; i++) {
            result[i] = Color.argb(Color.alpha(pixels[i]),
                    mix(Color.red(pixels[i]), Color.red(result[i]), filter.strength),
                    mix(Color.green(pixels[i]), Color.green(result[i]), filter.strength),
                    mix(Color.blue(pixels[i]), Color.blue(result[i]), filter.strength));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int[] apply(FilterLibrary.FilterType type, int[] pixels, int width, int height) {
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                float[] c = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
                if (type.tone != null) {
                    tone(type.tone, c);
                } else if (type.kernel != null) {
                    // Kernel types sum weighted neighbours starting from zero; SHARPEN on a flat
                    // area gives 5v - 4v = v, so only edges change.
                    for (int j = 0; j < 3; j++) {
                        c[j] = 0;
                    }
                    for (int k = 0; k < 9; k++) {
                        int near = at(pixels, width, height, x + k % 3 - 1, y + k / 3 - 1);
                        c[0] += type.kernel[k] * Color.red(near);
                        c[1] += type.kernel[k] * Color.green(near);
                        c[2] += type.kernel[k] * Color.blue(near);
                    }
                } else {
                    special(type, c, pixels, width, height, x, y);
                }
                result[y * width + x] = Color.argb(Color.alpha(pixel),
                        clamp(c[0]), clamp(c[1]), clamp(c[2]));
            }
        }
        return result;
    }

    /** Gamma, then saturation around the luminance, then gain and offset per channel. */
    private static void tone(float[] tone, float[] c) {
        for (int j = 0; j < 3; j++) {
            // A gamma below 1 lightens: with 0.85, 128 becomes about 142; a gamma of 1 leaves
            // values unchanged.
            c[j] = 255 * (float) Math.pow(c[j] / 255, tone[7]);
        }
        float luminance = luminance(c[0], c[1], c[2]);
        for (int j = 0; j < 3; j++) {
            // With saturation 0 every channel becomes the luminance before gain: pure red has a
            // luminance of about 76, so GRAYSCALE gives 76 in all three channels.
            c[j] = (luminance + (c[j] - luminance) * tone[6]) * tone[j] + tone[3 + j];
        }
    }

    private static void special(FilterLibrary.FilterType type, float[] c, int[] pixels,
                                int width, int height, int x, int y) {
        switch (type) {
            case VIGNETTE:
                float dx = (x + 0.5f) / width - 0.5f;
                float dy = (y + 0.5f) / height - 0.5f;
                // Light falls with squared distance from the centre, measured in fractions of
                // width and height: 1 at the centre, 1 - 1.6 times 0.5 = 0.2 at a corner, and
                // never below 0.
                float light = Math.max(0, 1 - 1.6f * (dx * dx + dy * dy));
                for (int j = 0; j < 3; j++) {
                    c[j] *= light;
                }
                break;
            case TONE_CURVE:
                // An S curve: shadows darker, highlights lighter.
                for (int j = 0; j < 3; j++) {
                    // Example: 64 becomes 40 and 192 becomes 216, while 0, 128 and 255 stay where
                    // they are.
                    c[j] -= 24 * (float) Math.sin(2 * Math.PI * c[j] / 255);
                }
                break;
            case POSTERIZE:
                for (int j = 0; j < 3; j++) {
                    // Rounds to the nearest of 0, 85, 170 and 255: 100 gives 85 and 130 gives 170.
                    c[j] = Math.round(c[j] / 85) * 85;
                }
                break;
            case HUE:
                // A turn of 120 degrees round the colour wheel.
                float red = c[0];
                // Red takes blue's value, green takes red's and blue takes green's, so pure red
                // becomes pure green.
                c[0] = c[2];
                c[2] = c[1];
                c[1] = red;
                break;
            case SOBEL_EDGE_DETECTION:
                float gx = 0;
                float gy = 0;
                for (int k = 0; k < 9; k++) {
                    int near = at(pixels, width, height, x + k % 3 - 1, y + k / 3 - 1);
                    float l = luminance(Color.red(near), Color.green(near), Color.blue(near));
                    gx += SOBEL[k] * l;
                    // k % 3 * 3 + k / 3 reads the transposed weight, which turns the horizontal
                    // kernel into the vertical one. A vertical black-to-white edge gives gx = 4
                    // times 255 and gy = 0, clamped to 255.
                    gy += SOBEL[k % 3 * 3 + k / 3] * l;
                }
                c[0] = c[1] = c[2] = (float) Math.sqrt(gx * gx + gy * gy);
                break;
            default:
                break;
        }
    }

    private static int at(int[] pixels, int width, int height, int x, int y) {
        // Coordinates outside the image are moved to the nearest border pixel, so edge pixels
        // stand in for their own missing neighbours.
        return pixels[Math.min(height - 1, Math.max(0, y)) * width + Math.min(width - 1, Math.max(0, x))];
    }

    private static float luminance(float red, float green, float blue) {
        return 0.299f * red + 0.587f * green + 0.114f * blue;
    }

    private static int mix(int from, int to, float strength) {
        return clamp(from + (to - from) * strength);
    }

    private static int clamp(float value) {
        return Math.round(Math.max(0, Math.min(255, value)));
    }
}
