/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, repackaged under
 * com.pelrezo.framework.finalteam; not served): only the members the sources call.
 */
package com.pelrezo.framework.finalteam;

/** What the picker offers: camera, edit, crop, rotate, preview. */
public class FunctionConfig {
    public boolean enableCamera;
    public boolean enableEdit;
    public boolean enableCrop;
    public boolean forceCrop;
    public boolean enableRotate;
    public boolean enablePreview;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            config.forceCrop = force;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
