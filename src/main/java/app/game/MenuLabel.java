package app.game;

public final class MenuLabel extends h0.t_2
{
    public MenuLabel(String text, h0.v_2.e_2 style)
    {
        super(text, style);
    }

    /**
     * Overrides d() to scale the c0() value by z.a.a.h.
     */
    @Override
    public final float d()
    {
        return c0() * z.a.a.h;
    }
}
