// Stand-in for the engine's click listener under a readable name (app.ui.ClickListener): onClick(event, x) on a click.
package app.ui;

import app.input.InputEvent;

public abstract class ClickListener extends i0.ClickListener {
    @Override
    public void clicked(f0.InputEvent event, float x) {
        onClick((InputEvent) event, x);
    }

    public abstract void onClick(InputEvent event, float x);
}
