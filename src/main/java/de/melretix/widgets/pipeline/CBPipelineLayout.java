/*
 * Hosts a centred horizontal RecyclerView whose steps come from a string-array resource named by
 * the layout's CBPipelineLayout attribute. previous, next and setPosition move the adapter's
 * current step, then scroll the list so that step is visible. When the attribute is absent, no
 * adapter is created and those three methods do nothing.
 */
package de.melretix.widgets.pipeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;

public class CBPipelineLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    private CBPipelineAdapter adapter;

    public CBPipelineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        setup(context,attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CBPipelineLayout);
        // Reads the first attribute of the styleable, with -1 marking it missing. The TypedArray
        // is recycled once the id has been read.
        int arrayResId = a.getResourceId(0, -1);
        a.recycle();
        if (arrayResId != -1) {
            adapter = new CBPipelineAdapter(getContext(), getResources().getStringArray(arrayResId));
            recyclerView.setAdapter(adapter);
        }
    }


    public void previous() {
        if (adapter != null) {
            int newPosition = adapter.stepBack();
            // Scrolls to the index the adapter returns, which is not bounded, e.g. -1 after
            // stepping back from the first step.
            recyclerView.scrollToPosition(newPosition);
        }
    }

    public void next() {
        if (adapter != null) {
            int newPosition = adapter.stepForward();
            recyclerView.scrollToPosition(newPosition);
        }
    }

    public void setPosition(int position) {
        if (adapter != null) {
            position = adapter.setCurrentPosition(position);
            recyclerView.scrollToPosition(position);
        }
    }
}
