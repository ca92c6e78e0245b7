package cn.tordedor.gopanda.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Recycles views that have been removed from a pager, so that new views rarely need to be inflated.
 */
public class ViewRecycler {

    /** Views that are moved to the scrap views when the data set changes. */

    private View[] activeViews = new View[0];
    /** Unsorted views that can be used by the adapter as a convert view. */
    private SparseArray<View>[] scrapViews;

    /**
     * Stays 0, with scrapViews null, until setViewTypeCount runs.
     */
    private int viewTypeCount;
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> currentScrap;

    /**
     * Sets the number of view types and creates one scrap list for each of them.
     * @param viewTypeCount The number of different view types the adapter might return
     */
    
    public void setViewTypeCount(int viewTypeCount) {
        
        // At least one scrap list is needed, since currentScrap is taken from index 0.
        if (viewTypeCount < 1) {
            
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked") SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            
            scrapViews[i] = new SparseArray<View>();
        }
        
        this.viewTypeCount = viewTypeCount;
        // currentScrap is the type-0 list. It is the only list used when there is a single type.
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Negative types, such as AdapterView's ignore type, are never put into scrap.
     */
    protected boolean isValidType(int type) {
        
        return type >= 0;
    }

    /** Gets a scrap view of the given view type, preferring one that was last used at the given position.
     * @param position The position to return in the recycler for
     * @return A view that has previously been used, or {@code null} if there is no such view available.
     */
    View getScrapView(int position, int type) {
        
        // With a single type, the type argument is not checked. With several, an out-of-range type
        // returns null instead of throwing.
        if (viewTypeCount == 1) {

            return retrieveFromScrap(currentScrap, position);
        } else if (type >= 0 && type < scrapViews.length) {

            return retrieveFromScrap(scrapViews[type], position);
        }
        return null;
    }

    /** Puts a view that has been removed from the pager into the scrap views of its type, keyed by its position.
     */
    void addScrapView(View scrap, int position, int viewTypes) {

        // Scrap is keyed by position, so a second view scrapped at the same position replaces the
        // first. With several types, viewTypes must lie in 0..count-1 or the array access throws.
        if (viewTypeCount == 1) {

            currentScrap.put(position, scrap);
        } else {

            scrapViews[viewTypes].put(position, scrap);
        }


        // Clears any accessibility delegate so a reused view carries none from its previous item.
        // setAccessibilityDelegate exists only from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            scrap.setAccessibilityDelegate(null);
        }
    }

    /* Moves all active views into the scrap views and trims the scrap views afterwards. */
    void moveActiveToScrap() {
        
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = currentScrap;
        final int length = activeViews.length;
        
        // Each active slot is cleared, to null and type -1, before the type check. So even ignored
        // views leave the active list. The scrap key is the slot index.
        for (int i = length - 1; i >= 0; i--) {
            
            final View victim = activeViews[i];
            if (victim != null) {
                
                final int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (!isValidType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                // With a single type, every view goes into currentScrap.
                if (multipleScraps) {
                    
                    scrapViews = this.scrapViews[whichScrap];
                }

                scrapViews.put(i, victim);
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    /** Removes scrap views beyond the number of active views from each scrap list. */
    private void trimScrapViews() {
        
        // Each scrap list keeps at most as many views as there are active slots. Extras are
        // removed from the highest key down: with 5 scraps and 3 slots, the entries at indices 4
        // and 3 go.
        final View[] activeViews = this.activeViews;
        final int activeLength = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;

        for (int i = 0; i < typeCount; i++) {
            
            final SparseArray<View> scraps = scrapViews[i];
            final int scrapCount = scraps.size();
            final int extras = scrapCount - activeLength;
            int index = scrapCount - 1;
            
            for (int j = 0; j < extras; j++) {
                
                final int key = scraps.keyAt(index);
                scraps.remove(key);
                index--;
            }   
        }
    }

    /** @param scrapViews The scrap views of one view type
     * @param position The position of the view to return
     * @return A view from the scrapViews collection, or {@code null} if there is none. */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {

        // Prefers the view keyed at the exact position; otherwise it takes the one with the
        // highest key. The returned view is removed, so it is never handed out twice. An empty
        // list gives null.
        final int size = scrapViews.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {

                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // 	Return any view from the list.
            int index = size - 1;
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        }

        return null;
    }
}
