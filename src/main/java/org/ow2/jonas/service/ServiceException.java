/*
 * Unchecked exception for a service that cannot start or stop, so callers of start and stop need
 * not catch or declare it.
 */
package org.ow2.jonas.service;

/**
 * Thrown when a service cannot start or stop.
 */
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the exception with its message and cause.
	 */
	public ServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
