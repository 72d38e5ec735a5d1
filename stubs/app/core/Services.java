// Stand-in for the engine's application services holder (app.core.Services): app is the running activity, used as the log.
package app.core;

public final class Services {
    public static app.platform.GameActivity app;
}
