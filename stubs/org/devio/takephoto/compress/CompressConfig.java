/* Stand-in for TakePhoto (org.devio.takephoto, not served): the members the sources call; picks
 * or takes a photo, crops it with the system cropper and compresses it. */
package org.devio.takephoto.compress;

/** How far a photo is compressed: at most maxSize bytes (JPEG). */
public class CompressConfig {
    private int maxSize = 100 * 1024;

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
