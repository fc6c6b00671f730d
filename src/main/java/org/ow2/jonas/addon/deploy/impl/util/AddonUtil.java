/*
 * Static helpers of the addon deployer; the private constructor stops instances.
 */
package org.ow2.jonas.addon.deploy.impl.util;

import java.io.File;

import org.ow2.jonas.properties.ServerProperties;

/**
 * Helpers of the addon deployer.
 */
public final class AddonUtil {
	private AddonUtil() {
	}

	/**
	 * Returns the path of the addon deployer's log, addons/addons.log under the work directory.
	 */
	public static String getAddonLogFile(final ServerProperties serverProperties) {
		// Joins the parts with the platform separator and checks nothing, so a work directory of
		// /srv/work gives /srv/work/addons/addons.log on Unix.
		return serverProperties.getWorkDirectory() + File.separator + "addons" + File.separator + "addons.log";
	}
}
