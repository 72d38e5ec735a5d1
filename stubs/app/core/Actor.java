// Stand-in for the engine's layout widget under a readable name (app.core.Actor); every widget is one.
package app.core;

public class Actor extends app.scene.SceneNode {
}
