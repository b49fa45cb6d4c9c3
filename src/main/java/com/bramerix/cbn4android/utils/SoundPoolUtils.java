/*
 * Holds one shared SoundPool and Vibrator for the app. initSoundPool builds the pool for at most
 * two simultaneous streams on the music stream and loads two raw sounds under indices 0 and 1.
 * play then looks a sound up by index and vibrates first unless the sound loops forever.
 */
package com.bramerix.cbn4android.utils;

import android.app.Service;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.bramerix.cbn4android.R;

import java.util.HashMap;

public class SoundPoolUtils {
    private static SoundPool soundPool;
    private static Vibrator vibrator;
    private static HashMap<Integer, Integer> soundID = new HashMap<>();
    public static void initSoundPool(Context context){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();

        }else{
            soundPool = new SoundPool(2,AudioManager.STREAM_MUSIC,0);
        }
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        // SoundPool.load is asynchronous, and the map stores the sound ids it returns. play
        // expects soundIndex 0 or 1, since other indices have no entry.
        soundID.put(0,soundPool.load(context, R.raw.sound,1));
        soundID.put(1,soundPool.load(context, R.raw.result,2));
    }

    public static void stop(){
        if (soundPool != null){
            // autoPause pauses every stream the pool is playing.
            soundPool.autoPause();
        }
    }

    public static void play(int soundIndex, int loop){
        if (loop != -1 && vibrator != null){//循环播放的时候不震动
            vibrator.vibrate(800);
        }
        if (soundPool != null){
            soundPool.play(soundID.get(soundIndex),1, 1, 1, loop, 1);
        }
    }
}
