// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.model;

/** The result of a pick. */
public class TResult {
    private final TImage image;

    public TResult(TImage image) { this.image = image; }
    public TImage getImage() { return image; }
}
