/*
 * Defines an action whose step reports completion on its first call, whatever the elapsed time.
 */
package app.game;

public final class AlwaysTrueCondition extends f0.Action
{
    @Override
    public final boolean step(float delta)
    {
        return true;
    }
}
