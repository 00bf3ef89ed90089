/*
 * Holds one process-wide favorite flag behind a lazily created singleton; it starts false and
 * keeps whatever setFavorite last stored, for every caller of getInstance.
 */
package com.oppo.video.onlineplayer.model;

public class FavoriteStateManager {
    
    private static FavoriteStateManager sInstance = null;
    
    private boolean mIsFavorite;

    private FavoriteStateManager(){
        
    }
    
    public static FavoriteStateManager getInstance(){
        if(null == sInstance){
            sInstance = new FavoriteStateManager();
        }
        return sInstance;
    }
    

    public void setFavorite(boolean isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    public boolean isFavorite() {
        return this.mIsFavorite;
    }
    
}
