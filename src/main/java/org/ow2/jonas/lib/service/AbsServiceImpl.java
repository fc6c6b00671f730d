/*
 * Template for services: the public start and stop only call the subclass's doStart and doStop. A
 * subclass supplies just the work, and any exception it throws reaches the caller unchanged.
 */
package org.ow2.jonas.lib.service;

import org.ow2.jonas.service.ServiceException;

/**
 * Base of the server's services: the host calls start and stop, which hand on to the service.
 */
public abstract class AbsServiceImpl {
	/**
	 * Starts the service.
	 */
	public void start() throws ServiceException {
		doStart();
	}

	/**
	 * Stops the service.
	 */
	public void stop() throws ServiceException {
		doStop();
	}

	/**
	 * Does the work of starting the service.
	 */
	protected abstract void doStart() throws ServiceException;

	/**
	 * Does the work of stopping the service.
	 */
	protected abstract void doStop() throws ServiceException;
}
