/*
 * Shows a row of numbered step indicators, one per title, and tracks the current step. setViews
 * inflates one item per title and tags its views TITLE_TAG and SEQUENCE_TAG plus the index. Every
 * later update finds the views by those tags. updateIndicators redraws every item from a given
 * position, while next and previous move one step and touch only the old and new item. Earlier
 * steps show no number and a different background. The current step shows its number and title,
 * and later steps show their number at 0.33 alpha.
 */
package de.melretix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melretix.R;

public class CBCustomSeqIndicator extends LinearLayout {

    /** View count of sequential indicators . */
    private int count;

    /** list if view titles to show . */
    private String[] titles;

    /**
     * Applied only inside setViews, so setSeqNoColor and setSeqTittleColor must be called before
     * it to have any effect.
     */
    private int seqNoColor;
    private int titleColor;
    /**
     * Kept across setViews, so rebuilding the items keeps the current step instead of going back
     * to 0.
     */
    private int selectedPosition = 0;

    public CBCustomSeqIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    private void updateItem(int selectedPos,int i){

        // The tags exist only after setViews. A missing item gives null and throws on the first
        // setText below.
        TextView title = (TextView) findViewWithTag("TITLE_TAG"+i);
        TextView sequence = (TextView) findViewWithTag("SEQUENCE_TAG"+i);

        if(selectedPos == i){
            // The position changes only when selectedPos is in 0..count-1. A value of count or
            // more draws every item as done, and a negative value draws all as pending, without
            // moving the position.
            this.selectedPosition = selectedPos;
            title.setText(titles[i]);
            // Numbers are one-based: index 0 shows 1.
            sequence.setText(i+1+"");
            sequence.setBackgroundResource(2131230874);
            setItemAlpha(sequence,1f);
        }else if(i < selectedPos){
            sequence.setText("");
            sequence.setBackgroundResource(2131231297);
            setItemAlpha(sequence,1f);

            title.setText("");
        }else{
            title.setText("");
            sequence.setText(i+1+"");
            sequence.setBackgroundResource(2131230874);
            setItemAlpha(sequence,0.33f);
        }
    }

    @SuppressLint("NewApi")
    private void setItemAlpha(TextView textView, float alpha){
        textView.setAlpha(alpha);
    }

    public void updateIndicators(int selectedPos){

        for(int i = 0; i < count;i++){
            updateItem(selectedPos,i);
        }
    }

    @SuppressLint("SetTextI18n")
    public void next(){

        // Does nothing on the last step. Example with 3 titles at step 0: item 0 takes the done
        // look, item 1 shows its title and number 2 at full alpha, and selectedPosition becomes 1.
        if(selectedPosition < count - 1){
            TextView oldTitle = (TextView) findViewWithTag("TITLE_TAG"+selectedPosition);
            TextView oldSequence = (TextView) findViewWithTag("SEQUENCE_TAG"+selectedPosition);
            oldSequence.setText("");
            oldSequence.setBackgroundResource(2131231297);
            setItemAlpha(oldSequence,1f);
            oldTitle.setText("");

            TextView newTitle = (TextView) findViewWithTag("TITLE_TAG"+(selectedPosition+1));
            TextView newSequence = (TextView) findViewWithTag("SEQUENCE_TAG"+(selectedPosition+1));
            newTitle.setText(titles[selectedPosition+1]);
            newSequence.setText(selectedPosition+2+"");
            setItemAlpha(newSequence,1.0f);

            selectedPosition ++;
        }
    }

    @SuppressLint("SetTextI18n")
    public void previous(){

        // Does nothing on the first step. Example at step 1: item 1 goes back to number 2 at 0.33
        // alpha, item 0 shows number 1 with its title, and selectedPosition becomes 0.
        if(selectedPosition > 0){
            TextView oldTitle = (TextView) findViewWithTag("TITLE_TAG"+selectedPosition);
            TextView oldSequence = (TextView) findViewWithTag("SEQUENCE_TAG"+selectedPosition);
            oldSequence.setText(selectedPosition+1+"");
            setItemAlpha(oldSequence,0.33f);
            oldSequence.setBackgroundResource(2131230874);
            oldTitle.setText("");

            TextView newTitle = (TextView) findViewWithTag("TITLE_TAG"+(selectedPosition-1));
            TextView newSequence = (TextView) findViewWithTag("SEQUENCE_TAG"+(selectedPosition-1));
            newSequence.setText(selectedPosition+"");
            newSequence.setBackgroundResource(2131230874);
            newTitle.setText(titles[selectedPosition-1]);

            selectedPosition --;
        }
    }

    //<editor-fold desc="get/set methods">

    /** Returns the view count of sequential indicators . */
    public int getMaxChlidCount() {
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSeqNoColor(int seqNoColor) {
        this.seqNoColor = seqNoColor;
    }

    public void setSeqTittleColor(int seqTittleColor) {
        this.titleColor = seqTittleColor;
    }

    /**
     * Removes all views and adds one indicator item for every title.
     * @param titles : titles of the sequence steps.
     */
    public void setViews(String[] titles) {

        removeAllViews();
        this.count = titles.length;
        this.titles = titles;

        for (int i = 0; i < count; i++) {

            // With this layout as root, inflate attaches the item and returns the layout itself.
            // The lookups below therefore search all items, and they find the new views only
            // because earlier items already had their ids changed to i+1.
            View _singleOptionView = LayoutInflater.from(getContext()).inflate(2131558512, this);
            TextView title = (TextView) _singleOptionView.findViewById(R.id.title);
            TextView sequence = (TextView) _singleOptionView.findViewById(2131364370);
            sequence.setTextColor(seqNoColor);
            title.setTextColor(titleColor);
            title.setId(i+1);
            sequence.setId(i+1);
            title.setTag("TITLE_TAG"+i);
            sequence.setTag("SEQUENCE_TAG"+i);

            // Each item is drawn against the kept position, so the first build shows step 0 as
            // current.
            updateItem(getSelectedPosition(),i);
        }
    }
    //</editor-fold>
}
