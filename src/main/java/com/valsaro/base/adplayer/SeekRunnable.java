/*
 * Captures a seek position when it is built and hands it to PlayerManager.seekInternal when run,
 * on whatever thread executes it.
 */
package com.valsaro.base.adplayer;

class SeekRunnable implements Runnable {
    
    final PlayerManager manager;
    final int seekPosition;
    
    SeekRunnable(PlayerManager manager, int position) {
        this.manager = manager;
        seekPosition = position;
    }
    
    @Override
    public void run() {
        manager.seekInternal(seekPosition);
    }
}
