/*
 * A final, concrete BaseHandler with no members of its own.
 */
package app.core;

import handlers.BaseHandler;

public final class DefaultHandler extends BaseHandler {
}
