/*
 * Computes decode sizes for bitmaps. resolveTargetSize clamps a target's size to a fallback,
 * calculateInSampleSize picks an integer subsampling factor, and calculateScale gives the
 * remaining float scale. The sample factor passes through computeSampleSize, which raises it until
 * the result fits maxBitmapSize, set once at class load from the GL maximum texture size.
 */
package app.image.util;

import android.opengl.GLES10;

import app.image.target.ImageTarget;
import app.image.loader.core.model.ImageSize;
import app.image.loader.core.model.ImageScale;

public final class BitmapDecodeUtils {

    public static ImageSize maxBitmapSize;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Floors the queried limit at 2048, so a query that reports 0 or a small value still
        // yields 2048 by 2048.
        int max = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(max, max);
    }

    public static ImageSize resolveTargetSize(ImageTarget target, ImageSize fallbackSize) {
        int targetWidth = target.getWidth();
        // A non-positive target dimension is replaced by the fallback, and a positive one is
        // capped by it; for example, target 0x300 with fallback 1080x1920 gives 1080x300.
        targetWidth = targetWidth <= 0 ? fallbackSize.getWidth() : Math.min(targetWidth, fallbackSize.getWidth());

        int targetHeight = target.getHeight();
        targetHeight = targetHeight <= 0 ? fallbackSize.getHeight() : Math.min(targetHeight, fallbackSize.getHeight());

        return new ImageSize(targetWidth, targetHeight);
    }

    /**
     * Target dimensions must be non-zero or the divisions throw. For source 4000x3000 and target
     * 1000x1000, FIT_INSIDE gives 2 with powers of two and max(4,3)=4 without; CROP gives 2 and
     * min(4,3)=3.
     */
    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize, ImageScale request, boolean powerOfTwoScale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (request) {
            case FIT_INSIDE:
                if (powerOfTwoScale) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:
                if (powerOfTwoScale) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // Unlike FIT_INSIDE, this doubles only while both halves exceed the target, so
                    // the shorter side stays at least the target.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(width / targetWidth, height / targetHeight);
                }
                break;
        }

        // Integer division yields 0 when the source is smaller than the target, for example
        // 500/1000, so the factor is raised to 1.
        if (scale < 1) {
            scale = 1;
        }
        scale = computeSampleSize(width, height, scale, powerOfTwoScale);
        return scale;
    }

    public static float calculateScale(ImageSize srcSize, ImageSize targetSize, ImageScale request, boolean powerOfTwoScale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float scaleX = (float) width / targetWidth;
        float scaleY = (float) height / targetHeight;
        // Keeps the side whose ratio decides the fit and derives the other side from it. For
        // 4000x3000 into 1000x1000, FIT_INSIDE keeps the width and gets height 750; CROP keeps the
        // height and gets width 1333.
        if (request == ImageScale.FIT_INSIDE && scaleX >= scaleY
                || request == ImageScale.CROP && scaleX < scaleY) {
            targetHeight = (int) (height / scaleX);
        } else {
            targetWidth = (int) (width / scaleY);
        }

        float floatScale;
        // Without powers of two, only a downscale on both axes counts, giving 0.25 and 0.333 in
        // those examples. With powers of two, any change on both axes counts, so 500x500 into
        // 1000x1000 gives 2.
        if (powerOfTwoScale && (targetWidth != width && targetHeight != height)
                || !powerOfTwoScale && (targetWidth < width && targetHeight < height)) {
            floatScale = (float) targetWidth / width;
        } else {
            floatScale = 1;
        }

        return floatScale;
    }

    public static int computeSampleSize(int width, int height, int suggestScale, boolean power2Scale) {
        int scaleDown = suggestScale;
        int maxWidth = maxBitmapSize.getWidth();
        int maxHeight = maxBitmapSize.getHeight();

        // suggestScale must be at least 1. With a limit of 4096 and width 10000, a start of 2
        // becomes 4 in power-of-two mode or 3 otherwise.
        while ((width / scaleDown) > maxWidth || (height / scaleDown) > maxHeight) {
            if (power2Scale) {
                scaleDown *= 2;
            } else {
                scaleDown++;
            }
        }

        return scaleDown;
    }
}
