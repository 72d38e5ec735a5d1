// Stand-in for the engine's click listener under a readable name (i0.ActionHandler): onAction(event, x) on a click.
package i0;

public abstract class ActionHandler extends e_2 {
    @Override
    public void l(f0.f event, float x) {
        onAction((f0.Event) event, x);
    }

    public abstract void onAction(f0.Event event, float x);
}
