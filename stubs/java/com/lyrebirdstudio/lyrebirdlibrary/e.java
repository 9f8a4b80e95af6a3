package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the filter library's effect list adapter (stubs/, see README): one item per effect
 * name, drawn in code. A tap tells the effect listener and the selection listener the position.
 */
public class e extends RecyclerView.Adapter<e.Holder> {

    public interface a {
        void a(int type);
    }

    public interface b {
        void a(int position);
    }

    private final String[] names;
    private final a effectListener;
    private b selectionListener;
    private final int textColorRes, selectedColorRes, itemWidth;
    private int selected = -1;

    /**
     * @param unused a flag of the library that this stand-in does not need
     */
    public e(String[] names, a effectListener, int textColorRes, int selectedColorRes, int itemWidth, boolean unused) {
        this.names = names;
        this.effectListener = effectListener;
        this.textColorRes = textColorRes;
        this.selectedColorRes = selectedColorRes;
        this.itemWidth = itemWidth;
    }

    public void a(b listener) {
        selectionListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(parent.getContext(), textColorRes));
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(names[position]);
        // the selected effect stands on a faint wash of the second colour
        item.setBackgroundColor(position == selected
                ? ContextCompat.getColor(item.getContext(), selectedColorRes) & 0x40FFFFFF : 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(selected);
                selected = holder.getAdapterPosition();
                notifyItemChanged(selected);
                effectListener.a(selected);
                if (selectionListener != null) {
                    selectionListener.a(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
