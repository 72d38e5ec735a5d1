// Stand-in for the engine's texture (graphics.Texture): keeps its size, filters and source; draws nothing.
package graphics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class Texture {
    /** Every texture not yet disposed. */
    public static final List<Texture> managedTextures = new ArrayList<>();

    public final int width;
    public final int height;
    public final Object source;
    public int minFilter;
    public int magFilter;
    public boolean disposed;

    /**
     * Only the size in the image header is read here, while the engine's texture decodes the file
     * and uploads its pixels to the GPU.
     */
    public Texture(t.AndroidFileHandle file, int format, boolean useMipMaps) {
        int[] size = readSize(file);
        this.width = size[0];
        this.height = size[1];
        this.source = file;
        managedTextures.add(this);
    }

    public Texture(gl.PixmapTextureData data) {
        this.width = data.pixmap.pixmap.getWidth();
        this.height = data.pixmap.pixmap.getHeight();
        this.source = data;
        managedTextures.add(this);
    }

    /** An empty texture of the given size, as a frame buffer owns. */
    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
        this.source = null;
        managedTextures.add(this);
    }

    private static int[] readSize(t.AndroidFileHandle file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file.readBytes()))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) throw new j0.EngineException("Couldn't load file: " + file);
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[] {reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            throw new j0.EngineException("Couldn't load file: " + file, e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only stores the two filters, while the engine's texture also binds itself and applies them
     * to the GL texture.
     */
    public void setFilter(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
    }

    public void dispose() {
        disposed = true;
        managedTextures.remove(this);
    }
}
