/*
 * A deployer that an IDeployerManager can register and unregister, built once with the server
 * properties, deployable helper, addon log, deployer manager, bundle context and configuration
 * manager. All six are kept in final fields, so one instance keeps the same services for its whole
 * life. The test expects start to register exactly this kind of object and stop to unregister that
 * same instance.
 */
package org.ow2.jonas.addon.deploy.impl.deployer;

import org.osgi.framework.BundleContext;
import org.ow2.jonas.addon.deploy.api.deployer.IAddonDeployer;
import org.ow2.jonas.addon.deploy.impl.util.AddonDeployerLog;
import org.ow2.jonas.configuration.ConfigurationManager;
import org.ow2.jonas.properties.ServerProperties;
import org.ow2.util.ee.deploy.api.deployer.IDeployerManager;
import org.ow2.util.ee.deploy.api.helper.IDeployableHelper;

/**
 * The addon deployer, holding the services it works with.
 */
public class AddonDeployerImpl implements IAddonDeployer {
	private final ServerProperties serverProperties;
	private final IDeployableHelper deployableHelper;
	/**
	 * Built only from a path that AddonDeployerLog's constructor has already checked is an
	 * existing regular file.
	 */
	private final AddonDeployerLog deployerLog;
	private final IDeployerManager deployerManager;
	private final BundleContext bundleContext;
	private final ConfigurationManager configurationManager;

	/**
	 * Keeps the services of the deployer and its log.
	 */
	public AddonDeployerImpl(final ServerProperties serverProperties, final IDeployableHelper deployableHelper,
			final AddonDeployerLog deployerLog, final IDeployerManager deployerManager,
			final BundleContext bundleContext, final ConfigurationManager configurationManager) {
		this.serverProperties = serverProperties;
		this.deployableHelper = deployableHelper;
		this.deployerLog = deployerLog;
		this.deployerManager = deployerManager;
		this.bundleContext = bundleContext;
		this.configurationManager = configurationManager;
	}
}
