/*
 * Drives AddonDeployerComponent through start and stop with mocked services. The tests check that
 * start creates addons/addons.log under the work directory and registers an AddonDeployerImpl, and
 * that stop unregisters that same instance. They also check that a log that cannot be made becomes
 * a ServiceException with no registration. A third test uses the two-argument constructor taking
 * an iPOJO InstanceManager and checks that listed fields and methods go through the manager's
 * callbacks.
 */
package org.ow2.jonas.addon.deploy.impl.deployer.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.felix.ipojo.InstanceManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.osgi.framework.BundleContext;
import org.ow2.jonas.addon.deploy.impl.deployer.AddonDeployerImpl;
import org.ow2.jonas.lib.work.DeployerLogException;
import org.ow2.jonas.properties.ServerProperties;
import org.ow2.jonas.service.ServiceException;
import org.ow2.util.ee.deploy.api.deployer.IDeployer;
import org.ow2.util.ee.deploy.api.deployer.IDeployerManager;
import org.ow2.util.ee.deploy.api.helper.IDeployableHelper;

/**
 * Tests of the addon deployer component.
 */
public class AddonDeployerComponentTest {
	/**
	 * Each test gets fresh folders that are deleted afterwards, so no log file is carried over
	 * from one test to the next.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Shared between the helper and the tests, so verifications see the calls made by a component
	 * built in component().
	 */
	private final IDeployerManager deployerManager = mock(IDeployerManager.class);

	/**
	 * Builds the component with its public constructor and binds the services as the host does.
	 */
	private AddonDeployerComponent component(final File workDirectory) {
		ServerProperties serverProperties = mock(ServerProperties.class);
		// The component is expected to append addons/addons.log to this path, which is what the
		// first test checks.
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
		// Verifying with no count means exactly one register call, and the captor keeps the
		// registered object for the stop check.
		verify(deployerManager).register(registered.capture());
		assertTrue(registered.getValue() instanceof AddonDeployerImpl);
		component.stop();
		// Mockito matches by equals, and AddonDeployerImpl does not override it, so only the very
		// instance that was registered passes.
		verify(deployerManager).unregister(registered.getValue());
	}

	/**
	 * When the log file cannot be made, start fails with the cause and registers no deployer.
	 */
	@Test
	public void startWithoutLogFileFails() throws Exception {
		// The work directory lies under a regular file, for example <temp>/plain/work, so no
		// directory and no log can be made there.
		AddonDeployerComponent component = component(new File(temp.newFile("plain"), "work"));
		try {
			component.start();
			fail();
		} catch (ServiceException e) {
			// The cause must be the DeployerLogException that is thrown for a log path that is not
			// an existing file, wrapped rather than thrown bare.
			assertTrue(e.getCause() instanceof DeployerLogException);
		}
		verify(deployerManager, never()).register(any(IDeployer.class));
	}

	/**
	 * Listed fields go through onGet and onSet, leaving the plain field untouched; a listed method
	 * runs between onEntry and onExit, and its error goes to onError and on to the caller.
	 */
	@Test
	public void instanceManagerInterceptsListedMembers() throws Exception {
		InstanceManager im = mock(InstanceManager.class);
		// serverProperties is left out of this set, so its setter is expected to write the plain
		// field, while deployerManager is reachable only through onGet.
		when(im.getRegistredFields()).thenReturn(new HashSet<String>(Arrays.asList("bundleContext", "deployerManager")));
		when(im.getRegistredMethods()).thenReturn(new HashSet<String>(Arrays.asList("doStart")));
		BundleContext bundleContext = mock(BundleContext.class);
		Constructor<AddonDeployerComponent> constructor = AddonDeployerComponent.class
				.getDeclaredConstructor(InstanceManager.class, BundleContext.class);
		// getDeclaredConstructor finds a constructor whatever its access, and setAccessible allows
		// calling it when it is not public.
		constructor.setAccessible(true);
		AddonDeployerComponent component = constructor.newInstance(im, bundleContext);
		verify(im).onSet(component, "bundleContext", bundleContext);
		Field plain = AddonDeployerComponent.class.getDeclaredField("bundleContext");
		plain.setAccessible(true);
		// The constructor's value went to onSet, so the real field stays null.
		assertNull(plain.get(component));
		assertSame(im, component.getComponentInstance());

		ServerProperties serverProperties = mock(ServerProperties.class);
		when(serverProperties.getWorkDirectory()).thenReturn(temp.newFolder("work").getPath());
		component.setServerProperties(serverProperties);
		// deployerManager was never set on this component, so start can reach the mock only
		// through this stubbed onGet answer.
		when(im.onGet(component, "deployerManager")).thenReturn(deployerManager);
		component.start();
		InOrder order = inOrder(im, deployerManager);
		order.verify(im).onEntry(eq(component), eq("doStart"), any(Object[].class));
		order.verify(deployerManager).register(any(AddonDeployerImpl.class));
		// A void method exits with null as its result.
		order.verify(im).onExit(component, "doStart", null);

		IllegalStateException error = new IllegalStateException();
		doThrow(error).when(deployerManager).register(any(IDeployer.class));
		try {
			component.start();
			fail();
		} catch (IllegalStateException e) {
			// This error reaches the caller as the same object, not wrapped in ServiceException.
			assertSame(error, e);
		}
		verify(im).onError(component, "doStart", error);
		// onExit was already called once by the first start, and verify expects exactly one call,
		// so this proves the failed start did not call onExit.
		verify(im).onExit(component, "doStart", null);
	}
}
