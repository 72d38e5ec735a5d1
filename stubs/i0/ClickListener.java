// Stand-in for the engine's click listener (i0.ClickListener): a press released over the actor, without moving past the tap square, calls clicked(event, x).
package i0;

public class ClickListener extends f0.InputListener {
    public static final float TAP_SQUARE = 14f;
    public boolean pressed;
    public int pressedPointer = -1;
    public float downX;
    public float downY;
    public int tapCount;

    @Override
    public boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        pressed = true;
        pressedPointer = pointer;
        downX = x;
        downY = y;
        pressStarted(event, pointer);
        return true;
    }

    @Override
    public void touchDragged(f0.InputEvent event, float x, float y, int pointer) {
        if (pointer == pressedPointer && (Math.abs(x - downX) > TAP_SQUARE || Math.abs(y - downY) > TAP_SQUARE)) {
            pressed = false;
        }
    }

    @Override
    public void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        boolean click = pressed && event.listenerActor.hit(x, y) != null;
        pressed = false;
        pressedPointer = -1;
        if (click) {
            tapCount++;
            clicked(event, x);
            afterClick(tapCount);
        }
    }

    // A press started on the actor.
    public void pressStarted(f0.InputEvent event, int pointer) {
    }

    // Clicked.
    public void clicked(f0.InputEvent event, float x) {
    }

    // After a click, with the number of clicks so far.
    public void afterClick(int tapCount) {
    }
}
