/*
 * Creates and activates a MediaSession bound to PlayService and maps its transport callbacks onto
 * the service's toggle, next and previous calls. The session shows only the state last set, so the
 * service has to call updatePlaybackState after changes. release ends the session.
 */
package com.pelsavo.novel.utils.listen;

import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.pelsavo.novel.service.PlayService;

/** The media session: play/pause/next/previous from headsets and the system, and the play state. */
public class MediaSessionManager {
    private final PlayService service;
    private final MediaSession session;

    public MediaSessionManager(PlayService service) {
        this.service = service;
        session = new MediaSession(service, "PlayService");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                // Toggles only from an idle state, so a play request while playing or preparing
                // does nothing instead of pausing.
                if (!service.isPlaying() && !service.isPreparing()) service.togglePlayPause();
            }

            @Override
            public void onPause() {
                // Mirror of onPlay: a pause request also stops a playback that is still preparing.
                if (service.isPlaying() || service.isPreparing()) service.togglePlayPause();
            }

            @Override
            public void onSkipToNext() {
                service.playNext();
            }

            @Override
            public void onSkipToPrevious() {
                service.playPrevious();
            }
        });
        session.setActive(true);
    }

    public void updatePlaybackState() {
        int state = service.isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        // Position is reported as 0 at speed 1. Any state that is not playing, including
        // preparing, shows as paused.
        session.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, 0, 1f).build());
    }

    public void release() {
        session.setActive(false);
        session.release();
    }
}
