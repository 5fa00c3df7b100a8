/*
 * Adds item click and long-click callbacks to a RecyclerView without changes to its adapter.
 * from() finds or creates the single helper stored in the RecyclerView's tag. The helper watches
 * child attachment and, as each row view attaches, gives it the shared click and long-click
 * listeners. Those listeners map the view back to an adapter position before calling the
 * registered callbacks.
 */
package text.collages.photo.editer.click;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import text.collages.photo.editer.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Registering in the tag first lets later from() calls on the same RecyclerView return this
     * instance instead of adding a second attach listener.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
    }

    // one instance per RecyclerView, kept in its tag
    public static ItemClickSupport from(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Set this before rows attach: the click listener reaches a row only when that row attaches,
     * so rows already on screen get it only once they are detached and attached again. Returns
     * this so calls can be chained after from().
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while adapter changes are
                // pending, and that value is passed on as is.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean handled;
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                handled = itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            } else {
                // Returning false reports the long click as not consumed.
                handled = false;
            }

            return handled;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }

            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        // Nothing is cleared on detach; the row keeps the shared listeners, which check for a
        // registered callback again on each event.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public static interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public static interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }
}
