// Stand-in for the service library's settings base class (config.ConfigBase).
package config;

public abstract class ConfigBase {
}
