// Stand-in for the vendor's com.oppo.common.EnvConstants (shared ROM library, not available): the server
// environment the vendor libraries talk to: 0 release, 1 test, 2 dev, 3 gamma. The app sets it.
package com.oppo.common;

public class EnvConstants {

    public static int ENV = 0;
}
