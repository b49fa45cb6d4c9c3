// Stand-in for ACRCloud's com.acrcloud.rec.sdk.ACRCloudClient: there is no microphone or ACRCloud service here, so a recognition hears nothing and finds no result; a test gives the service's answer with ACRCloudClient.deliverResult.
package com.acrcloud.rec.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACRCloudClient {
    /** The answer when the recorded audio matches nothing. */
    static final String NO_RESULT = "{\"status\":{\"msg\":\"No result\",\"code\":1001,\"version\":\"1.0\"}}";

    /** Clients that are recording for a recognition now. */
    private static final List<ACRCloudClient> recognizing = new CopyOnWriteArrayList<>();

    private ACRCloudConfig config;

    /** Takes the config; it needs a listener, a context, a host and the access key and secret. */
    public boolean initWithConfig(ACRCloudConfig config) {
        if (config == null || config.acrcloudListener == null || config.context == null
                || isEmpty(config.host) || isEmpty(config.accessKey) || isEmpty(config.accessSecret)) {
            return false;
        }
        this.config = config;
        return true;
    }

    public boolean startPreRecord(int recordTimeMs) {
        return config != null;
    }

    /** Starts recording for a recognition; false before init or while one runs. */
    public boolean startRecognize() {
        if (config == null || recognizing.contains(this)) {
            return false;
        }
        recognizing.add(this);
        return true;
    }

    /** Ends the recording and recognises it: no audio was heard, so there is no result. */
    public void stopRecordToRecognize() {
        if (recognizing.remove(this)) {
            config.acrcloudListener.onResult(NO_RESULT);
        }
    }

    public void cancel() {
        recognizing.remove(this);
    }

    public void release() {
        recognizing.remove(this);
        config = null;
    }

    /**
     * The service's answer for what the device heard: each recognising client reports json and
     * stops. Returns false when none was recognising.
     */
    public static boolean deliverResult(String json) {
        boolean delivered = false;
        for (ACRCloudClient client : recognizing) {
            if (recognizing.remove(client)) {
                client.config.acrcloudListener.onResult(json);
                delivered = true;
            }
        }
        return delivered;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
