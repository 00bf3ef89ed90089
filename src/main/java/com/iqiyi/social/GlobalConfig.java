/*
 * Holds static network settings: a network type that defaults to 3G, and connection and socket
 * timeouts that default to 5000. Setters replace a value for every later reader in the process,
 * and they do not check the value, so zero or negative numbers are stored as given.
 */
package com.iqiyi.social;

public class GlobalConfig {

    public enum NetConfig {
        NET_CONFIG_3G, NET_CONFIG_WIFI
    }

    private static NetConfig mNetConfig = NetConfig.NET_CONFIG_3G;

    private static int mConnectionTimeout = 5000;

    private static int mSocketTimeout = 5000;

    public static void setNetConfig(NetConfig netConfig) {
        mNetConfig = netConfig;
    }

    public static NetConfig getNetConfig() {
        return mNetConfig;
    }

    public static void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public static int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public static void setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    public static int getSocketTimeout() {
        return mSocketTimeout;
    }

}
