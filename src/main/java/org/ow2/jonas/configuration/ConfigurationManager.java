package org.ow2.jonas.configuration;

/**
 * The server's configuration manager service.
 */
public interface ConfigurationManager {
}
