// Stands in for BluetoothKit's com.inuker.bluetooth.library.search.SearchRequest (BluetoothKit is
// not served by Maven Central): a scan as a run of steps, each a Bluetooth LE or classic search of
// a given length.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    private final List<Task> tasks;

    private SearchRequest(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        public final boolean bluetoothLe;
        public final int duration;

        Task(boolean bluetoothLe, int duration) {
            this.bluetoothLe = bluetoothLe;
            this.duration = duration;
        }
    }

    public static class Builder {
        private final List<Task> tasks = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int duration) {
            tasks.add(new Task(true, duration));
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                tasks.add(new Task(true, duration));
            }
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            tasks.add(new Task(false, duration));
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(tasks);
        }
    }
}
