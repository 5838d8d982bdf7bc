/*
 * Cordova plugin with three voice actions that share one Player. startVoice opens a recording
 * dialog and answers with the address it reports. playVoice plays a URL through the Player's
 * mediaPlayer and answers with the duration once preparation finishes. stopPlayVoice resets that
 * same player. Because every action drives the same mediaPlayer, starting a playback or stopping
 * resets whatever was playing before.
 */
package com.eldero.android.product.base.jssdk.voice;

import android.media.MediaPlayer;

import com.eldero.android.platform.thirdgit.audioRecoder.AudioRecoderDialog;
import com.eldero.android.platform.thirdgit.audioRecoder.AudioTimeUtils;
import com.eldero.android.platform.thirdgit.audioRecoder.Player;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VoicePlugin extends CordovaPlugin {

    public CallbackContext callbackContext;
    /**
     * Obtained from Player.getInstance(); playVoice and stopVoice both work on its mediaPlayer
     * field.
     */
    public Player player = Player.getInstance();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.callbackContext = callbackContext;

        if ("startVoice".endsWith(action)) {
            startVoice();
        } else if ("playVoice".endsWith(action)) {
            playVoice(args.getString(0));
        } else if ("stopPlayVoice".endsWith(action)) {
            stopVoice();
        }

        // True for every action, so an unmatched action gets no error and no callback.
        return true;
    }

    private void startVoice() {
        AudioRecoderDialog dialog = new AudioRecoderDialog(cordova.getActivity(), new AudioRecoderDialog.RecorderCallback() {
            @Override
            public void getAudioUrl(String address) {
                callbackContext.success(address);
            }
        });
        dialog.show();
    }

    private void playVoice(String url) {
        // A null or empty URL is answered with success(null) instead of starting playback.
        if (url == null || "".equals(url)) {
            callbackContext.success((String) null);
        } else {
            try {
                // reset puts a used MediaPlayer back into the idle state, which setDataSource
                // requires.
                player.mediaPlayer.reset();
                player.mediaPlayer.setDataSource(url);
                // The duration is known only after preparation, so success is sent from onPrepared
                // and not from this call.
                player.mediaPlayer.prepareAsync();
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.mediaPlayer.start();
                        int time = player.mediaPlayer.getDuration();
                        // getDuration gives milliseconds;
                        // AudioTimeUtils.convertMilliSecondToSecond turns that into the string
                        // returned to the page.
                        String audiolength =AudioTimeUtils.convertMilliSecondToSecond(time);
                        callbackContext.success(audiolength);
                    }
                });
                player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Resetting on completion leaves the player idle, ready for the next
                        // playVoice.
                        player.mediaPlayer.reset();
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is only logged and the callback is never
                // answered.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stopping is a reset; no callback result is sent.
     */
    private void stopVoice() {
        player.mediaPlayer.reset();
    }
}
