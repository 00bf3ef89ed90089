package org.velreren.android.corejar.thread.hessiantask;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the Hessian library left to the test's own class loader: Hessian
 * checks its serializer list against the class loader chain, which the sandbox would otherwise
 * split in two.
 */
public class HessianTestRunner extends RobolectricTestRunner {
    public HessianTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                // Robolectric reuses a sandbox whose settings compare equal, and the package list
                // is not compared: naming a class too keeps this sandbox apart.
                .doNotAcquireClass("com.caucho.hessian.io.SerializerFactory")
                .build();
    }
}
