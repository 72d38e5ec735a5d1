// Stand-in for the service library's handler base class (handlers.BaseHandler).
package handlers;

public abstract class BaseHandler {
}
