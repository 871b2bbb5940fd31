// Stands in for BluetoothKit's com.inuker.bluetooth.library.search.response.SearchResponse
// (BluetoothKit is not served by Maven Central): the course of a scan.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
