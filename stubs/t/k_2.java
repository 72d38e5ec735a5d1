// Stand-in for the engine's Android graphics (t.k_2): screen width b_4/width, height c_3/height, frame delta time h, the GL object.
package t;

public class k_2 {
    public int b_4;
    public int c_3;
    public int width;
    public int height;
    public float h;
    public final l_2 gl = new l_2();

    public void setSize(int w, int hgt) {
        b_4 = width = w;
        c_3 = height = hgt;
    }

    public float getDeltaTime() {
        return h;
    }
}
