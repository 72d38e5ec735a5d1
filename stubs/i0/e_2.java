// Stand-in for the engine's click listener (i0.e_2): a press released over the actor, without moving past the tap square, calls l(event, x).
package i0;

public class e_2 extends f0.g_2 {
    public static final float TAP_SQUARE = 14f;
    public boolean pressed;
    public int pressedPointer = -1;
    public float downX;
    public float downY;
    public int tapCount;

    @Override
    public boolean i(f0.f event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        pressed = true;
        pressedPointer = pointer;
        downX = x;
        downY = y;
        b(event, pointer);
        return true;
    }

    @Override
    public void drag(f0.f event, float x, float y, int pointer) {
        if (pointer == pressedPointer && (Math.abs(x - downX) > TAP_SQUARE || Math.abs(y - downY) > TAP_SQUARE)) {
            pressed = false;
        }
    }

    @Override
    public void k(f0.f event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        boolean click = pressed && event.c.hit(x, y) != null;
        pressed = false;
        pressedPointer = -1;
        if (click) {
            tapCount++;
            l(event, x);
            c(tapCount);
        }
    }

    // A press started on the actor.
    public void b(f0.f event, int pointer) {
    }

    // Clicked.
    public void l(f0.f event, float x) {
    }

    // After a click, with the number of clicks so far.
    public void c(int tapCount) {
    }
}
