package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.trading.widget.TableView;
import de.melretix.trading.widget.TradingFeesSummaryView;

import net.melviren.android.capture.R;

/**
 * Binds the order confirmation screen. Every field is required, so any missing view aborts bind.
 * header and navigationButtons hold nested bindings of included layouts, not the include views.
 */
public final class OrderConfirmationFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final OrderConfirmationHeaderBinding header;

    @NonNull
    public final CCTextView firstText;

    @NonNull
    public final CCTextView secondText;

    /**
     * This RelativeLayout is found separately from header. The two are distinct views with their
     * own IDs.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final CCTextView thirdText;

    @NonNull
    public final OrderConfirmationNavigationButtonsBinding navigationButtons;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final CCTextView fourthText;

    @NonNull
    public final View divider;

    @NonNull
    public final CCTextView fifthText;

    @NonNull
    public final CCTextView sixthText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TableView firstTable;

    @NonNull
    public final TableView secondTable;

    @NonNull
    public final TableView thirdTable;

    @NonNull
    public final TableView fourthTable;

    @NonNull
    public final TableView fifthTable;

    @NonNull
    public final TradingFeesSummaryView feesSummary;

    private OrderConfirmationFragmentBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageView logoImage,
                                             @NonNull OrderConfirmationHeaderBinding header,
                                             @NonNull CCTextView firstText,
                                             @NonNull CCTextView secondText,
                                             @NonNull RelativeLayout headerLayout,
                                             @NonNull CCTextView thirdText,
                                             @NonNull OrderConfirmationNavigationButtonsBinding navigationButtons,
                                             @NonNull LinearLayout contentContainer,
                                             @NonNull CCTextView fourthText, @NonNull View divider,
                                             @NonNull CCTextView fifthText,
                                             @NonNull CCTextView sixthText,
                                             @NonNull ScrollView scrollView,
                                             @NonNull TableView firstTable,
                                             @NonNull TableView secondTable,
                                             @NonNull TableView thirdTable,
                                             @NonNull TableView fourthTable,
                                             @NonNull TableView fifthTable,
                                             @NonNull TradingFeesSummaryView feesSummary) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.header = header;
        this.firstText = firstText;
        this.secondText = secondText;
        this.headerLayout = headerLayout;
        this.thirdText = thirdText;
        this.navigationButtons = navigationButtons;
        this.contentContainer = contentContainer;
        this.fourthText = fourthText;
        this.divider = divider;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.scrollView = scrollView;
        this.firstTable = firstTable;
        this.secondTable = secondTable;
        this.thirdTable = thirdTable;
        this.fourthTable = fourthTable;
        this.fifthTable = fifthTable;
        this.feesSummary = feesSummary;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated with attachToRoot false so bind receives the layout's own root. The
     * parent is used only for layout params and, when attachToParent is true, for addView, which
     * then needs a non-null parent.
     */
    @NonNull
    public static OrderConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(2131559001, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, and the first required view that is missing ends binding.
     * Because every view is required here, any absent view means no binding is returned, only the
     * exception naming it.
     */
    @NonNull
    public static OrderConfirmationFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362516;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = 2131362517;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header's nested binding is created immediately after its include view is found.
            // Later failures discard it, since nothing is returned on the break path.
            OrderConfirmationHeaderBinding binding_header = OrderConfirmationHeaderBinding
                    .bind(header);

            id = 2131362988;
            CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131362989;
            CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131363238;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.header_title;
            CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = 2131363787;
            View navigationButtons = ViewBindings.findChildViewById(rootView, id);
            if (navigationButtons == null) {
                break missingId;
            }
            // Like the header, the navigation buttons are wrapped in their own binding. The
            // include view itself is not stored on this object.
            OrderConfirmationNavigationButtonsBinding binding_navigationButtons =
                    OrderConfirmationNavigationButtonsBinding.bind(navigationButtons);

            id = 2131363788;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = 2131363894;
            CCTextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = 2131363897;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363899;
            CCTextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = 2131363900;
            CCTextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = 2131364279;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The five tables are checked in ascending ID order. If several are missing, the
            // exception names only the first one in this sequence.
            id = 2131364560;
            TableView firstTable = ViewBindings.findChildViewById(rootView, id);
            if (firstTable == null) {
                break missingId;
            }

            id = 2131364561;
            TableView secondTable = ViewBindings.findChildViewById(rootView, id);
            if (secondTable == null) {
                break missingId;
            }

            id = 2131364562;
            TableView thirdTable = ViewBindings.findChildViewById(rootView, id);
            if (thirdTable == null) {
                break missingId;
            }

            id = 2131364563;
            TableView fourthTable = ViewBindings.findChildViewById(rootView, id);
            if (fourthTable == null) {
                break missingId;
            }

            id = 2131364564;
            TableView fifthTable = ViewBindings.findChildViewById(rootView, id);
            if (fifthTable == null) {
                break missingId;
            }

            id = 2131365050;
            TradingFeesSummaryView feesSummary = ViewBindings.findChildViewById(rootView, id);
            if (feesSummary == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other root type throws a ClassCastException
            // here even though every child lookup succeeded.
            return new OrderConfirmationFragmentBinding((LinearLayout) rootView, logoImage,
                    binding_header, firstText, secondText, headerLayout, thirdText,
                    binding_navigationButtons, contentContainer, fourthText, divider, fifthText,
                    sixthText, scrollView, firstTable, secondTable, thirdTable, fourthTable,
                    fifthTable, feesSummary);
        }
        // id holds the ID of the required view whose lookup returned null. getResourceName
        // resolves it against the root's resources for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
