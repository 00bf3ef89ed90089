/*
 * Player controller that also takes an int setting and a screen view.
 */
package com.valsaro.base.player;

import com.valsaro.base.adplayer.PlayerController2;
import com.valsaro.base.widget.SohuScreenView;

public interface PlayerControl extends PlayerController2 {
    void applySetting(int value);

    void setScreenView(SohuScreenView view);
}
