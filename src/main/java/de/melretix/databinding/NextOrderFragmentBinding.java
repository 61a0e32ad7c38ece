/*
 * Binds a layout whose root is a NestedScrollView to typed fields. inflate creates the tree
 * without attaching, optionally adds it to a parent, and always passes it to bind. bind looks
 * children up by ID in a fixed order. Most are required and abort with a NullPointerException
 * naming the first missing ID, while the six Guidelines and logoImage are optional and may stay
 * null. The limitOptions child is wrapped in its own OrderLimitOptionsLayoutBinding during that
 * pass, so the returned object carries a nested binding for that subtree.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.R;

public final class NextOrderFragmentBinding implements ViewBinding {
    /**
     * This is the same object bind received; getRoot returns it typed as NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * buyAmount is the first required lookup in bind; when it is missing, the exception names this
     * ID before any other view is checked.
     */
    @NonNull
    public final CCTextView buyAmount;

    @NonNull
    public final CCTextView depotNo;

    @NonNull
    public final CCTextView expiryDate;

    @NonNull
    public final CCTextView headerDepotNo;

    /**
     * Typed as plain View, so any view class under this ID satisfies the lookup; only its presence
     * is checked.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final CCTextView infoText;

    @NonNull
    public final CCTextView securityName;

    @NonNull
    public final CCTextView securityWkn;

    @NonNull
    public final CCTextView stockExchange;

    @NonNull
    public final CCTextView ninthText;

    /**
     * Optional: bind stores null instead of failing when the root has no view with this ID, so
     * callers must null-check this and the other Guideline fields.
     */
    @Nullable
    public final Guideline guidelineStart;

    @Nullable
    public final Guideline guidelineEnd;

    @Nullable
    public final Guideline guidelineTop;

    @Nullable
    public final Guideline guidelineBottom;

    @Nullable
    public final Guideline guidelineMiddle;

    @Nullable
    public final Guideline guidelineAux;

    /**
     * Optional like the Guidelines; a root lacking this ID still binds and leaves the field null.
     */
    @Nullable
    public final ImageView logoImage;

    /**
     * This is a nested binding, not a view. Its root is the child found by ID in bind, and that
     * subtree's fields are reached through it.
     */
    @NonNull
    public final OrderLimitOptionsLayoutBinding limitOptions;

    @NonNull
    public final CCTextView tenthText;

    @NonNull
    public final CCTextView eleventhText;

    @NonNull
    public final CCTextView twelfthText;

    @NonNull
    public final CCTextView thirteenthText;

    @NonNull
    public final CCTextView fourteenthText;

    @NonNull
    public final CCTextView fifteenthText;

    @NonNull
    public final View spacer;

    @NonNull
    public final CCTextView sixteenthText;

    /**
     * skipToTanButton is the last required lookup, so reaching it means every earlier required
     * view was found.
     */
    @NonNull
    public final CCLoadingViewButton skipToTanButton;

    private NextOrderFragmentBinding(@NonNull NestedScrollView rootView,
                                     @NonNull CCTextView buyAmount, @NonNull CCTextView depotNo,
                                     @NonNull CCTextView expiryDate, @NonNull CCTextView headerDepotNo,
                                     @NonNull View divider, @NonNull CCTextView infoText,
                                     @NonNull CCTextView securityName, @NonNull CCTextView securityWkn,
                                     @NonNull CCTextView stockExchange,
                                     @NonNull CCTextView ninthText,
                                     @Nullable Guideline guidelineStart,
                                     @Nullable Guideline guidelineEnd,
                                     @Nullable Guideline guidelineTop,
                                     @Nullable Guideline guidelineBottom,
                                     @Nullable Guideline guidelineMiddle,
                                     @Nullable Guideline guidelineAux,
                                     @Nullable ImageView logoImage,
                                     @NonNull OrderLimitOptionsLayoutBinding limitOptions,
                                     @NonNull CCTextView tenthText,
                                     @NonNull CCTextView eleventhText,
                                     @NonNull CCTextView twelfthText,
                                     @NonNull CCTextView thirteenthText,
                                     @NonNull CCTextView fourteenthText,
                                     @NonNull CCTextView fifteenthText, @NonNull View spacer,
                                     @NonNull CCTextView sixteenthText,
                                     @NonNull CCLoadingViewButton skipToTanButton) {
        this.rootView = rootView;
        this.buyAmount = buyAmount;
        this.depotNo = depotNo;
        this.expiryDate = expiryDate;
        this.headerDepotNo = headerDepotNo;
        this.divider = divider;
        this.infoText = infoText;
        this.securityName = securityName;
        this.securityWkn = securityWkn;
        this.stockExchange = stockExchange;
        this.ninthText = ninthText;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineAux = guidelineAux;
        this.logoImage = logoImage;
        this.limitOptions = limitOptions;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.spacer = spacer;
        this.sixteenthText = sixteenthText;
        this.skipToTanButton = skipToTanButton;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static NextOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root, which bind casts to
        // NestedScrollView; a non-null parent still supplies layout params.
        View root = inflater.inflate(2131558952, parent, false);
        // When this is true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NextOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and no attach, so the root gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NextOrderFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // id is reassigned before each lookup so that, on break, it names exactly the view that
        // failed. For example, if buyAmount and depotNo resolve but expiryDate does not, id holds
        // expiryDate's ID when control reaches the message.
        missingId: {
            id = 2131361890;
            CCTextView buyAmount = ViewBindings.findChildViewById(rootView, id);
            if (buyAmount == null) {
                break missingId;
            }

            id = 2131361891;
            CCTextView depotNo = ViewBindings.findChildViewById(rootView, id);
            if (depotNo == null) {
                break missingId;
            }

            id = 2131362231;
            CCTextView expiryDate = ViewBindings.findChildViewById(rootView, id);
            if (expiryDate == null) {
                break missingId;
            }

            id = 2131362232;
            CCTextView headerDepotNo = ViewBindings.findChildViewById(rootView, id);
            if (headerDepotNo == null) {
                break missingId;
            }

            id = 2131362234;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362235;
            CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = 2131362670;
            CCTextView securityName = ViewBindings.findChildViewById(rootView, id);
            if (securityName == null) {
                break missingId;
            }

            id = 2131362675;
            CCTextView securityWkn = ViewBindings.findChildViewById(rootView, id);
            if (securityWkn == null) {
                break missingId;
            }

            id = 2131362854;
            CCTextView stockExchange = ViewBindings.findChildViewById(rootView, id);
            if (stockExchange == null) {
                break missingId;
            }

            id = 2131362855;
            CCTextView ninthText = ViewBindings.findChildViewById(rootView, id);
            if (ninthText == null) {
                break missingId;
            }

            // The six Guideline lookups and logoImage have no null check, so a missing one leaves
            // null and control continues. id still changes here, but it is read only if a later
            // required view fails, and by then it has been overwritten.
            id = R.id.guideline2;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

            id = 2131363161;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

            id = 2131363167;
            Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);

            id = 2131363168;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);

            id = 2131363173;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);

            id = 2131363174;
            Guideline guidelineAux = ViewBindings.findChildViewById(rootView, id);

            id = 2131363234;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);

            // limitOptions is required; if it is absent, control breaks out before the nested
            // binding is created.
            id = 2131363591;
            View limitOptions = ViewBindings.findChildViewById(rootView, id);
            if (limitOptions == null) {
                break missingId;
            }
            // The nested bind runs before the remaining required views are checked, so any
            // exception it raises surfaces ahead of a later missing-view error.
            OrderLimitOptionsLayoutBinding binding = OrderLimitOptionsLayoutBinding
                    .bind(limitOptions);

            id = 2131363893;
            CCTextView tenthText = ViewBindings.findChildViewById(rootView, id);
            if (tenthText == null) {
                break missingId;
            }

            id = 2131363895;
            CCTextView eleventhText = ViewBindings.findChildViewById(rootView, id);
            if (eleventhText == null) {
                break missingId;
            }

            id = 2131363959;
            CCTextView twelfthText = ViewBindings.findChildViewById(rootView, id);
            if (twelfthText == null) {
                break missingId;
            }

            id = 2131363961;
            CCTextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthText == null) {
                break missingId;
            }

            id = 2131364337;
            CCTextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
            if (fourteenthText == null) {
                break missingId;
            }

            id = 2131364344;
            CCTextView fifteenthText = ViewBindings.findChildViewById(rootView, id);
            if (fifteenthText == null) {
                break missingId;
            }

            // As with divider, only presence matters here; the declared type is View.
            id = 2131364361;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131364362;
            CCTextView sixteenthText = ViewBindings.findChildViewById(rootView, id);
            if (sixteenthText == null) {
                break missingId;
            }

            id = 2131364406;
            CCLoadingViewButton skipToTanButton = ViewBindings.findChildViewById(rootView, id);
            if (skipToTanButton == null) {
                break missingId;
            }

            // The root cast runs only after every required child was found. A ViewGroup root of
            // another type that has all the IDs therefore fails with ClassCastException rather
            // than a missing-view message.
            return new NextOrderFragmentBinding((NestedScrollView) rootView, buyAmount, depotNo,
                    expiryDate, headerDepotNo, divider, infoText, securityName, securityWkn, stockExchange,
                    ninthText, guidelineStart, guidelineEnd, guidelineTop, guidelineBottom,
                    guidelineMiddle, guidelineAux, logoImage, binding, tenthText, eleventhText,
                    twelfthText, thirteenthText, fourteenthText, fifteenthText, spacer,
                    sixteenthText, skipToTanButton);
        }
        // This is reached only through a break. getResourceName expands id into package:type/entry
        // form for the message and throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
