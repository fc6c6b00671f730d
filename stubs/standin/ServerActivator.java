/*
 * Services are registered with no properties, the helper and configuration manager have empty
 * bodies, and work.dir is read again on every getWorkDirectory call.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.ow2.jonas.configuration.ConfigurationManager;
import org.ow2.jonas.properties.ServerProperties;
import org.ow2.util.ee.deploy.api.deployer.IDeployer;
import org.ow2.util.ee.deploy.api.deployer.IDeployerManager;
import org.ow2.util.ee.deploy.api.helper.IDeployableHelper;

/**
 * Stand-in for the rest of the server, whose other bundles register these services in production:
 * a deployer manager that keeps and prints its deployers, the server properties with the work
 * directory from the system property work.dir (default target/work), a deployable helper and a
 * configuration manager.
 */
public class ServerActivator implements BundleActivator {
	/**
	 * Registers the server's services.
	 */
	public void start(final BundleContext context) {
		context.registerService(IDeployerManager.class.getName(), new IDeployerManager() {
			private final List<IDeployer> deployers = new ArrayList<IDeployer>();

			public synchronized void register(final IDeployer deployer) {
				deployers.add(deployer);
				System.out.println("register " + deployer + " -> " + deployers);
			}

			public synchronized void unregister(final IDeployer deployer) {
				deployers.remove(deployer);
				System.out.println("unregister " + deployer + " -> " + deployers);
			}
		}, null);
		ServerProperties serverProperties = () -> System.getProperty("work.dir", "target/work");
		context.registerService(ServerProperties.class.getName(), serverProperties, null);
		context.registerService(IDeployableHelper.class.getName(), new IDeployableHelper() {
		}, null);
		context.registerService(ConfigurationManager.class.getName(), new ConfigurationManager() {
		}, null);
	}

	/**
	 * Nothing to do: the framework unregisters the services.
	 */
	public void stop(final BundleContext context) {
	}
}
