// Stand-in for the engine's pixmap (graphics.Pixmap): real ARGB pixels on a java.awt.image.BufferedImage.
package graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Pixmap {
    /** Format code of 32-bit RGBA, as the engine numbers formats 1..7. */
    public static final int RGBA8888 = 7;

    public final Pixels pixmap;
    public final int format;

    /**
     * A decoded file always reports RGBA8888 in this stub, while the engine's pixmap keeps the
     * format the image decodes to, such as RGB888 for an image without alpha.
     */
    public Pixmap(t.AndroidFileHandle file) {
        this(decode(file), RGBA8888);
    }

    public Pixmap(int width, int height, int format) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), format);
    }

    protected Pixmap(BufferedImage image, int format) {
        this.pixmap = new Pixels(image);
        this.format = format;
    }

    static BufferedImage decode(t.AndroidFileHandle file) {
        BufferedImage read;
        try {
            read = ImageIO.read(new ByteArrayInputStream(file.readBytes()));
        } catch (IOException e) {
            throw new j0.EngineException("Couldn't load file: " + file, e);
        }
        if (read == null) throw new j0.EngineException("Couldn't load file: " + file);
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int[] row = read.getRGB(0, 0, read.getWidth(), read.getHeight(), null, 0, read.getWidth());
        argb.setRGB(0, 0, read.getWidth(), read.getHeight(), row, 0, read.getWidth());
        return argb;
    }

    public int getFormat() {
        return format;
    }

    /** Draws src's area (0, 0, srcWidth, srcHeight) scaled into (dstX, dstY, dstWidth, dstHeight), blending over. */
    public void drawPixmap(Pixmap src, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
        pixmap.draw(src.pixmap, 0, 0, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight);
    }

    /**
     * Frees nothing in this stub, while the engine's pixmap releases its native pixel memory here,
     * after which it must not be used.
     */
    public void dispose() {
    }

    /** The engine's raw pixel buffer. */
    public static class Pixels {
        public final BufferedImage image;
        public final int width;
        public final int height;

        public Pixels(BufferedImage image) {
            this.image = image;
            this.width = image.getWidth();
            this.height = image.getHeight();
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Copies src's area (srcX, srcY, width, height) to (dstX, dstY), blending over. */
        public void drawPixmap(Pixels src, int srcX, int srcY, int dstX, int dstY, int width, int height) {
            draw(src, srcX, srcY, width, height, dstX, dstY, width, height);
        }

        void draw(Pixels src, int srcX, int srcY, int srcWidth, int srcHeight,
                  int dstX, int dstY, int dstWidth, int dstHeight) {
            if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) return;
            for (int dy = 0; dy < dstHeight; dy++) {
                int ty = dstY + dy;
                if (ty < 0 || ty >= height) continue;
                int sy = srcY + (int) ((long) dy * srcHeight / dstHeight);
                if (sy < 0 || sy >= src.height) continue;
                for (int dx = 0; dx < dstWidth; dx++) {
                    int tx = dstX + dx;
                    if (tx < 0 || tx >= width) continue;
                    int sx = srcX + (int) ((long) dx * srcWidth / dstWidth);
                    if (sx < 0 || sx >= src.width) continue;
                    image.setRGB(tx, ty, blend(src.image.getRGB(sx, sy), image.getRGB(tx, ty)));
                }
            }
        }

        static int blend(int src, int dst) {
            int sa = src >>> 24;
            if (sa == 255) return src;
            if (sa == 0) return dst;
            int da = dst >>> 24;
            int outA = sa + da * (255 - sa) / 255;
            if (outA == 0) return 0;
            int r = (((src >> 16) & 0xff) * sa + ((dst >> 16) & 0xff) * da * (255 - sa) / 255) / outA;
            int g = (((src >> 8) & 0xff) * sa + ((dst >> 8) & 0xff) * da * (255 - sa) / 255) / outA;
            int b = ((src & 0xff) * sa + (dst & 0xff) * da * (255 - sa) / 255) / outA;
            return (outA << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
