// Stand-in for the service library's callback type that PinballHolder implements (app.service.GameCallback).
package app.service;

public interface GameCallback {
}
