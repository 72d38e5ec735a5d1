// Stand-in for the engine's input listener (f0.g_2): i() touch down (true keeps the touch), k() touch up, drag() touch dragged.
package f0;

public class g_2 {
    public boolean i(f event, float x, float y, int pointer, int button) {
        return false;
    }

    public void k(f event, float x, float y, int pointer, int button) {
    }

    public void drag(f event, float x, float y, int pointer) {
    }
}
