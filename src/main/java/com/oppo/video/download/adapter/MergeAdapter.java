/*
 * Concatenates pieces into one list. A piece is either a child ListAdapter, which contributes its
 * own count, or a single View, which contributes one row; an inactive piece contributes none. Each
 * position query walks mPieces in insertion order, subtracting piece counts until the position
 * falls inside one piece, then hands the local offset to that piece. Child change notices are
 * relayed through one shared observer. View types are renumbered so that each child adapter owns
 * its own block.
 */
package com.oppo.video.download.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter made of several pieces, in the order they were added: adapters and single
 * views (labels). A piece that is not active is left out of the list.
 */
public class MergeAdapter extends BaseAdapter {

    /**
     * Exactly one of adapter and view is non-null: addAdapter passes a null view and addView
     * passes a null adapter. The enabled flag is read only for view pieces.
     */
    private static class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;
        boolean active = true;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int getCount() {
            // Hiding a piece sets its count to 0, so it drops out of every position walk without
            // being removed, and it comes back in the same place when reactivated.
            return !active ? 0 : adapter != null ? adapter.getCount() : 1;
        }
    }

    private final List<Piece> mPieces = new ArrayList<Piece>();

    /**
     * Any child adapter's notifyDataSetChanged or notifyDataSetInvalidated is re-sent as this
     * adapter's own, so the list view refreshes the merged list.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter, null, true));
        // The adapter must be non-null here, since it is registered with the shared observer right
        // away.
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        // Views added without a flag are disabled rows, so a label is not clickable.
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        mPieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean active) {
        // Matches by identity and does not stop at the first match, so every piece holding this
        // view is changed, with one notify per match.
        for (Piece piece : mPieces) {
            if (piece.view == view) {
                piece.active = active;
                notifyDataSetChanged();
            }
        }
    }

    public void setActive(ListAdapter adapter, boolean active) {
        for (Piece piece : mPieces) {
            if (piece.adapter == adapter) {
                piece.active = active;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** The piece that holds the position, with the position inside it in offset[0]. */
    private Piece pieceAt(int position, int[] offset) {
        for (Piece piece : mPieces) {
            int size = piece.getCount();
            // Example with label(1), adapter(3), label(1): position 3 fails 3<1, becomes 2, then
            // 2<3 holds, so the adapter is returned with offset 2. Inactive pieces have size 0 and
            // are skipped.
            if (position < size) {
                offset[0] = position;
                return piece;
            }
            position -= size;
        }
        // Past the end, for example position 5 of these 5 rows, the walk returns null. Callers
        // turn this into a null item, id -1, a disabled row or a null view.
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] offset = new int[1];
        Piece piece = pieceAt(position, offset);
        if (piece == null) {
            return null;
        }
        // For a view piece, the item is the view itself.
        return piece.adapter != null ? piece.adapter.getItem(offset[0]) : piece.view;
    }

    @Override
    public long getItemId(int position) {
        int[] offset = new int[1];
        Piece piece = pieceAt(position, offset);
        if (piece == null || piece.adapter == null) {
            // View rows and out-of-range positions get -1; only adapter rows carry the child's own
            // id.
            return -1;
        }
        return piece.adapter.getItemId(offset[0]);
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 and adds every child adapter's count, inactive ones included. This keeps the
        // value at least 1 and keeps the numbering from shifting when setActive hides a piece.
        int count = 1;
        for (Piece piece : mPieces) {
            if (piece.adapter != null) {
                count += piece.adapter.getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 1;
        for (Piece piece : mPieces) {
            int size = piece.getCount();
            if (position < size) {
                if (piece.adapter == null) {
                    // Labels report IGNORE_ITEM_VIEW_TYPE, so the list never recycles a label view
                    // into another row.
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                // position is already local to this piece here. Example: if adapter A has 2 types,
                // A's types map to 1–2 and the next adapter's type 1 maps to 1+2+1=4. Negative
                // types pass through unchanged.
                int type = piece.adapter.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            if (piece.adapter != null) {
                typeOffset += piece.adapter.getViewTypeCount();
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Some rows may be disabled labels, so the list must ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] offset = new int[1];
        Piece piece = pieceAt(position, offset);
        if (piece == null) {
            return false;
        }
        return piece.adapter != null ? piece.adapter.isEnabled(offset[0]) : piece.enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] offset = new int[1];
        Piece piece = pieceAt(position, offset);
        if (piece == null) {
            return null;
        }
        // Because types are offset per child, convertView comes from this same child's views. A
        // view piece ignores convertView and returns its own view.
        return piece.adapter != null ? piece.adapter.getView(offset[0], convertView, parent) : piece.view;
    }
}
