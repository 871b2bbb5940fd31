/*
 * Immutable scan settings that toSearchRequest turns into a request for the shared client. The
 * request always starts with an LE step of searchTimeout, with the caller's count as its second
 * argument, then adds classic and LE steps for whichever durations are nonzero.
 */
package com.dornemex.bluetooth;

import com.inuker.bluetooth.library.search.SearchRequest;

public class ScanOptions {
    int searchTimeout;
    int classicDuration;
    int bleDuration;


    public static Builder builder() {
        return new Builder();
    }

    /**
     * A zero duration leaves its step out. The defaults of 10000/5000/5000 use all three calls,
     * while BleDemo's zero durations leave only the first searchBluetoothLeDevice. When
     * searchTimeout is 0, only the final form is built, whatever the durations are.
     */
    public SearchRequest toSearchRequest(int searchDuration) {
        SearchRequest.Builder searchRequest;
        // Any nonzero value, including a negative one, counts as set.
        if (searchTimeout != 0 && classicDuration != 0 && bleDuration != 0) {
            searchRequest = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(searchTimeout, searchDuration)
                    .searchBluetoothClassicDevice(classicDuration)
                    .searchBluetoothLeDevice(bleDuration);
            return searchRequest.build();
        } else if (searchTimeout != 0 && bleDuration != 0) {
            searchRequest = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(searchTimeout, searchDuration)
                    .searchBluetoothLeDevice(bleDuration);
            return searchRequest.build();
        } else if (searchTimeout != 0 && classicDuration != 0) {
            searchRequest = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(searchTimeout, searchDuration)
                    .searchBluetoothClassicDevice(classicDuration);
            return searchRequest.build();
        }
        searchRequest = new SearchRequest.Builder()
                .searchBluetoothLeDevice(searchTimeout, searchDuration);
        return searchRequest.build();
    }

    private ScanOptions(Builder builder) {
        searchTimeout = builder.searchTimeout;
        classicDuration = builder.classicDuration;
        bleDuration = builder.bleDuration;
    }


    public static final class Builder {
        /**
         * With these defaults the request is an LE step of 10000, then classic and LE steps of
         * 5000 each; BleManager.getScanOptions also uses them when none were set.
         */
        private int searchTimeout = 10000;
        private int classicDuration = 5000;
        private int bleDuration = 5000;

        private Builder() {
        }

        public ScanOptions build() {
            return new ScanOptions(this);
        }

        public Builder searchTimeout(int searchTimeout) {
            this.searchTimeout = searchTimeout;
            return this;
        }

        public Builder classicDuration(int classicDuration) {
            this.classicDuration = classicDuration;
            return this;
        }

        public Builder bleDuration(int bleDuration) {
            this.bleDuration = bleDuration;
            return this;
        }


    }
}
