/*
 * Each call makes a new Log that writes every error, with its cause, at SEVERE to the
 * java.util.logging logger named after the class.
 */
package org.ow2.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the logging API of the server's utility library, handing on to java.util.logging.
 */
public final class LogFactory {
	private LogFactory() {
	}

	/**
	 * Returns the log of a class.
	 */
	public static Log getLog(final Class<?> clazz) {
		Logger logger = Logger.getLogger(clazz.getName());
		return (message, cause) -> logger.log(Level.SEVERE, message, cause);
	}
}
