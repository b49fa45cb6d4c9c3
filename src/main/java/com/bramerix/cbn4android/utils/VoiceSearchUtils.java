package com.bramerix.cbn4android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.bramerix.baselibrary.utils.TipToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class VoiceSearchUtils {
    private VoiceRecordResult voiceRecordResult;
    private MyRecognizer myRecognizer;
    private static volatile VoiceSearchUtils voiceSearchUtils;
    private VoiceSearchUtils(){}


    /**
     * Double-checked locking on the volatile field, so only one instance is ever created, even
     * when several threads call this at once.
     */
    public static VoiceSearchUtils getVoiceSearchUtils(){
        if(voiceSearchUtils==null){
            synchronized (VoiceSearchUtils.class){
                if(voiceSearchUtils==null){
                    voiceSearchUtils = new VoiceSearchUtils();
                }
            }
        }
        return voiceSearchUtils;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * so recognizer callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    private void handleMsg(Message msg) {
        switch (msg.what) { //处理message

            case 1000://音量

                // The volume comes in as text in obj and is parsed to an int before it is passed
                // on.
                String volume = msg.obj.toString().trim();
                if(voiceRecordResult!=null)voiceRecordResult.recordVolume(Integer.valueOf(volume));
                break;
            // Status codes 2 to 5 are deliberately ignored.
            case 2:
            case 3:
            case 4:
            case 5:

                break;
            case 6: //识别结果
                // Only results with arg2 equal to 1 are passed on, and empty text is dropped.
                if (msg.arg2 == 1) {
                    if(!TextUtils.isEmpty(msg.obj.toString())){
                        if(voiceRecordResult!=null)voiceRecordResult.recordResult(msg.obj.toString());
                    }
                }
                break;

            case 999:
                if(voiceRecordResult!=null)voiceRecordResult.noRecordSult();
                break;
            case 993:
                // Only show the toast when the system is not EMUI
                try {
                    final Properties properties = new Properties();
                    // The toast is suppressed if build.prop holds any of the three EMUI keys. If
                    // the file can't be read, the toast is skipped too.
                    final File file = new File(Environment.getRootDirectory(), "build.prop");
                    final FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        properties.load(fileInputStream);
                    } finally {
                        fileInputStream.close();
                    }
                    final String emuiApiLevel = properties.getProperty("ro.build.hw_emui_api_level", null);
                    final String emuiVersion = properties.getProperty("ro.build.version.emui", null);
                    final String hwSystemVersion = properties.getProperty("ro.confg.hw_systemversion", null);
                    if (emuiApiLevel == null && emuiVersion == null && hwSystemVersion == null) {
                        TipToast.tip("麦克风被占用，请检查占用情况");

                    }
                } catch (IOException ioe) {

                }
                // Error 3 is reported for code 993 whether or not the toast was shown.
                if(voiceRecordResult!=null)voiceRecordResult.error(3);

                break;

        }
    }


    /**
     * 初始化语音识别功能
     */
    public void initRecognizer(Context context) {

        MessageStatusRecogListener recogListener = new MessageStatusRecogListener(handler);
        // The recognizer is built only once. Later calls do nothing until releaseRecognizer clears
        // it.
        if(myRecognizer==null)myRecognizer = new MyRecognizer(context, recogListener);

    }

    public MyRecognizer getMyRecognizer() {
        return myRecognizer;
    }

    /**
     * 停止语音识别
     */
    public void stopRecognizer() {
        if(myRecognizer!=null)myRecognizer.stop();

    }

    /**
     * 释放语音识别
     */
    public void releaseRecognizer() {
        if(myRecognizer!=null) {
            myRecognizer.release();
            // Clearing the field lets the next initRecognizer build a fresh recognizer.
            myRecognizer = null;
        }
    }

    public void setVoiceRecordResult(VoiceRecordResult voiceRecordResult) {
        // Only one callback is kept. A new one replaces the old, and null stops delivery.
        this.voiceRecordResult = voiceRecordResult;
    }

    public interface VoiceRecordResult{
        void recordResult(String recordResult);
        void recordVolume(int recordVolume);
        void noRecordSult();
        void error(int errorCode);
    }

}
