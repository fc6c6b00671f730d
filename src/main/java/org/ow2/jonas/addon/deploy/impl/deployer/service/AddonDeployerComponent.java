/*
 * Builds an addon deployer when the service starts, registers it with the deployer manager, and
 * unregisters it when the service stops. Dependencies arrive through public setters and stay in
 * fields. Each field is read and written through a getter/setter pair: it uses the plain field, or
 * delegates to the iPOJO InstanceManager when the manager has registered that field. Each public
 * lifecycle or setter method wraps a private body and notifies the manager on entry, exit and
 * error, but only for methods the manager has registered. Start reads server properties, the
 * deployable helper and the deployer manager, so those must be set first; stop unregisters the
 * deployer that start created.
 */
package org.ow2.jonas.addon.deploy.impl.deployer.service;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.apache.felix.ipojo.ComponentInstance;
import org.apache.felix.ipojo.InstanceManager;
import org.apache.felix.ipojo.Pojo;
import org.osgi.framework.BundleContext;
import org.ow2.jonas.addon.deploy.api.deployer.IAddonDeployer;
import org.ow2.jonas.addon.deploy.impl.deployer.AddonDeployerImpl;
import org.ow2.jonas.addon.deploy.impl.util.AddonDeployerLog;
import org.ow2.jonas.addon.deploy.impl.util.AddonUtil;
import org.ow2.jonas.configuration.ConfigurationManager;
import org.ow2.jonas.lib.service.AbsServiceImpl;
import org.ow2.jonas.lib.work.DeployerLogException;
import org.ow2.jonas.properties.ServerProperties;
import org.ow2.jonas.service.ServiceException;
import org.ow2.util.ee.deploy.api.deployer.IDeployerManager;
import org.ow2.util.ee.deploy.api.helper.IDeployableHelper;
import org.ow2.util.log.Log;
import org.ow2.util.log.LogFactory;

/**
 * Implementation of the addon deployer service.
 *
 */
public class AddonDeployerComponent extends AbsServiceImpl implements Pojo {
	/**
	 * iPOJO related attributes.
	 */
	private InstanceManager __IM;
	/**
	 * Each __F flag routes its field through __IM when true; they start false and only
	 * _setInstanceManager sets them.
	 */
	private boolean __FdeployerManager;
	private IDeployerManager deployerManager;
	private boolean __FaddonDeployer;
	private IAddonDeployer addonDeployer;
	private boolean __FdeployableHelper;
	private IDeployableHelper deployableHelper;
	private boolean __FserverProperties;
	private ServerProperties serverProperties;
	private static Log logger = LogFactory.getLog(AddonDeployerComponent.class);
	private boolean __FbundleContext;
	private BundleContext bundleContext;
	private boolean __FconfigurationManager;
	private ConfigurationManager configurationManager;
	/**
	 * Each __M flag makes its public method report entry, exit and errors to __IM when true;
	 * otherwise the method just runs its private body.
	 */
	private boolean __MdoStart;
	private boolean __MdoStop;
	private boolean __MsetDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager;
	private boolean __MsetServerProperties$org_ow2_jonas_properties_ServerProperties;
	private boolean __MsetDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper;
	private boolean __MregisterConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager;
	private boolean __MunregisterConfigurationManager;
	/**
	 * With no manager, or with the field unregistered, this returns the plain field; otherwise the
	 * manager supplies the value.
	 */
	IDeployerManager __getdeployerManager() {
		if (!__FdeployerManager) return deployerManager;
		return (IDeployerManager) __IM.onGet(this, "deployerManager");
	}
	/**
	 * Writes the plain field unless the manager tracks it, in which case only the manager is told
	 * and the plain field is left as it was.
	 */
	void __setdeployerManager(IDeployerManager deployerManager) {
		if (!__FdeployerManager) {
			this.deployerManager = deployerManager;
			return;
		}
		__IM.onSet(this, "deployerManager", deployerManager);
	}
	/**
	 * addonDeployer is written only by the start body, so before a successful start this yields
	 * the field's default unless the manager supplies a value.
	 */
	IAddonDeployer __getaddonDeployer() {
		if (!__FaddonDeployer) return addonDeployer;
		return (IAddonDeployer) __IM.onGet(this, "addonDeployer");
	}
	void __setaddonDeployer(IAddonDeployer addonDeployer) {
		if (!__FaddonDeployer) {
			this.addonDeployer = addonDeployer;
			return;
		}
		__IM.onSet(this, "addonDeployer", addonDeployer);
	}
	IDeployableHelper __getdeployableHelper() {
		if (!__FdeployableHelper) return deployableHelper;
		return (IDeployableHelper) __IM.onGet(this, "deployableHelper");
	}
	void __setdeployableHelper(IDeployableHelper deployableHelper) {
		if (!__FdeployableHelper) {
			this.deployableHelper = deployableHelper;
			return;
		}
		__IM.onSet(this, "deployableHelper", deployableHelper);
	}
	ServerProperties __getserverProperties() {
		if (!__FserverProperties) return serverProperties;
		return (ServerProperties) __IM.onGet(this, "serverProperties");
	}
	void __setserverProperties(ServerProperties serverProperties) {
		if (!__FserverProperties) {
			this.serverProperties = serverProperties;
			return;
		}
		__IM.onSet(this, "serverProperties", serverProperties);
	}
	BundleContext __getbundleContext() {
		if (!__FbundleContext) return bundleContext;
		return (BundleContext) __IM.onGet(this, "bundleContext");
	}
	void __setbundleContext(BundleContext bundleContext) {
		if (!__FbundleContext) {
			this.bundleContext = bundleContext;
			return;
		}
		__IM.onSet(this, "bundleContext", bundleContext);
	}
	ConfigurationManager __getconfigurationManager() {
		if (!__FconfigurationManager) return configurationManager;
		return (ConfigurationManager) __IM.onGet(this, "configurationManager");
	}
	void __setconfigurationManager(ConfigurationManager configurationManager) {
		if (!__FconfigurationManager) {
			this.configurationManager = configurationManager;
			return;
		}
		__IM.onSet(this, "configurationManager", configurationManager);
	}
	/**
	 * Passing a null manager makes _setInstanceManager return early, so every flag stays false and
	 * all access uses plain fields.
	 */
	public AddonDeployerComponent(final BundleContext bundleContext) {
		this(null, bundleContext);
	}
	/**
	 * The manager is installed before bundleContext is stored, so that write already goes through
	 * the manager when it has registered that field.
	 */
	private AddonDeployerComponent(final InstanceManager _IM, final BundleContext bundleContext) {
		super();
		this._setInstanceManager(_IM);
		this.__setbundleContext(bundleContext);
	}
	/**
	 * Without the doStart flag the body runs directly; with it, the same body runs between onEntry
	 * and onExit.
	 */
	@Override  protected void doStart() throws ServiceException {
		if (!__MdoStart) {
			this.__doStart();
			return;
		}
		try {
			__IM.onEntry(this, "doStart", new Object[] {});
			this.__doStart();
			__IM.onExit(this, "doStart", null);
		} catch (Throwable e) {
			__IM.onError(this, "doStart", e);
			throw e;
		}
	}
	private void __doStart() throws ServiceException {
		// The log file path comes from the server properties; missing parent directories are
		// created first so that createNewFile can succeed.
		File logFile = new File(AddonUtil.getAddonLogFile(__getserverProperties()));
		if (!logFile.getParentFile().exists()) {
			logFile.getParentFile().mkdirs();
		}
		// A failure to create the file is only logged; whether start fails is left to the
		// AddonDeployerLog constructor below.
		try {
			logFile.createNewFile();
		} catch (IOException e) {
			logger.error("Cannot create the log file for addon deployer", e);
		}
		// If the deployer log cannot be built, start fails with the cause.
		AddonDeployerLog deployerLog = null;
		try {
			deployerLog = new AddonDeployerLog(logFile);
		} catch (DeployerLogException e) {
			throw new ServiceException("Cannot create a DeployerLog for Addon", e);
		}
		// The deployer receives the current value of each dependency; configurationManager is
		// whatever is held now, the field default if register was never called.
		AddonDeployerImpl deployer = new AddonDeployerImpl(__getserverProperties(), 
				 __getdeployableHelper(), 
				 deployerLog,
				 __getdeployerManager(),
				 __getbundleContext(),
				 __getconfigurationManager());
		// The new deployer is stored before registration, and registration reads it back through
		// the getter, so stop later unregisters this same instance.
		this.__setaddonDeployer(deployer);
		__getdeployerManager().register(__getaddonDeployer());
	}
	@Override  protected void doStop() throws ServiceException {
		if (!__MdoStop) {
			this.__doStop();
			return;
		}
		try {
			__IM.onEntry(this, "doStop", new Object[] {});
			this.__doStop();
			__IM.onExit(this, "doStop", null);
		} catch (Throwable e) {
			__IM.onError(this, "doStop", e);
			throw e;
		}
	}
	/**
	 * Unregisters whatever addonDeployer currently holds, the instance stored by the last start.
	 */
	private void __doStop() throws ServiceException {
		__getdeployerManager().unregister(__getaddonDeployer());
	}
	/**
	 * Each public setter follows the same pattern: a direct call to the private body when its flag
	 * is false, otherwise the body wrapped in manager notifications.
	 */
	public void setDeployerManager(IDeployerManager deployerManager) {
		if (!__MsetDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager) {
			this.__setDeployerManager(deployerManager);
			return;
		}
		try {
			// The method id is the name, a '$', then the parameter type with dots turned to
			// underscores, matching the id checked in _setInstanceManager.
			__IM.onEntry(this, "setDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager", new Object[] {deployerManager});
			this.__setDeployerManager(deployerManager);
			__IM.onExit(this, "setDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager", null);
		} catch (Throwable e) {
			__IM.onError(this, "setDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager", e);
			throw e;
		}
	}
	/**
	 * Routes through the field setter so that a tracked deployerManager field is written through
	 * the manager.
	 */
	private void __setDeployerManager(IDeployerManager deployerManager) {
		__setdeployerManager(deployerManager);
	}
	public void setServerProperties(ServerProperties serverProperties) {
		if (!__MsetServerProperties$org_ow2_jonas_properties_ServerProperties) {
			this.__setServerProperties(serverProperties);
			return;
		}
		try {
			__IM.onEntry(this, "setServerProperties$org_ow2_jonas_properties_ServerProperties", new Object[] {serverProperties});
			this.__setServerProperties(serverProperties);
			__IM.onExit(this, "setServerProperties$org_ow2_jonas_properties_ServerProperties", null);
		} catch (Throwable e) {
			__IM.onError(this, "setServerProperties$org_ow2_jonas_properties_ServerProperties", e);
			throw e;
		}
	}
	private void __setServerProperties(ServerProperties serverProperties) {
		this.__setserverProperties(serverProperties);
	}
	public void setDeployableHelper(IDeployableHelper deployableHelper) {
		if (!__MsetDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper) {
			this.__setDeployableHelper(deployableHelper);
			return;
		}
		try {
			__IM.onEntry(this, "setDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper", new Object[] {deployableHelper});
			this.__setDeployableHelper(deployableHelper);
			__IM.onExit(this, "setDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper", null);
		} catch (Throwable e) {
			__IM.onError(this, "setDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper", e);
			throw e;
		}
	}
	private void __setDeployableHelper(IDeployableHelper deployableHelper) {
		__setdeployableHelper(deployableHelper);
	}
	/**
	 * Stores the configuration manager that the next start passes to the deployer.
	 */
	public void registerConfigurationManager(ConfigurationManager configurationManager) {
		if (!__MregisterConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager) {
			this.__registerConfigurationManager(configurationManager);
			return;
		}
		try {
			__IM.onEntry(this, "registerConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager", new Object[] {configurationManager});
			this.__registerConfigurationManager(configurationManager);
			__IM.onExit(this, "registerConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager", null);
		} catch (Throwable e) {
			__IM.onError(this, "registerConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager", e);
			throw e;
		}
	}
	private void __registerConfigurationManager(ConfigurationManager configurationManager) {
		this.__setconfigurationManager(configurationManager);
	}
	/**
	 * Clears only this component's field; a deployer already built at start is not rebuilt or told
	 * of the change.
	 */
	public void unregisterConfigurationManager() {
		if (!__MunregisterConfigurationManager) {
			this.__unregisterConfigurationManager();
			return;
		}
		try {
			__IM.onEntry(this, "unregisterConfigurationManager", new Object[] {});
			this.__unregisterConfigurationManager();
			__IM.onExit(this, "unregisterConfigurationManager", null);
		} catch (Throwable e) {
			__IM.onError(this, "unregisterConfigurationManager", e);
			throw e;
		}
	}
	/**
	 * Sets null through the field setter, so the next start would pass null as the configuration
	 * manager.
	 */
	private void __unregisterConfigurationManager() {
		this.__setconfigurationManager(null);
	}
	/**
	 * A null manager leaves all flags false. Otherwise the flags are turned on only for the names
	 * the manager reports. For example, if the method set holds only doStart, then only doStart
	 * notifies the manager.
	 */
	private void _setInstanceManager(final InstanceManager im) {
		if (im == null) {
			return;
		}
		this.__IM = im;
		Set fields = this.__IM.getRegistredFields();
		// A null field set leaves every __F flag false, so all fields stay plain even with a
		// manager present.
		if (fields != null) {
			if (fields.contains("deployableHelper")) this.__FdeployableHelper = true;
			if (fields.contains("serverProperties")) this.__FserverProperties = true;
			if (fields.contains("configurationManager")) this.__FconfigurationManager = true;
			if (fields.contains("deployerManager")) this.__FdeployerManager = true;
			if (fields.contains("bundleContext")) this.__FbundleContext = true;
			if (fields.contains("addonDeployer")) this.__FaddonDeployer = true;
		}
		// Method ids carry parameter types after '$', while doStart, doStop and
		// unregisterConfigurationManager take no parameters and are plain names.
		Set methods = this.__IM.getRegistredMethods();
		if (methods != null) {
			if (methods.contains("doStart")) this.__MdoStart = true;
			if (methods.contains("doStop")) this.__MdoStop = true;
			if (methods.contains("setDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager")) this.__MsetDeployerManager$org_ow2_util_ee_deploy_api_deployer_IDeployerManager = true;
			if (methods.contains("setServerProperties$org_ow2_jonas_properties_ServerProperties")) this.__MsetServerProperties$org_ow2_jonas_properties_ServerProperties = true;
			if (methods.contains("setDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper")) this.__MsetDeployableHelper$org_ow2_util_ee_deploy_api_helper_IDeployableHelper = true;
			if (methods.contains("registerConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager")) this.__MregisterConfigurationManager$org_ow2_jonas_configuration_ConfigurationManager = true;
			if (methods.contains("unregisterConfigurationManager")) this.__MunregisterConfigurationManager = true;
		}
	}
	/**
	 * Returns the manager as this POJO's component instance; it is null when the object was built
	 * through the public constructor.
	 */
	public ComponentInstance getComponentInstance() {
		return this.__IM;
	}
}
