// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.options.BleConnectOptions
// (BluetoothKit is not served by Maven Central): how long and how often a connection is tried.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int connectRetry;
    private final int connectTimeout;
    private final int serviceDiscoverRetry;
    private final int serviceDiscoverTimeout;

    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        connectTimeout = builder.connectTimeout;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * An unset builder field stays 0 here, including both timeouts, which BluetoothKit's builder
     * gives nonzero defaults when they are not set.
     */
    public static class Builder {
        private int connectRetry;
        private int connectTimeout;
        private int serviceDiscoverRetry;
        private int serviceDiscoverTimeout;

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
