package org.ow2.util.ee.deploy.api.deployer;

/**
 * Stand-in for the deployer API of the server's utility library: a deployer that a deployer manager
 * can register.
 */
public interface IDeployer {
}
