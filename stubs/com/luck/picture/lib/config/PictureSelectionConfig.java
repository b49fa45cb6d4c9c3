// Stand-in for the PictureSelector fork: PictureSelectionConfig (the options of the picker being opened, read by the picker activity).
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    /** PictureConfig.TYPE_ALL, TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO. */
    public int mimeType;
    /** True when the picker should go straight to the camera. */
    public boolean camera;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    /** PictureConfig.SINGLE or MULTIPLE. */
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean enablePreviewAudio;
    /** Show a camera button in the grid. */
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy = true;
    public int overrideWidth;
    public int overrideHeight;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isGif;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropGrid = true;
    public boolean previewEggs;
    /** Pictures under this many KB are not compressed. */
    public int minimumCompressSize;
    /** Media already chosen, shown as selected when the picker opens. */
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    /** The options of the picker opened last. */
    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** Starts a new set of options. */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
