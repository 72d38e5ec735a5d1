// Stand-in for an engine helper under this package: string joining and image scaling.
package com.google.android.gms.ads.internal;

public final class Util {
    /** The size the last applyScaling(...) call computed. */
    public static final Size scaled = new Size();

    public static final class Size {
        public float x;
        public float y;
    }

    private Util() {
    }

    /** Joins two strings into a builder of the given capacity. */
    public static String concat(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Scales a source size into a target size and leaves the result in scaled. scaling: 1 fit, 2 fill,
     * 3 fill x, 4 fill y, 5 stretch, 6 stretch x, 7 stretch y, 8 none.
     */
    public static Size applyScaling(int scaling, float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        float scale;
        switch (scaling) {
            case 1:
            case 2: {
                float targetRatio = targetHeight / targetWidth;
                float sourceRatio = sourceHeight / sourceWidth;
                boolean byWidth = scaling == 1 ? targetRatio > sourceRatio : targetRatio < sourceRatio;
                scale = byWidth ? targetWidth / sourceWidth : targetHeight / sourceHeight;
                scaled.x = sourceWidth * scale;
                scaled.y = sourceHeight * scale;
                break;
            }
            case 3:
                scale = targetWidth / sourceWidth;
                scaled.x = sourceWidth * scale;
                scaled.y = sourceHeight * scale;
                break;
            case 4:
                scale = targetHeight / sourceHeight;
                scaled.x = sourceWidth * scale;
                scaled.y = sourceHeight * scale;
                break;
            case 5:
                scaled.x = targetWidth;
                scaled.y = targetHeight;
                break;
            case 6:
                scaled.x = targetWidth;
                scaled.y = sourceHeight;
                break;
            case 7:
                scaled.x = sourceWidth;
                scaled.y = targetHeight;
                break;
            default:
                scaled.x = sourceWidth;
                scaled.y = sourceHeight;
                break;
        }
        return scaled;
    }
}
