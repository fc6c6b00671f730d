/*
 * Wraps the addon deployer's log file and refuses, at construction, any path that is not already
 * an existing regular file.
 */
package org.ow2.jonas.addon.deploy.impl.util;

import java.io.File;

import org.ow2.jonas.lib.work.DeployerLogException;

/**
 * The log file of the addon deployer.
 */
public class AddonDeployerLog {
	/**
	 * The log file.
	 */
	private final File logFile;

	/**
	 * Keeps the log file, which must be an existing regular file.
	 */
	public AddonDeployerLog(final File logFile) throws DeployerLogException {
		// isFile is false both for a missing path and for a directory, so either one throws.
		if (!logFile.isFile()) {
			throw new DeployerLogException("The log file " + logFile + " is not an existing file");
		}
		this.logFile = logFile;
	}
}
