package com.pelsavo.novel.utils.listen;

import com.pelsavo.novel.service.PlayService;

/** Holds the running PlayService for the screens that drive it. */
public class PlayAppHelper {
    private static final PlayAppHelper INSTANCE = new PlayAppHelper();
    private PlayService playService;

    public static PlayAppHelper get() {
        return INSTANCE;
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }
}
