/*
 * Robolectric runner for the app tests: for each test method it takes the default class-loader
 * configuration and adds rules so org.apache.http classes, HttpHost included, are loaded from the
 * test classpath rather than acquired by the sandbox.
 */
package com.selsano.apps.mjelajah;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that keeps org.apache.http out of the sandbox, so the app's httpclient 4.5
 * calls are not served by the old copies inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.HttpHost")
				.build();
	}
}
