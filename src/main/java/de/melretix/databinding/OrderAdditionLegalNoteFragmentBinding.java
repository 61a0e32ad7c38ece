/*
 * Binds a layout with a ConstraintLayout root holding a nested modal header, a CCHtmlTextView and
 * a ScrollView. inflate creates the tree detached and passes it to bind. bind finds the three
 * children by ID in order, wraps the header child in its own ModalHeaderBinding, and throws
 * NullPointerException naming the first missing ID.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class OrderAdditionLegalNoteFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a nested binding for the header subtree, created in bind from the view found under
     * the header ID.
     */
    @NonNull
    public final ModalHeaderBinding modalHeader;

    @NonNull
    public final CCHtmlTextView noteText;

    @NonNull
    public final ScrollView scrollView;

    private OrderAdditionLegalNoteFragmentBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull ModalHeaderBinding modalHeader,
                                                  @NonNull CCHtmlTextView noteText,
                                                  @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.modalHeader = modalHeader;
        this.noteText = noteText;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderAdditionLegalNoteFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts;
        // attachment happens next and needs a non-null parent.
        View root = inflater.inflate(2131559000, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderAdditionLegalNoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderAdditionLegalNoteFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = 2131363514;
            View modalHeader = ViewBindings.findChildViewById(rootView, id);
            if (modalHeader == null) {
                break missingId;
            }
            // This is built right after the header view is found, so an exception from this nested
            // bind comes before noteText and scrollView are checked.
            ModalHeaderBinding binding = ModalHeaderBinding.bind(modalHeader);

            id = 2131363739;
            CCHtmlTextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = 2131364280;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root cast runs only after all three children exist, so a ViewGroup of another
            // type that has them fails with ClassCastException.
            return new OrderAdditionLegalNoteFragmentBinding((ConstraintLayout) rootView, binding,
                    noteText, scrollView);
        }
        // getResourceName gives the package:type/entry name of the failed ID for the message, or
        // throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
