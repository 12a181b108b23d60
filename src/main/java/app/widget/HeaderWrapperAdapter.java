/*
 * Sends every adapter call straight to the wrapped adapter and repeats that adapter's change
 * events on itself. A RecyclerView bound to the wrapper therefore sees the same counts, types and
 * positions. No position is shifted: wrapper position n is inner position n.
 */
package app.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps a list adapter: items, view types and positions are the wrapped adapter's, and its change
 * notifications are passed on.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;

    public HeaderWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Registered once and never removed, so the inner adapter keeps this wrapper for as long
        // as it lives.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Overriding only the payload form is enough, because RecyclerView also delivers
                // changes sent without a payload here, with a null payload.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved block of n items is re-sent as n single moves, each shifting
                // fromPosition+i to toPosition+i.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    /**
     * inner is a raw type, which makes this call unchecked. The holder always comes from inner's
     * own onCreateViewHolder, because creation is delegated too.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }
}
