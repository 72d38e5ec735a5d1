// Stand-in for the lights library's light handler (q.h_2): keeps its lights and light map; draws nothing.
package q;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    /** Gamma correction on. */
    public static boolean t;
    /** Gamma value. */
    public static float u = 1f;
    /** Diffuse lighting on. */
    public static boolean v;

    public final com.badlogic.gdx.physics.box2d.World world;
    public final List<Light> lights = new ArrayList<>();
    /** The light map. */
    public e_2 h;
    /** Blur on. */
    public boolean j;
    /** Number of blur passes. */
    public int m = 1;

    public h_2(com.badlogic.gdx.physics.box2d.World world) {
        this.world = world;
        this.h = new e_2(this, 128, 128);
    }
}
