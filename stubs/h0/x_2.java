// Stand-in for the engine's static holder of the backend objects (h0.x_2): b_4 activity, c_3 graphics, e input, f files, g net, h GL.
package h0;

public class x_2 {
    public static app.platform.GameActivity b_4;
    public static t.k_2 c_3;
    public static t.o_2 e;
    public static t.h_2 f;
    public static t.m_2 g;
    public static t.l_2 h;
}
