package com.oppo.video.widget;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A TabTitleBar offers users the ability to select among different views or functional aspects
 * of an application.
 * 
 * <p>Each tab can be associated with a Tab object, which carries both data to display as well
 * as a TabListener callback, which will be notified of selection and reselection events
 * related to that tab.
 */
public abstract class TabTitleBar
{
    /**
     * Returns null unless a subclass overrides it, so callers must cope with having no themed
     * context.
     */
    public Context getThemedContext() {
        return null;
    }
    
    /**
     * Abstract, so every concrete bar must supply the view that holds its tabs.
     */
    public abstract View getRootView();
    
    /**
     * Retrieve the current height of the Tab Title Bar.
     *
     * @return The current height in pixels.
     */
    public abstract int getHeight();
    
    /**
     * Add a tab for use in tabbed navigation mode.
     *
     * @param tab Tab to add
     */
    public abstract void addTab(Tab tab);

    /**
     * Add a tab for use in tabbed navigation mode at <code>position</code>.
     *
     * @param tab The tab to add
     * @param position The new position of the tab
     */
    public abstract void addTab(Tab tab, int position);

    /**
     * Add a tab for use in tabbed navigation mode.
     *
     * @param tab Tab to add
     * @param setSelected True if the added tab should become the selected tab.
     */
    public abstract void addTab(Tab tab, boolean setSelected);

    /**
     * Add a tab for use in tabbed navigation mode at <code>position</code>.
     *
     * @param tab The tab to add
     * @param position The new position of the tab
     * @param setSelected True if the added tab should become the selected tab.
     */
    public abstract void addTab(Tab tab, int position, boolean setSelected);
    
    /**
     * Create and return a new {@link Tab}.
     *
     * @return A new Tab
     */
    public abstract Tab newTab();

    /**
     * @return The number of navigation items.
     */
    public abstract int getNavigationItemCount();

    /**
     * Set the selected navigation tab position.
     *
     * @param position Position of the tab to select
     */
    public abstract void setSelectedNavigationItem(int position);

    /**
     * Counts tabs added to this bar; getNavigationItemCount is declared separately and subclasses
     * decide whether the two can differ.
     */
    public abstract int getTabCount();

    public abstract Tab getSelectedTab();

    /**
     * Lookup by index; the valid range depends on the subclass, so callers should stay below
     * getTabCount().
     */
    public abstract Tab getTabAt(int position);
    
    /**
     * Get the position of the current selected tab.
     *
     * @return The position of the current selected tab.
     */
    public abstract int getSelectedNavigationIndex();

    /**
     * Select a different tab.
     *
     * @param tab New tab to select
     */
    public abstract void selectTab(Tab tab);
    
    /**
     * Listener for receiving events when tabs are selected, unselected or reselected.
     */
    public interface TabListener {
        /**
         * Called when a tab enters the selected state.
         *
         * @param tab The tab that was selected
         * @param ft A {@link android.app.FragmentTransaction} for queuing fragment operations
         */
        public void onTabSelected(Tab tab, FragmentTransaction ft);

        /**
         * Called when a tab exits the selected state.
         *
         * @param tab The tab that was unselected
         * @param ft A {@link android.app.FragmentTransaction} for queuing fragment operations
         */
        public void onTabUnselected(Tab tab, FragmentTransaction ft);

        /**
         * Called when a tab that is already selected is chosen again.
         *
         * @param tab The tab that was reselected.
         * @param ft A {@link android.app.FragmentTransaction} for queuing fragment operations
         */
        public void onTabReselected(Tab tab, FragmentTransaction ft);
    }
    
    /**
     * A Tab is a top-level UI element of the Tab Title Bar. It contains a label as well as a TabListener that
     * will react to important events in a tab's life cycle. Tabs may also be configured with a
     * custom view and a tag object.
     */
    public static abstract class Tab {
        /**
         * An invalid position for a tab.
         * @see #getPosition()
         */
        public static final int INVALID_POSITION = -1;

        /**
         * Setters return a Tab so configuration calls can be chained, as in
         * newTab().setText(text).setTabListener(listener).
         */
        public abstract void select();
        public abstract View getCustomView();
        public abstract int getPosition();
        public abstract Object getTag();
        public abstract Tab setIcon(Drawable icon);
        public abstract Tab setIcon(int resId);
        public abstract Tab setText(CharSequence text);
        public abstract Tab setText(int resId);
        public abstract CharSequence getText();
        public abstract Drawable getIcon();
        public abstract Tab setTag(Object obj);
        public abstract Tab setTabListener(TabListener listener);
        public abstract Tab setCustomView(View view);
        public abstract Tab setCustomView(int layoutResId);
        /**
         * Getters return whatever the subclass stored; the shown code supplies no default for
         * text, icon or description.
         */
        public abstract CharSequence getContentDescription();
        public abstract Tab setContentDescription(int resId);
        public abstract Tab setContentDescription(CharSequence contentDesc);
    };
    
    /**
     * Interface definition for a callback to be invoked when the dropdown is used as a
     * navigation element in the TabTitleBar.
     */
    public interface OnNavigationListener {
        /**
         * This method is called to inform the listener that a navigation event has occurred.
         *
         * @param itemPosition Position of the item clicked
         * @param itemId Id of the item clicked
         * @return True if the event was handled, false otherwise.
         */
        public boolean onNavigationItemSelected(int itemPosition, long itemId);
    }
    
    /**
     * No-op by default, so bars that ignore scroll state need not override it.
     */
    public void updateScrollState(int state) {};
    
    /**
     * No-op by default; only subclasses that animate the tab indicator while scrolling need to
     * override it.
     */
    public void updateAnimateTab(int position, float positionOffset, int positionOffsetPixels) {};
}
