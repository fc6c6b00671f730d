/*
 * Checked exception for a deployer log that cannot be used; it carries only a message.
 */
package org.ow2.jonas.lib.work;

/**
 * Thrown when a deployer log cannot be used.
 */
public class DeployerLogException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the exception with its message.
	 */
	public DeployerLogException(final String message) {
		super(message);
	}
}
