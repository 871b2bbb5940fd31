/*
 * Immutable connection timing settings that DeviceConnector reads field by field when it builds
 * BleConnectOptions. shortTimeout applies to connect type 0 and longTimeout to any other type.
 * retryCount becomes the service-discovery retry count, and retryDelay becomes the
 * service-discovery timeout.
 */
package com.dornemex.bluetooth;

public class ConnectOptions {
    int shortTimeout;
    int longTimeout;
    int retryCount;
    int retryDelay;

    public static Builder builder() {
        return new Builder();
    }

    private ConnectOptions(Builder builder) {
        shortTimeout = builder.shortTimeout;
        longTimeout = builder.longTimeout;
        retryCount = builder.retryCount;
        retryDelay = builder.retryDelay;
    }


    public static final class Builder {
        /**
         * Defaults for unset fields; BleManager.getConnectOptions also returns these when nothing
         * was configured.
         */
        private int shortTimeout = 10000;
        private int longTimeout = 15000;
        private int retryCount = 1;
        private int retryDelay = 5000;


        private Builder() {
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }

        public Builder shortTimeout(int shortTimeout) {
            this.shortTimeout = shortTimeout;
            return this;
        }

        public Builder longTimeout(int longTimeout) {
            this.longTimeout = longTimeout;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder retryDelay(int retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }
    }
}
