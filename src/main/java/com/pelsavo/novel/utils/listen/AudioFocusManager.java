/*
 * Requests and abandons long-lived focus on the music stream for PlayService, with itself as the
 * listener. On permanent loss it pauses through the service's toggle.
 */
package com.pelsavo.novel.utils.listen;

import android.content.Context;
import android.media.AudioManager;

import com.pelsavo.novel.service.PlayService;

/** Audio focus for playback: losing it pauses the service. */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final PlayService service;
    private final AudioManager audioManager;

    public AudioFocusManager(PlayService service) {
        this.service = service;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        // True only when the system grants focus at once.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss while playing pauses. Transient losses are ignored, and the
        // playing check keeps the toggle from starting playback that is already paused.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && service.isPlaying()) {
            service.togglePlayPause();
        }
    }
}
