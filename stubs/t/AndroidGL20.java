// Stand-in for the engine's Android GL object (t.AndroidGL20): keeps the clear colour and counts clears; draws no pixels.
package t;

public class AndroidGL20 {
    public final float[] clearColor = new float[4];
    public int clears;

    public void glClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    public void glClear(int mask) {
        clears++;
    }
}
