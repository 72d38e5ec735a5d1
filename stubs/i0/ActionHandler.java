// Stand-in for the engine's click listener under a readable name (i0.ActionHandler): onAction(event, x) on a click.
package i0;

public abstract class ActionHandler extends ClickListener {
    @Override
    public void clicked(f0.InputEvent event, float x) {
        onAction((f0.Event) event, x);
    }

    public abstract void onAction(f0.Event event, float x);
}
