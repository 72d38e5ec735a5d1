/*
 * A final, concrete ConfigBase with no members of its own.
 */
package app.core;

import config.ConfigBase;

public final class DefaultSettings extends ConfigBase {
}
