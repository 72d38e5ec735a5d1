// Stand-in for an engine helper that shares this scrambled name: string joining and image scaling.
package com.google.android.gms.ads.internal;

public final class a_2 {
    /** The size the last a(...) call computed. */
    public static final Size a = new Size();

    public static final class Size {
        public float x;
        public float y;
    }

    private a_2() {
    }

    /** Joins two strings into a builder of the given capacity. */
    public static String e(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Scales a source size into a target size and leaves the result in a. scaling: 1 fit, 2 fill,
     * 3 fill x, 4 fill y, 5 stretch, 6 stretch x, 7 stretch y, 8 none.
     */
    public static Size a(int scaling, float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        float scale;
        switch (scaling) {
            case 1:
            case 2: {
                float targetRatio = targetHeight / targetWidth;
                float sourceRatio = sourceHeight / sourceWidth;
                boolean byWidth = scaling == 1 ? targetRatio > sourceRatio : targetRatio < sourceRatio;
                scale = byWidth ? targetWidth / sourceWidth : targetHeight / sourceHeight;
                a.x = sourceWidth * scale;
                a.y = sourceHeight * scale;
                break;
            }
            case 3:
                scale = targetWidth / sourceWidth;
                a.x = sourceWidth * scale;
                a.y = sourceHeight * scale;
                break;
            case 4:
                scale = targetHeight / sourceHeight;
                a.x = sourceWidth * scale;
                a.y = sourceHeight * scale;
                break;
            case 5:
                a.x = targetWidth;
                a.y = targetHeight;
                break;
            case 6:
                a.x = targetWidth;
                a.y = sourceHeight;
                break;
            case 7:
                a.x = sourceWidth;
                a.y = targetHeight;
                break;
            default:
                a.x = sourceWidth;
                a.y = sourceHeight;
                break;
        }
        return a;
    }
}
