/*
 * A vertical LinearLayout that holds exactly one EditText and places an error TextView below it.
 * When the EditText is added, it is put first and the error view is appended after it. The error
 * view then takes over the EditText's bottom margin, and the EditText gets a fixed dimension as
 * its margin instead. setErrorState shows or hides the error text and switches the EditText
 * background between two drawables. onLayout keeps the error text lined up with the EditText's
 * horizontal padding.
 */
package de.melretix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class CBCustomErrorInputLayout extends LinearLayout {

    private TextView errorView;
    private String errorText;
    private EditText editText;

    @SuppressLint("InflateParams")
    public CBCustomErrorInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = ((LayoutInflater)getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Inflated without a parent, so it gets LinearLayout.LayoutParams only when
        // addView(errorView) attaches it. The margin casts in addView depend on that.
        errorView = (TextView) inflater.inflate(2131558520, null, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void
    attachEditText(EditText editText, ViewGroup.LayoutParams params)
    {
        // A second EditText is rejected, because the error view and the margins are arranged
        // around a single one.
        if (this.editText != null)
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        this.editText = editText;
        this.editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131230866));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {

        if (child instanceof EditText) {

            attachEditText((EditText)child, params);
            // Index 0 puts the EditText first, whatever index was asked for.
            super.addView(child, 0, params);
            // This nested addView call takes the else branch, since a TextView is not an EditText.
            addView(errorView);
            ((LayoutParams)errorView.getLayoutParams()).bottomMargin =  ((LayoutParams)editText.getLayoutParams()).bottomMargin ;
            ((LayoutParams)editText.getLayoutParams()).bottomMargin =
                getResources().getDimensionPixelSize(2131165461);
        } else {
            // Carry on adding the View...
            super.addView(child, index, params);
        }


    }

    /**
     * Returns its argument, so it can be used inline in a validation expression. It uses editText,
     * so an EditText must have been added first. If the state is true but errorText is null or
     * empty, the view keeps the text it already shows.
     */
    public boolean setErrorState(boolean state){

        if(state){
            if(errorText != null && !errorText.isEmpty()) {
                errorView.setText(errorText);
            }
            errorView.setVisibility(View.VISIBLE);
            editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131230861));
        } else {
            if(errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
                errorView.setText("");
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131230866));
            }
        }
        return state;
    }


    public EditText getEditext() {
        return editText;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed on every layout pass, so later padding changes on the EditText carry over to
        // the error text.
        if(editText!=null&&errorView!=null){
            // align the error text with the horizontal padding of the EditText
            ViewCompat.setPaddingRelative(errorView,
                    ViewCompat.getPaddingStart(editText),
                    0, ViewCompat.getPaddingEnd(editText), editText.getPaddingBottom());
        }
    }
}
