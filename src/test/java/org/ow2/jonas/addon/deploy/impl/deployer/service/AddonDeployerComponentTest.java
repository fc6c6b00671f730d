package org.ow2.jonas.addon.deploy.impl.deployer.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.osgi.framework.BundleContext;
import org.ow2.jonas.addon.deploy.impl.deployer.AddonDeployerImpl;
import org.ow2.jonas.properties.ServerProperties;
import org.ow2.util.ee.deploy.api.deployer.IDeployer;
import org.ow2.util.ee.deploy.api.deployer.IDeployerManager;
import org.ow2.util.ee.deploy.api.helper.IDeployableHelper;

/**
 * Tests of the addon deployer component.
 */
public class AddonDeployerComponentTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final IDeployerManager deployerManager = mock(IDeployerManager.class);

	/**
	 * Builds the component with its public constructor and binds the services as the host does.
	 */
	private AddonDeployerComponent component(final File workDirectory) {
		ServerProperties serverProperties = mock(ServerProperties.class);
		when(serverProperties.getWorkDirectory()).thenReturn(workDirectory.getPath());
		AddonDeployerComponent component = new AddonDeployerComponent(mock(BundleContext.class));
		component.setDeployerManager(deployerManager);
		component.setServerProperties(serverProperties);
		component.setDeployableHelper(mock(IDeployableHelper.class));
		return component;
	}

	/**
	 * Start makes the log file and registers a deployer; stop unregisters that same deployer.
	 */
	@Test
	public void startRegistersAndStopUnregisters() throws Exception {
		File work = temp.newFolder("work");
		AddonDeployerComponent component = component(work);
		component.start();
		assertTrue(new File(work, "addons/addons.log").isFile());
		ArgumentCaptor<IDeployer> registered = ArgumentCaptor.forClass(IDeployer.class);
		verify(deployerManager).register(registered.capture());
		assertTrue(registered.getValue() instanceof AddonDeployerImpl);
		component.stop();
		verify(deployerManager).unregister(registered.getValue());
	}

	/**
	 * When the log file cannot be made, start still registers a deployer.
	 */
	@Test
	public void startWithoutLogFileStillRegisters() throws Exception {
		AddonDeployerComponent component = component(new File(temp.newFile("plain"), "work"));
		component.start();
		verify(deployerManager).register(any(AddonDeployerImpl.class));
	}
}
