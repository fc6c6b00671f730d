package org.ow2.jonas.addon.deploy.api.deployer;

import org.ow2.util.ee.deploy.api.deployer.IDeployer;

/**
 * The addon deployer, registered with the deployer manager.
 */
public interface IAddonDeployer extends IDeployer {
}
