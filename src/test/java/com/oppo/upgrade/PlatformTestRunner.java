package com.oppo.upgrade;

import com.oppo.video.start.ServerTestRunner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.PlatformHandler;

/**
 * The stand-in server's runner with the platform servers added (upgrade, push and the statistics
 * ports). The server's classes are shared with the tests (not loaded again in Robolectric's
 * sandbox), so a test sees what the running server received.
 */
public class PlatformTestRunner extends ServerTestRunner {

    public PlatformTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        PlatformHandler.register();
        try {
            PlatformHandler.listenStatisticsPorts();
        } catch (java.io.IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
