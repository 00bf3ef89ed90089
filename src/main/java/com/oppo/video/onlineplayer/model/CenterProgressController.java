/*
 * Drives a full-screen overlay that shows one of three feedback panels over the player: seek
 * progress, volume or lightness. The constructor inflates the layout once and caches each panel
 * and its text view. The caller attaches getView() to its own container, picks a panel with one of
 * the show methods or hides them all, and writes already formatted text with the matching setter.
 * Each show method sets the visibility of all three panels, so at most one panel is visible after
 * any call.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.video.R;

/**
 * Center Progress Controller view for full screen
 */
public class CenterProgressController {

    private View mRootView;
    
    private View mProgressBarPannel;
    private TextView mProgressTextView;
    
    private View mVolumnPannel;
    private TextView mVolumnTextView;
    
    private View mLightnessPannel;
    private TextView mLightnessTextView;
    
    public CenterProgressController(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the view is attached nowhere; the caller must add
        // getView() to a container itself.
        mRootView = inflater.inflate(R.layout.center_progress_full_screen, null);
        
        mProgressBarPannel = mRootView.findViewById(R.id.rl_progress_bar);
        mVolumnPannel = mRootView.findViewById(R.id.rl_volumn);
        mLightnessPannel = mRootView.findViewById(R.id.rl_lightness);
        
        // Each text view is looked up inside its own panel, so the search covers only that panel's
        // subtree and not the whole root.
        mProgressTextView = (TextView)mProgressBarPannel.findViewById(R.id.tv_progress_text);
        mVolumnTextView = (TextView)mVolumnPannel.findViewById(R.id.tv_volumn);
        mLightnessTextView = (TextView)mLightnessPannel.findViewById(R.id.tv_lightness);
        
    }
    /**
     * @return the view to display
     */
    public View getView(){
        
        return mRootView;
        
    }
    
    /**
     * display progress bar
     * @param isProgressTextVisible whether the progress text is visible
     */
    public void showProgressBar(boolean isProgressTextVisible){
        mProgressBarPannel.setVisibility(View.VISIBLE);
        mVolumnPannel.setVisibility(View.GONE);
        mLightnessPannel.setVisibility(View.GONE);
        
        // GONE rather than INVISIBLE, so a hidden progress text takes no room inside the panel.
        final int visibility = isProgressTextVisible ? View.VISIBLE : View.GONE;
        mProgressTextView.setVisibility(visibility);
    }
    
    /**
     * display volumn progress bar
     */
    public void showVolumn(){
        mProgressBarPannel.setVisibility(View.GONE);
        mVolumnPannel.setVisibility(View.VISIBLE);
        mLightnessPannel.setVisibility(View.GONE);
    }
    
    /**
     * display lightness progress bar
     */
    public void showLightness(){
        mProgressBarPannel.setVisibility(View.GONE);
        mVolumnPannel.setVisibility(View.GONE);
        mLightnessPannel.setVisibility(View.VISIBLE);
    }
    

    /**
     * dismiss the progress bar
     */
    public void hideAll(){
        mProgressBarPannel.setVisibility(View.GONE);
        mVolumnPannel.setVisibility(View.GONE);
        mLightnessPannel.setVisibility(View.GONE);
    }
    
    /**
     * set seek progress
     * @param progressText progress text
     */
    public void setProgressText(String progressText){
        // Only the text changes, not visibility; text set while the panel is hidden appears once
        // showProgressBar makes the panel visible.
        mProgressTextView.setText(progressText);
    }
    
    /**
     * set volumn percent text
     * @param percent
     */
    public void setVolumnPercent(String percent){
        // As with the progress text, this only updates the text and leaves the panel's visibility
        // to showVolumn or hideAll.
        mVolumnTextView.setText(percent);
    }
    
    /**
     * set lightness percent text
     * @param percent
     */
    public void setLightnessPercent(String percent){
        mLightnessTextView.setText(percent);
    }
}
