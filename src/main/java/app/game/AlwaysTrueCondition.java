package app.game;

/**
 * Ends the start-button pulse sequence. It returns true on every call, whatever the delta.
 */
public final class AlwaysTrueCondition extends f0.a_2
{
    @Override
    public final boolean b(float delta)
    {
        return true;
    }
}
