/*
 * Stand-in for the maker's Eclipse utility library, which asks the running platform's extension
 * registry. Outside the platform, one registry is made with RegistryFactory and filled from every
 * plugin.xml on the class path; createExecutableExtension then loads a class by its name.
 */
package com.talnoro.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public final class EclipseUtils {

	private static final Object TOKEN = new Object();
	private static IExtensionRegistry s_registry;

	private EclipseUtils() {
		// static methods only
	}

	public static synchronized IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
		if (s_registry == null) {
			s_registry = X_createRegistry();
		}
		return s_registry.getConfigurationElementsFor(extensionPointId);
	}

	private static IExtensionRegistry X_createRegistry() {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
		try {
			Enumeration<URL> urls = EclipseUtils.class.getClassLoader().getResources("plugin.xml");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				try (InputStream in = url.openStream()) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(url.toString()), false, url.toString(), null, TOKEN);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return registry;
	}
}
