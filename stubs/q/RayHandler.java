// Stand-in for the lights library's light handler (q.RayHandler): keeps its lights and light map; draws nothing.
package q;

import java.util.ArrayList;
import java.util.List;

public class RayHandler {
    /** Gamma correction on. */
    public static boolean gammaCorrection;
    /** Gamma value. */
    public static float gammaCorrectionParameter = 1f;
    /** Diffuse lighting on. */
    public static boolean isDiffuse;

    public final com.badlogic.gdx.physics.box2d.World world;
    public final List<Light> lights = new ArrayList<>();
    /** The light map. */
    public LightMap lightMap;
    /** Blur on. */
    public boolean blur;
    /** Number of blur passes. */
    public int blurNum = 1;

    public RayHandler(com.badlogic.gdx.physics.box2d.World world) {
        this.world = world;
        this.lightMap = new LightMap(this, 128, 128);
    }
}
