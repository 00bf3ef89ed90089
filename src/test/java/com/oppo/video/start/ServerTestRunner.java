package com.oppo.video.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StandInServer;

/**
 * Robolectric's runner with the stand-in server (stubs/server) started first, outside the sandbox,
 * so that video.server.base is set before the Application is created. The server's classes are
 * shared with the tests (not loaded again in the sandbox), so a test sees what the server received.
 */
public class ServerTestRunner extends RobolectricTestRunner {

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StandInServer.start();
        } catch (java.io.IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                // Hessian checks its serializers against the class loader chain, which the sandbox would split
                .doNotAcquirePackage("com.caucho.")
                // Robolectric reuses a sandbox whose settings compare equal, and the package list is
                // not compared: naming a class too keeps this sandbox apart.
                .doNotAcquireClass(StandInServer.class.getName())
                .build();
    }
}
