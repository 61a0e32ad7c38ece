/*
 * Adapter for a step indicator over a fixed array of titles, where the field position marks the
 * current step. Binding compares each row's index with it: earlier steps are dimmed with no number
 * or title, the current step shows its one-based number and title at full opacity, and later steps
 * show their number dimmed. The three stepping methods change the current step, rebind every row
 * and return the new value for the caller to scroll to.
 */
package de.melretix.widgets.pipeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;

class CBPipelineAdapter extends RecyclerView.Adapter<CBPipelineAdapter.PlViewHolder> {

    private String[] items;
    private Context context;
    /**
     * Current step index. It starts at 0 and is never clamped to the item range, so stepBack at 0
     * yields -1, which binds every row as a later step.
     */
    private int position;

    CBPipelineAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.length : 0;
    }

    int stepBack() {
        this.position--;
        notifyDataSetChanged();
        return position;
    }

    int stepForward() {
        this.position++;
        notifyDataSetChanged();
        return position;
    }

    int setCurrentPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
        return this.position;
    }


    @Override
    public void onBindViewHolder(@NonNull PlViewHolder holder, int position) {

        if (position < this.position) {
            holder.indexView.setText("");
            holder.indexView.setBackground(null);
            holder.indexView.setAlpha(0.33f);
            holder.indexView.setBackgroundResource(2131231297);
            holder.titleView.setVisibility(View.GONE);
        } else if (position == this.position) {
            // Holders are recycled, so the background, text and alpha set for a finished step must
            // be reset here.
            holder.indexView.setBackgroundResource(0);
            holder.indexView.setBackground(context.getResources().getDrawable(2131230874));
            holder.indexView.setAlpha(1.0f);
            // One-based label, e.g. position 2 shows "3".
            holder.indexView.setText((position + 1) + "");
            holder.titleView.setText(items[position]);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.indexView.setBackgroundResource(0);
            holder.indexView.setBackground(context.getResources().getDrawable(2131230874));
            holder.indexView.setText((position + 1) + "");
            holder.indexView.setAlpha(0.33f);
            holder.titleView.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public PlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131559013, parent, false);
        return new PlViewHolder(view);
    }


    class PlViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView titleView;

        PlViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.step_index);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
