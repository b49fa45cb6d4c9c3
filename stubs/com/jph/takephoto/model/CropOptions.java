// Stand-in for TakePhoto: CropOptions (size of the cropped picture; the crop is always done in the app).
package com.jph.takephoto.model;

public class CropOptions {
    private int outputX;
    private int outputY;
    /**
     * This is never read here, unlike TakePhoto, where it chooses its own crop screen over another
     * app's.
     */
    private boolean withOwnCrop;

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
