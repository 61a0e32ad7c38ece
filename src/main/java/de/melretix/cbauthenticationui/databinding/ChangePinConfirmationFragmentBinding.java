/*
 * Binds change_pin_confirmation_fragment and resolves three required children: an HTML text view,
 * a loading button and a headline text. Inflating leads to bind, which looks each child up by id
 * in a fixed order and builds the binding only if all three are found; otherwise it reports the
 * first missing id. The root is cast to ConstraintLayout.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

/**
 * ViewBinding class for change_pin_confirmation_fragment.xml file.
 */
public final class ChangePinConfirmationFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CCHtmlTextView htmlText;
    @NonNull
    public final CCLoadingViewButton continueButton;
    @NonNull
    public final CCTextView headlineText;

    private ChangePinConfirmationFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CCHtmlTextView htmlText, @NonNull CCLoadingViewButton continueButton, @NonNull CCTextView headlineText) {
        this.rootView = rootView;
        this.htmlText = htmlText;
        this.continueButton = continueButton;
        this.headlineText = headlineText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePinConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the result is the layout's own root; addView attaches it
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.change_pin_confirmation_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePinConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePinConfirmationFragmentBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a break it still names the view
        // that was not found.
        int id;
        missingId:
        {
            id = R.id.r;
            // findChildViewById searches beneath rootView and returns null when nothing has the
            // id; the generic result is assigned as CCHtmlTextView, so a view of another type
            // there throws ClassCastException.
            CCHtmlTextView htmlText = ViewBindings.findChildViewById(rootView, id);
            if (htmlText == null) {
                break missingId;
            }

            id = R.id.t;
            CCLoadingViewButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.U0;
            CCTextView headlineText = ViewBindings.findChildViewById(rootView, id);
            if (headlineText == null) {
                break missingId;
            }

            return new ChangePinConfirmationFragmentBinding((ConstraintLayout) rootView, htmlText, continueButton, headlineText);
        }
        // Example: if R.id.r and R.id.t resolve but R.id.U0 does not, id still holds R.id.U0, so
        // the message is the fixed prefix followed by that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
