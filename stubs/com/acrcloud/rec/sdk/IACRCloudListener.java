// Stand-in for ACRCloud's com.acrcloud.rec.sdk.IACRCloudListener (result of an audio recognition).
package com.acrcloud.rec.sdk;

public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
