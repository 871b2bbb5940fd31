// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.model;

/** Size of the cropped picture in pixels, and whether the library's own crop screen is used. */
public class CropOptions {
    private int outputX, outputY;
    private boolean withOwnCrop;

    public int getOutputX() { return outputX; }
    public int getOutputY() { return outputY; }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) { options.outputX = outputX; return this; }
        public Builder setOutputY(int outputY) { options.outputY = outputY; return this; }
        public Builder setWithOwnCrop(boolean withOwnCrop) { options.withOwnCrop = withOwnCrop; return this; }
        public CropOptions create() { return options; }
    }
}
