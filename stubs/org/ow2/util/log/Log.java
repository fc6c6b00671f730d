package org.ow2.util.log;

/**
 * Stand-in for the logging API of the server's utility library.
 */
public interface Log {
	/**
	 * Logs an error with its cause.
	 */
	void error(String message, Throwable cause);
}
