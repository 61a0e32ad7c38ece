/*
 * Binds dialog_custom_list_picker: a RelativeLayout root with an ImageView, a RecyclerView, a
 * CCTextView title and a divider View. inflate creates the tree and hands it to bind. bind looks
 * up the four children in order and throws a NullPointerException naming the first missing id.
 * Only after that does it cast the root and build the binding.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class DialogCustomListPickerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CCTextView titleText;

    /**
     * Held as a plain View, so the lookup for it accepts any view type.
     */
    @NonNull
    public final View dividerView;

    private DialogCustomListPickerBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconImage, @NonNull RecyclerView recyclerView,
            @NonNull CCTextView titleText, @NonNull View dividerView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

    @NonNull
    public static DialogCustomListPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is neither attached nor given parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomListPickerBinding bind(@NonNull View view) {
        // id is used for the first lookup and i for the rest; each error message reads the
        // variable set for its own lookup.
        int id = R.id.b;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(id)));
        }

        int i = R.id.z;
        // If a child has this id but is not a RecyclerView, the assignment throws
        // ClassCastException before the null check runs.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.B;
        CCTextView titleText = ViewBindings.findChildViewById(view, i);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.P;
        View dividerView = ViewBindings.findChildViewById(view, i);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // The root is cast last, so missing children are reported before a root that is not a
        // RelativeLayout fails with ClassCastException.
        RelativeLayout relativeLayout = (RelativeLayout) view;

        return new DialogCustomListPickerBinding(relativeLayout, imageView, recyclerView, titleText,
                dividerView);
    }

    @NonNull
    public static DialogCustomListPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters, while false leaves the attaching to the
        // conditional addView so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.dialog_custom_list_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
