package org.ow2.util.ee.deploy.api.deployer;

/**
 * Stand-in for the deployer API of the server's utility library: the manager that the deployers
 * register with.
 */
public interface IDeployerManager {
	/**
	 * Adds a deployer.
	 */
	void register(IDeployer deployer);

	/**
	 * Removes a deployer.
	 */
	void unregister(IDeployer deployer);
}
