/*
 * Pauses a running PlayService when Android sends the audio-becoming-noisy broadcast. Pausing goes
 * through the service's toggle.
 */
package com.pelsavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.PlayAppHelper;

/** Pauses playback when the headphones are unplugged (audio becoming noisy). */
public class AudioBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService service = PlayAppHelper.get().getPlayService();
        // The isPlaying check keeps the toggle from acting when there is no playback to pause.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && service != null && service.isPlaying()) {
            service.togglePlayPause();
        }
    }
}
