// Stand-in for the engine's texture atlas under its readable name (render.TextureCache): named regions read from an atlas pack file.
package render;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import graphics.Texture;

public class TextureCache {
    /** Regions by name; the first region of a name is kept. */
    public final Map<String, Entry> regions = new LinkedHashMap<>();
    public final List<Texture> textures = new ArrayList<>();

    public TextureCache() {
    }

    public TextureCache(t.AndroidFileHandle packFile) {
        load(packFile);
    }

    /**
     * Reads a pack file: pages separated by blank lines, each starting with its image file name
     * (next to the pack file), followed by "key: value" lines; a line without ':' names a region,
     * whose "xy: x, y" and "size: w, h" (or "bounds: x, y, w, h") lines follow.
     */
    public void load(t.AndroidFileHandle packFile) {
        Texture page = null;
        Entry region = null;
        int[] xy = null;
        int[] size = null;
        String[] lines = packFile.readString().split("\r?\n");
        for (int i = 0; i <= lines.length; i++) {
            String line = i < lines.length ? lines[i] : "";
            String trimmed = line.trim();
            boolean property = trimmed.contains(":");
            if (region != null && (!property || trimmed.isEmpty())) {
                finish(region, page, xy, size);
                region = null;
            }
            if (trimmed.isEmpty()) {
                page = null;
                continue;
            }
            if (page == null) {
                page = new Texture(packFile.sibling(trimmed), 0, false);
                textures.add(page);
                continue;
            }
            if (!property) {
                region = new Entry(trimmed);
                xy = null;
                size = null;
                continue;
            }
            if (region == null) continue;
            String key = trimmed.substring(0, trimmed.indexOf(':')).trim();
            String[] values = trimmed.substring(trimmed.indexOf(':') + 1).split(",");
            if (key.equals("xy")) {
                xy = ints(values);
            } else if (key.equals("size")) {
                size = ints(values);
            } else if (key.equals("bounds")) {
                int[] bounds = ints(values);
                xy = new int[] {bounds[0], bounds[1]};
                size = new int[] {bounds[2], bounds[3]};
            }
        }
    }

    private void finish(Entry region, Texture page, int[] xy, int[] size) {
        int x = xy == null ? 0 : xy[0];
        int y = xy == null ? 0 : xy[1];
        int width = size == null ? page.getWidth() - x : size[0];
        int height = size == null ? page.getHeight() - y : size[1];
        region.setRegion(page, x, y, width, height);
        regions.putIfAbsent(region.name, region);
    }

    private static int[] ints(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) result[i] = Integer.parseInt(values[i].trim());
        return result;
    }

    /** The region with this name, or null. */
    public Entry get(String name) {
        return regions.get(name);
    }

    /** The region with this name, or null. */
    public Entry findRegion(String name) {
        return get(name);
    }

    public void dispose() {
        for (Texture texture : textures) texture.dispose();
        textures.clear();
    }

    /** A named region of an atlas page. */
    public static class Entry extends x.TextureRegion {
        public final String name;

        public Entry(String name) {
            this.name = name;
        }
    }
}
