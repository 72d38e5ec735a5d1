// Stand-in for the engine's scene actor under a readable name (app.scene.SceneNode); an f0.Actor.
package app.scene;

public class SceneNode extends f0.Actor {
}
