// Stand-in for the PictureSelector fork: StringUtils (is a media folder the camera's).
package com.luck.picture.lib.tools;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for the camera's folder (DCIM/Camera), whatever its case. */
    public static boolean isCamera(String folderName) {
        return folderName != null && folderName.equalsIgnoreCase("Camera");
    }
}
