package com.oppo.video.start;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Robolectric's runner with the stand-in server (stubs/server) started first, outside the sandbox,
 * so that video.server.base is set before the Application is created.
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
}
