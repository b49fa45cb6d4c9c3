// Stand-in for the CIBN player SDK's cn.cibntv.paysdk.Listener.CIBNPlayerListener (player and trial events).
package cn.cibntv.paysdk.Listener;

public interface CIBNPlayerListener {
    void reset();

    void trialStart();

    void trialCountDown(long millisUntilFinished);

    void trialCompletion();

    void error(int msgId, int errorCode, String errorMsg, String drmErrMsg);

    void netchange(int iscdnplay);

    void onVideoSizeChanged(int width, int height);

    void stop();

    void ffStart();

    void loadFail();

    void isprepared();

    void onRelease();

    void currUpdate(long currTime);

    void completion();

    void adOnStart();

    void adOnCompletion();

    void start();

    void pause();

    void bufStart();

    void bufUpdate(int percent);

    void bufEnd();
}
