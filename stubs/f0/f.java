// Stand-in for the engine's input event (f0.f): c is the actor whose listener gets it, j the mouse button.
package f0;

public class f {
    public b_2 c;
    public int j;
    public b_2 target;
    public h_2 stage;
    public int pointer;
    public float stageX;
    public float stageY;
}
