package com.iqiyi.video.download;

import com.oppo.video.start.ServerTestRunner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * ServerTestRunner whose sandbox takes org.apache.http from the served HttpClient (first on the
 * class path) instead of android-all's older copy, which lacks what HttpClient 4.5's builder uses.
 */
public class DownloadTestRunner extends ServerTestRunner {

    public DownloadTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // Robolectric reuses a sandbox whose settings compare equal without comparing the
                // package list: naming a class too keeps this sandbox apart
                .doNotAcquireClass("org.apache.http.impl.client.HttpClientBuilder")
                .build();
    }
}
