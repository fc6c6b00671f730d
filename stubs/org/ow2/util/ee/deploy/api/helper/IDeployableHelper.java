package org.ow2.util.ee.deploy.api.helper;

/**
 * Stand-in for the deployer API of the server's utility library: the helper that turns archives into
 * deployables.
 */
public interface IDeployableHelper {
}
