/*
 * Wraps an inflated cb_order_add_merge_layout_part1 view tree and exposes its child views as
 * public final fields. Callers either use inflate, which inflates the layout, optionally adds it
 * to a parent and then delegates to bind, or call bind directly on a tree they already hold. bind
 * looks up each child by ID in a fixed order and throws from missingId at the first required view
 * that is absent. Seven views marked @Nullable are looked up without a check and may stay null.
 * Once built, the binding only holds references and does no further lookups.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCCursorLimiterClearableEditText;
import de.melretix.coreui.widgets.CCTextView;

/**
 * Binding for cb_order_add_merge_layout_part1.xml.
 */
public final class CbOrderAddMergeLayoutPart1Binding implements ViewBinding {

    /**
     * Top of the bound tree, kept as a plain View because bind stores the view it is given without
     * a cast, so a root of any view type is accepted.
     */
    @NonNull
    private final View root;

    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final CCTextView valueText;

    @NonNull
    public final RelativeLayout rowContainer;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final RelativeLayout topRow;

    @NonNull
    public final RelativeLayout bottomRow;

    @NonNull
    public final LinearLayout detailsLayout;

    @Nullable
    public final LinearLayout optionalLayout1;

    @Nullable
    public final LinearLayout optionalLayout2;

    @NonNull
    public final CCTextView labelText;

    @NonNull
    public final CCTextView subtitleText;

    @NonNull
    public final View separator;

    @NonNull
    public final CCTextView hintText;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView chevronIcon;

    @Nullable
    public final CCTextView optionalText;

    @NonNull
    public final RelativeLayout summaryRow;

    @NonNull
    public final LinearLayout amountRow;

    @NonNull
    public final CCTextView amountText;

    @NonNull
    public final CCTextView currencyText;

    @NonNull
    public final CCTextView dateText;

    @Nullable
    public final CCTextView optionalDateText;

    @Nullable
    public final LinearLayout optionalLayout3;

    @NonNull
    public final CCTextView valueText2;

    @NonNull
    public final CCTextView valueText3;

    /**
     * The view found under this ID must be a CCCursorLimiterClearableEditText or a subclass,
     * otherwise the cast in bind throws ClassCastException.
     */
    @NonNull
    public final CCCursorLimiterClearableEditText inputField;

    @NonNull
    public final RelativeLayout inputRow;

    @NonNull
    public final CCTextView inputLabel;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final CCTextView statusText;

    @NonNull
    public final CCTextView priceText;

    @NonNull
    public final CCTextView quantityText;

    @NonNull
    public final CCTextView feeText;

    @NonNull
    public final CCTextView totalText;

    @NonNull
    public final CCTextView taxText;

    @Nullable
    public final CCTextView optionalNoteText;

    /**
     * Same widget type as inputField but bound from a different ID, so the two fields always refer
     * to two distinct views.
     */
    @NonNull
    public final CCCursorLimiterClearableEditText noteInputField;

    @Nullable
    public final LinearLayout optionalFooter;

    @NonNull
    public final CCTextView footerText;

    @NonNull
    public final CCTextView depotText;

    @NonNull
    public final CCTextView headerText;

    @NonNull
    public final LinearLayout pageLayout;

    @NonNull
    public final LinearLayout summaryLayout;

    /**
     * Private, so instances come only from bind; it stores the references without any checks and
     * relies on bind having rejected missing required views.
     */
    private CbOrderAddMergeLayoutPart1Binding(
            @NonNull View root,
            @NonNull CCTextView titleText,
            @NonNull View divider,
            @NonNull ImageView infoIcon,
            @NonNull CCTextView valueText,
            @NonNull RelativeLayout rowContainer,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull RelativeLayout topRow,
            @NonNull RelativeLayout bottomRow,
            @NonNull LinearLayout detailsLayout,
            @Nullable LinearLayout optionalLayout1,
            @Nullable LinearLayout optionalLayout2,
            @NonNull CCTextView labelText,
            @NonNull CCTextView subtitleText,
            @NonNull View separator,
            @NonNull CCTextView hintText,
            @NonNull ImageView arrowIcon,
            @NonNull ImageView chevronIcon,
            @Nullable CCTextView optionalText,
            @NonNull RelativeLayout summaryRow,
            @NonNull LinearLayout amountRow,
            @NonNull CCTextView amountText,
            @NonNull CCTextView currencyText,
            @NonNull CCTextView dateText,
            @Nullable CCTextView optionalDateText,
            @Nullable LinearLayout optionalLayout3,
            @NonNull CCTextView valueText2,
            @NonNull CCTextView valueText3,
            @NonNull CCCursorLimiterClearableEditText inputField,
            @NonNull RelativeLayout inputRow,
            @NonNull CCTextView inputLabel,
            @NonNull LinearLayout buttonRow,
            @NonNull ImageView helpIcon,
            @NonNull CCTextView statusText,
            @NonNull CCTextView priceText,
            @NonNull CCTextView quantityText,
            @NonNull CCTextView feeText,
            @NonNull CCTextView totalText,
            @NonNull CCTextView taxText,
            @Nullable CCTextView optionalNoteText,
            @NonNull CCCursorLimiterClearableEditText noteInputField,
            @Nullable LinearLayout optionalFooter,
            @NonNull CCTextView footerText, @NonNull CCTextView depotText,
            @NonNull CCTextView headerText, @NonNull LinearLayout pageLayout,
            @NonNull LinearLayout summaryLayout) {
        // Nullable arguments are stored as given, so a null from bind reaches the matching public
        // field unchanged.
        this.root = root;
        this.titleText = titleText;
        this.divider = divider;
        this.infoIcon = infoIcon;
        this.valueText = valueText;
        this.rowContainer = rowContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.detailsLayout = detailsLayout;
        this.optionalLayout1 = optionalLayout1;
        this.optionalLayout2 = optionalLayout2;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.separator = separator;
        this.hintText = hintText;
        this.arrowIcon = arrowIcon;
        this.chevronIcon = chevronIcon;
        this.optionalText = optionalText;
        this.summaryRow = summaryRow;
        this.amountRow = amountRow;
        this.amountText = amountText;
        this.currencyText = currencyText;
        this.dateText = dateText;
        this.optionalDateText = optionalDateText;
        this.optionalLayout3 = optionalLayout3;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.inputField = inputField;
        this.inputRow = inputRow;
        this.inputLabel = inputLabel;
        this.buttonRow = buttonRow;
        this.helpIcon = helpIcon;
        this.statusText = statusText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.feeText = feeText;
        this.totalText = totalText;
        this.taxText = taxText;
        this.optionalNoteText = optionalNoteText;
        this.noteInputField = noteInputField;
        this.optionalFooter = optionalFooter;
        this.footerText = footerText;
        this.depotText = depotText;
        this.headerText = headerText;
        this.pageLayout = pageLayout;
        this.summaryLayout = summaryLayout;
    }

    /**
     * Returns exactly the view that was passed to bind, typed as View, so a caller that needs a
     * ViewGroup has to cast it.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Shortcut with no parent and no attaching; the root then gets no layout params from a parent,
     * and the caller must add it to a container itself.
     */
    @NonNull
    public static CbOrderAddMergeLayoutPart1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching and then adds the root by hand, so the
     * binding's root is always the inflated layout root rather than the parent. attachToParent
     * true requires a non-null parent, because parent.addView is called directly on it.
     */
    @NonNull
    public static CbOrderAddMergeLayoutPart1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets LayoutInflater build layout params that match the parent's type,
        // while false keeps the tree detached at this point.
        View root = inflater.inflate(R.layout.cb_order_add_merge_layout_part1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs all child lookups; if a required view is missing, the exception is thrown here,
        // after the root may already have been added to parent.
        return bind(root);
    }

    /**
     * Searches the tree under view for each child ID in a fixed order and throws at the first
     * required one that is missing, so later IDs are not looked up. For example, if the titleText
     * ID is found but the divider ID is not, the NullPointerException names the divider's resource
     * and no binding is returned.
     */
    @NonNull
    public static CbOrderAddMergeLayoutPart1Binding bind(@NonNull View view) {
        // ViewBindings.findChildViewById searches the descendants of view, so a root that is not a
        // ViewGroup makes every lookup return null and this first required check fails.
        CCTextView titleText = (CCTextView) ViewBindings.findChildViewById(view, 2131362090);
        // A null result means no descendant carries this ID; this check-then-throw pattern repeats
        // for every required view below.
        if (titleText == null) {
            throw missingId(view, 2131362090);
        }

        // Kept as a plain View, so no cast applies and a view of any type with this ID is
        // accepted.
        View divider = ViewBindings.findChildViewById(view, 2131362413);
        if (divider == null) {
            throw missingId(view, 2131362413);
        }

        ImageView infoIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362660);
        if (infoIcon == null) {
            throw missingId(view, 2131362660);
        }

        CCTextView valueText = (CCTextView) ViewBindings.findChildViewById(view, 2131362687);
        if (valueText == null) {
            throw missingId(view, 2131362687);
        }

        RelativeLayout rowContainer = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362691);
        if (rowContainer == null) {
            throw missingId(view, 2131362691);
        }

        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, 2131363448);
        if (leftIcon == null) {
            throw missingId(view, 2131363448);
        }

        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, 2131363449);
        if (rightIcon == null) {
            throw missingId(view, 2131363449);
        }

        RelativeLayout topRow = (RelativeLayout) ViewBindings.findChildViewById(view, 2131363472);
        if (topRow == null) {
            throw missingId(view, 2131363472);
        }

        RelativeLayout bottomRow = (RelativeLayout) ViewBindings.findChildViewById(view, 2131363473);
        if (bottomRow == null) {
            throw missingId(view, 2131363473);
        }

        LinearLayout detailsLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131363616);
        if (detailsLayout == null) {
            throw missingId(view, 2131363616);
        }

        // These two lookups and the other locals ending in Raw get no null check; an ID absent
        // from the layout simply passes null into the constructor.
        LinearLayout optionalLayout1Raw = (LinearLayout) ViewBindings.findChildViewById(view, 2131363619);
        LinearLayout optionalLayout2Raw = (LinearLayout) ViewBindings.findChildViewById(view, 2131363620);

        CCTextView labelText = (CCTextView) ViewBindings.findChildViewById(view, 2131363642);
        if (labelText == null) {
            throw missingId(view, 2131363642);
        }

        CCTextView subtitleText = (CCTextView) ViewBindings.findChildViewById(view, 2131363654);
        if (subtitleText == null) {
            throw missingId(view, 2131363654);
        }

        View separator = ViewBindings.findChildViewById(view, 2131364360);
        if (separator == null) {
            throw missingId(view, 2131364360);
        }

        CCTextView hintText = (CCTextView) ViewBindings.findChildViewById(view, 2131364484);
        if (hintText == null) {
            throw missingId(view, 2131364484);
        }

        ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(view, 2131364797);
        if (arrowIcon == null) {
            throw missingId(view, 2131364797);
        }

        ImageView chevronIcon = (ImageView) ViewBindings.findChildViewById(view, 2131364798);
        if (chevronIcon == null) {
            throw missingId(view, 2131364798);
        }

        // Unchecked like the other Raw locals, but the cast still applies, so a view of another
        // type under this ID throws ClassCastException.
        CCTextView optionalTextRaw = (CCTextView) ViewBindings.findChildViewById(view, 2131364799);

        RelativeLayout summaryRow = (RelativeLayout) ViewBindings.findChildViewById(view, 2131364800);
        if (summaryRow == null) {
            throw missingId(view, 2131364800);
        }

        LinearLayout amountRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131364801);
        if (amountRow == null) {
            throw missingId(view, 2131364801);
        }

        CCTextView amountText = (CCTextView) ViewBindings.findChildViewById(view, 2131364803);
        if (amountText == null) {
            throw missingId(view, 2131364803);
        }

        CCTextView currencyText = (CCTextView) ViewBindings.findChildViewById(view, 2131364804);
        if (currencyText == null) {
            throw missingId(view, 2131364804);
        }

        CCTextView dateText = (CCTextView) ViewBindings.findChildViewById(view, 2131364805);
        if (dateText == null) {
            throw missingId(view, 2131364805);
        }

        // Two more unchecked lookups, placed between required ones; their absence never stops the
        // binding.
        CCTextView optionalDateTextRaw = (CCTextView) ViewBindings.findChildViewById(view, 2131364809);
        LinearLayout optionalLayout3Raw = (LinearLayout) ViewBindings.findChildViewById(view, 2131364810);

        CCTextView valueText2 = (CCTextView) ViewBindings.findChildViewById(view, 2131364811);
        if (valueText2 == null) {
            throw missingId(view, 2131364811);
        }

        CCTextView valueText3 = (CCTextView) ViewBindings.findChildViewById(view, 2131364812);
        if (valueText3 == null) {
            throw missingId(view, 2131364812);
        }

        CCCursorLimiterClearableEditText inputField = (CCCursorLimiterClearableEditText) ViewBindings.findChildViewById(view, 2131364813);
        if (inputField == null) {
            throw missingId(view, 2131364813);
        }

        RelativeLayout inputRow = (RelativeLayout) ViewBindings.findChildViewById(view, 2131364814);
        if (inputRow == null) {
            throw missingId(view, 2131364814);
        }

        CCTextView inputLabel = (CCTextView) ViewBindings.findChildViewById(view, 2131364818);
        if (inputLabel == null) {
            throw missingId(view, 2131364818);
        }

        LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131364821);
        if (buttonRow == null) {
            throw missingId(view, 2131364821);
        }

        ImageView helpIcon = (ImageView) ViewBindings.findChildViewById(view, 2131364824);
        if (helpIcon == null) {
            throw missingId(view, 2131364824);
        }

        CCTextView statusText = (CCTextView) ViewBindings.findChildViewById(view, 2131364825);
        if (statusText == null) {
            throw missingId(view, 2131364825);
        }

        CCTextView priceText = (CCTextView) ViewBindings.findChildViewById(view, 2131364833);
        if (priceText == null) {
            throw missingId(view, 2131364833);
        }

        CCTextView quantityText = (CCTextView) ViewBindings.findChildViewById(view, 2131364834);
        if (quantityText == null) {
            throw missingId(view, 2131364834);
        }

        CCTextView feeText = (CCTextView) ViewBindings.findChildViewById(view, 2131364835);
        if (feeText == null) {
            throw missingId(view, 2131364835);
        }

        CCTextView totalText = (CCTextView) ViewBindings.findChildViewById(view, 2131364837);
        if (totalText == null) {
            throw missingId(view, 2131364837);
        }

        CCTextView taxText = (CCTextView) ViewBindings.findChildViewById(view, 2131364838);
        if (taxText == null) {
            throw missingId(view, 2131364838);
        }

        // Optional text between two required views; only the edit field that follows is checked.
        CCTextView optionalNoteTextRaw = (CCTextView) ViewBindings.findChildViewById(view, 2131364839);
        CCCursorLimiterClearableEditText noteInputField = (CCCursorLimiterClearableEditText) ViewBindings.findChildViewById(view, 2131364840);
        if (noteInputField == null) {
            throw missingId(view, 2131364840);
        }

        // Last optional lookup; the required views after it are still checked in order.
        LinearLayout optionalFooterRaw = (LinearLayout) ViewBindings.findChildViewById(view, 2131364841);

        CCTextView footerText = (CCTextView) ViewBindings.findChildViewById(view, 2131364936);
        if (footerText == null) {
            throw missingId(view, 2131364936);
        }

        // Uses a named R.id constant and the generic return type of findChildViewById, so the type
        // comes from the assignment target and a view of another type still fails with
        // ClassCastException at this line.
        CCTextView depotText = ViewBindings.findChildViewById(view, R.id.depot_text);
        if (depotText == null) {
            throw missingId(view, R.id.depot_text);
        }

        CCTextView headerText = ViewBindings.findChildViewById(view, R.id.header_text);
        if (headerText == null) {
            throw missingId(view, R.id.header_text);
        }

        LinearLayout pageLayout = ViewBindings.findChildViewById(view, R.id.page_layout);
        if (pageLayout == null) {
            throw missingId(view, R.id.page_layout);
        }

        LinearLayout summaryLayout = ViewBindings.findChildViewById(view, R.id.summary_layout);
        if (summaryLayout == null) {
            throw missingId(view, R.id.summary_layout);
        }

        // Arguments must match the constructor's parameter order exactly; many share the
        // CCTextView type, so a swapped pair would compile but bind the wrong view to a field.
        return new CbOrderAddMergeLayoutPart1Binding(
                view,
                titleText,
                divider,
                infoIcon,
                valueText,
                rowContainer,
                leftIcon,
                rightIcon,
                topRow,
                bottomRow,
                detailsLayout,
                optionalLayout1Raw,
                optionalLayout2Raw,
                labelText,
                subtitleText,
                separator,
                hintText,
                arrowIcon,
                chevronIcon,
                optionalTextRaw,
                summaryRow,
                amountRow,
                amountText,
                currencyText,
                dateText,
                optionalDateTextRaw,
                optionalLayout3Raw,
                valueText2,
                valueText3,
                inputField,
                inputRow,
                inputLabel,
                buttonRow,
                helpIcon,
                statusText,
                priceText,
                quantityText,
                feeText,
                totalText,
                taxText,
                optionalNoteTextRaw,
                noteInputField,
                optionalFooterRaw,
                footerText, depotText, headerText, pageLayout, summaryLayout);
    }

    /**
     * Returns the exception instead of throwing it so every call site can write throw
     * missingId(...), which lets the compiler see that the branch ends there.
     */
    private static NullPointerException missingId(@NonNull View view, int viewId) {
        // getResourceName yields a name in package:type/entry form; an ID unknown to these
        // resources makes it throw Resources.NotFoundException, which then propagates from bind in
        // place of the NullPointerException.
        String resourceName = view.getResources().getResourceName(viewId);
        // For R.id.depot_text the message ends with id/depot_text, naming the first missing view.
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
