// Stand-in for the engine's scroll pane (app.core.ScrollView): shows its widget scrolled by scrollX/scrollY, dragging scrolls it, a release flings it for flingTime seconds; setScrollX(x) scrolls x, maxScrollX is the furthest x, debug() asks for debug lines (none are drawn).
package app.core;

public class ScrollView extends app.scene.SceneGroup {
    public f0.Actor widget;
    public float scrollX;
    public float scrollY;
    // Furthest scroll along x and y.
    public float maxScrollX;
    public float maxScrollY;
    // Fling time in seconds.
    public float flingTime = 1f;
    public float flingTimer;
    public float velocityX;
    public float velocityY;
    public int draggingPointer = -1;
    public boolean debug;
    public final FlickListener flickListener = new FlickListener();

    public static class Detector {
        public boolean panning;
    }

    // Drags scroll the pane once they move past the tap square.
    public class FlickListener extends f0.InputListener {
        public final Detector detector = new Detector();
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;

        @Override
        public boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
            if (draggingPointer != -1) return false;
            draggingPointer = pointer;
            downX = lastX = event.stageX;
            downY = lastY = event.stageY;
            flingTimer = 0f;
            return true;
        }

        @Override
        public void touchDragged(f0.InputEvent event, float x, float y, int pointer) {
            if (pointer != draggingPointer) return;
            if (!detector.panning && (Math.abs(event.stageX - downX) > i0.ClickListener.TAP_SQUARE
                    || Math.abs(event.stageY - downY) > i0.ClickListener.TAP_SQUARE)) {
                detector.panning = true;
            }
            float dx = event.stageX - lastX;
            float dy = event.stageY - lastY;
            lastX = event.stageX;
            lastY = event.stageY;
            if (!detector.panning) return;
            // Velocity per second, taking one drag event per frame.
            velocityX = -dx * 60f;
            velocityY = dy * 60f;
            setScrollX(scrollX - dx);
            setScrollY(scrollY + dy);
        }

        @Override
        public void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
            if (pointer != draggingPointer) return;
            draggingPointer = -1;
            if (detector.panning) flingTimer = flingTime;
            detector.panning = false;
        }
    }

    public ScrollView() {
        addListener(flickListener);
    }

    public void setWidget(f0.Actor widget) {
        if (this.widget != null) removeActor(this.widget);
        this.widget = widget;
        if (widget != null) addActor(widget);
    }

    public void debug() {
        debug = true;
    }

    public void setScrollX(float x) {
        validate();
        scrollX = Math.max(0f, Math.min(maxScrollX, x));
        placeWidget();
    }

    public void setScrollY(float y) {
        validate();
        scrollY = Math.max(0f, Math.min(maxScrollY, y));
        placeWidget();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (flingTimer > 0f) {
            float left = flingTimer / flingTime;
            setScrollX(scrollX + velocityX * left * delta);
            setScrollY(scrollY + velocityY * left * delta);
            flingTimer -= delta;
        }
    }

    @Override
    public float getPrefWidth() {
        return widget == null ? 0f : widget.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return widget == null ? 0f : widget.getPrefHeight();
    }

    @Override
    public void layout() {
        if (widget == null) return;
        float widgetWidth = Math.max(width, widget.getPrefWidth());
        float widgetHeight = Math.max(height, widget.getPrefHeight());
        widget.setSize(widgetWidth, widgetHeight);
        maxScrollX = widgetWidth - width;
        maxScrollY = widgetHeight - height;
        scrollX = Math.max(0f, Math.min(maxScrollX, scrollX));
        scrollY = Math.max(0f, Math.min(maxScrollY, scrollY));
        placeWidget();
    }

    // scrollY 0 shows the widget's top.
    private void placeWidget() {
        if (widget != null) widget.setPosition(-scrollX, height - widget.height + scrollY);
    }

    // Only the part inside the pane takes touches.
    @Override
    public f0.Actor hit(float x, float y) {
        if (x < 0 || x >= width || y < 0 || y >= height) return null;
        return super.hit(x, y);
    }
}
