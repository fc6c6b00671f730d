package org.ow2.jonas.properties;

/**
 * The server's properties service.
 */
public interface ServerProperties {
	/**
	 * Returns the server's work directory.
	 */
	String getWorkDirectory();
}
