// Stand-in for the engine's growable array under another readable name (app.util.FixtureList); a util.FixtureList.
package app.util;

public class FixtureList<T> extends util.FixtureList<T> {
}
