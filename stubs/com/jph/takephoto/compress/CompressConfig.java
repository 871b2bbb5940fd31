// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.compress;

/** Compression limits: at most maxSize bytes, longer side at most maxPixel pixels. */
public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    public int getMaxSize() { return maxSize; }
    public int getMaxPixel() { return maxPixel; }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) { config.maxSize = maxSize; return this; }
        public CompressConfig create() { return config; }
    }
}
