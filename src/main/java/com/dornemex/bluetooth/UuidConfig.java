/*
 * Immutable names for the device and for its GATT service, write characteristic and notify
 * characteristic, built through Builder in any order. GattSession reads the three UUID strings
 * through the getters and parses them, so each must be a canonical UUID string. Any field left
 * unset stays null.
 */
package com.dornemex.bluetooth;

public class UuidConfig {
    String deviceName;
    String serviceUuid;
    String writeUuid;
    String notifyUuid;

    public static Builder builder() {
        return new Builder();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    private UuidConfig(Builder builder) {
        deviceName = builder.deviceName;
        serviceUuid = builder.serviceUuid;
        writeUuid = builder.writeUuid;
        notifyUuid = builder.notifyUuid;
    }

    /**
     * Setters return the builder for chaining, and build copies the current values, so later
     * setter calls do not change a config that was already built.
     */
    public static final class Builder {
        private String deviceName;
        private String serviceUuid;
        private String writeUuid;
        private String notifyUuid;

        private Builder() {
        }

        public UuidConfig build() {
            return new UuidConfig(this);
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder notifyUuid(String notifyUuid) {
            this.notifyUuid = notifyUuid;
            return this;
        }

        public Builder writeUuid(String writeUuid) {
            this.writeUuid = writeUuid;
            return this;
        }

        public Builder serviceUuid(String serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }


    }
}
