// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.model;

/** A picked picture: the file it was saved to and, when compressed, the compressed copy. */
public class TImage {
    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) { this.originalPath = originalPath; }
    public String getOriginalPath() { return originalPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
