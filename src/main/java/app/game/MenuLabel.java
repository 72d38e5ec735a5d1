package app.game;

public final class MenuLabel extends h0.SizedLabel
{
    public MenuLabel(String text, h0.TextLabel.TextLabelStyle style)
    {
        super(text, style);
    }

    /**
     * Overrides prefWidth() to scale the textPrefWidth() value by z.a.Display.density.
     */
    @Override
    public final float prefWidth()
    {
        return textPrefWidth() * z.a.Display.density;
    }
}
