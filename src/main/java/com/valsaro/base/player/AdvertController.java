package com.valsaro.base.player;

import com.valsaro.base.adplayer.PlayerManager;

/** Hands a click on the video, while an advert plays, to the advert. */
public class AdvertController {
    private static final AdvertController instance = new AdvertController();

    public static AdvertController getInstance() {
        return instance;
    }

    public void handleClick() {
        PlayerManager.getManager().onAdvertClicked();
    }
}
