/*
 * Binds a layout whose root is a LinearLayout to 27 typed public fields. inflate creates the tree
 * detached, optionally adds it to parent, then calls bind. bind looks each child up by ID in a
 * fixed order, wraps two subtrees in OrderConfirmationHeaderBinding and
 * OrderConfirmationNavigationButtonsBinding, and throws NullPointerException naming the first
 * missing ID. Every child lookup here is required, so all public fields are non-null on any
 * instance that exists. IDs come partly as raw numbers and partly from the imported R class; the
 * lookup order, not the ID source, decides which missing view is reported.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.trading.widget.TableView;
import de.melretix.trading.widget.TradingFeesSummaryView;

import net.melviren.android.capture.R;

public final class OrderConfirmationFragmentBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * logoImage is required and first in lookup order, so a root lacking it is reported under this
     * ID whatever else is missing.
     */
    @NonNull
    public final ImageView logoImage;

    /**
     * This is a nested binding, not a view. bind wraps the child found under its ID, and that
     * subtree's views are reached through this object.
     */
    @NonNull
    public final OrderConfirmationHeaderBinding resultMessageLayout;

    @NonNull
    public final CCTextView firstText;

    @NonNull
    public final CCTextView secondText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final CCTextView thirdText;

    /**
     * This second nested binding is built from its child as soon as bind finds that child.
     */
    @NonNull
    public final OrderConfirmationNavigationButtonsBinding actionButtons;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final CCTextView fourthText;

    /**
     * Declared as plain View, so bind checks only that something exists under the ID, not its
     * class.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final CCTextView fifthText;

    @NonNull
    public final CCTextView sixthText;

    @NonNull
    public final ScrollView scrollView;

    /**
     * This is the first of five TableView fields whose IDs bind looks up consecutively; any one
     * missing stops binding at that point.
     */
    @NonNull
    public final TableView accountInfoList;

    @NonNull
    public final TableView confirmationList;

    @NonNull
    public final TableView orderSummaryList;

    @NonNull
    public final TableView tradeResultList;

    @NonNull
    public final TableView tradingInfoList;

    @NonNull
    public final TradingFeesSummaryView feesSummaryView;

    /**
     * closeButton, progressView, resultContainer and watchlistButton are likewise typed View, so
     * callers needing a subclass must cast them.
     */
    @NonNull
    public final View closeButton;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final TextView detailsToggle;

    @NonNull
    public final View progressView;

    @NonNull
    public final View resultContainer;

    @NonNull
    public final TextView resultTitle;

    @NonNull
    public final TextView securityDetailsText;

    @NonNull
    public final View watchlistButton;

    /**
     * Private, so only bind, after checking every argument for null, can create instances; the
     * argument order matches the field order.
     */
    private OrderConfirmationFragmentBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageView logoImage,
                                             @NonNull OrderConfirmationHeaderBinding resultMessageLayout,
                                             @NonNull CCTextView firstText,
                                             @NonNull CCTextView secondText,
                                             @NonNull RelativeLayout headerLayout,
                                             @NonNull CCTextView thirdText,
                                             @NonNull OrderConfirmationNavigationButtonsBinding actionButtons,
                                             @NonNull LinearLayout contentContainer,
                                             @NonNull CCTextView fourthText, @NonNull View divider,
                                             @NonNull CCTextView fifthText,
                                             @NonNull CCTextView sixthText,
                                             @NonNull ScrollView scrollView,
                                             @NonNull TableView accountInfoList,
                                             @NonNull TableView confirmationList,
                                             @NonNull TableView orderSummaryList,
                                             @NonNull TableView tradeResultList,
                                             @NonNull TableView tradingInfoList,
                                             @NonNull TradingFeesSummaryView feesSummaryView,
                                             @NonNull View closeButton,
                                             @NonNull TextView detailsText,
                                             @NonNull TextView detailsToggle,
                                             @NonNull View progressView,
                                             @NonNull View resultContainer,
                                             @NonNull TextView resultTitle,
                                             @NonNull TextView securityDetailsText,
                                             @NonNull View watchlistButton) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.resultMessageLayout = resultMessageLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.headerLayout = headerLayout;
        this.thirdText = thirdText;
        this.actionButtons = actionButtons;
        this.contentContainer = contentContainer;
        this.fourthText = fourthText;
        this.divider = divider;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.scrollView = scrollView;
        this.accountInfoList = accountInfoList;
        this.confirmationList = confirmationList;
        this.orderSummaryList = orderSummaryList;
        this.tradeResultList = tradeResultList;
        this.tradingInfoList = tradingInfoList;
        this.feesSummaryView = feesSummaryView;
        this.closeButton = closeButton;
        this.detailsText = detailsText;
        this.detailsToggle = detailsToggle;
        this.progressView = progressView;
        this.resultContainer = resultContainer;
        this.resultTitle = resultTitle;
        this.securityDetailsText = securityDetailsText;
        this.watchlistButton = watchlistButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot is false so bind receives the LinearLayout root rather than parent; a
        // parent, if given, supplies layout params.
        View root = inflater.inflate(2131559001, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the root is returned detached and has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderConfirmationFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Example: if logoImage and the header child resolve but firstText does not, id is left at
        // firstText's value and the break skips the return. The message then names that resource,
        // and views later in the order are never looked up.
        missingId: {
            id = 2131362516;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = 2131362517;
            View resultMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultMessageLayout == null) {
                break missingId;
            }
            // The header child is wrapped right away, before firstText is searched, so any
            // exception from this nested bind is raised ahead of a later missing-view error.
            OrderConfirmationHeaderBinding binding_header = OrderConfirmationHeaderBinding
                    .bind(resultMessageLayout);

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
            // findChildViewById returns the found view under a generic type, so the RelativeLayout
            // cast happens at this assignment. A view of another class under this ID would throw
            // ClassCastException here, not take the missing-view path.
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
            View actionButtons = ViewBindings.findChildViewById(rootView, id);
            if (actionButtons == null) {
                break missingId;
            }
            // This is built before contentContainer is searched, and the nested binding then
            // covers the actionButtons subtree.
            OrderConfirmationNavigationButtonsBinding binding_navigationButtons =
                    OrderConfirmationNavigationButtonsBinding.bind(actionButtons);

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

            // Five consecutive required TableView lookups follow; each sets its own id value, so
            // the message pinpoints which table is absent.
            id = 2131364560;
            TableView accountInfoList = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoList == null) {
                break missingId;
            }

            id = 2131364561;
            TableView confirmationList = ViewBindings.findChildViewById(rootView, id);
            if (confirmationList == null) {
                break missingId;
            }

            id = 2131364562;
            TableView orderSummaryList = ViewBindings.findChildViewById(rootView, id);
            if (orderSummaryList == null) {
                break missingId;
            }

            id = 2131364563;
            TableView tradeResultList = ViewBindings.findChildViewById(rootView, id);
            if (tradeResultList == null) {
                break missingId;
            }

            id = 2131364564;
            TableView tradingInfoList = ViewBindings.findChildViewById(rootView, id);
            if (tradingInfoList == null) {
                break missingId;
            }

            id = 2131365050;
            TradingFeesSummaryView feesSummaryView = ViewBindings.findChildViewById(rootView, id);
            if (feesSummaryView == null) {
                break missingId;
            }

            // This and each remaining lookup use named R.id constants, but the null check and
            // break work exactly as for the raw IDs.
            id = R.id.close_button;
            View closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.details_text;
            TextView detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText == null) {
                break missingId;
            }

            id = R.id.details_toggle;
            TextView detailsToggle = ViewBindings.findChildViewById(rootView, id);
            if (detailsToggle == null) {
                break missingId;
            }

            id = R.id.progress_view;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.result_container;
            View resultContainer = ViewBindings.findChildViewById(rootView, id);
            if (resultContainer == null) {
                break missingId;
            }

            id = R.id.result_title;
            TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }

            id = R.id.security_details_text;
            TextView securityDetailsText = ViewBindings.findChildViewById(rootView, id);
            if (securityDetailsText == null) {
                break missingId;
            }

            id = R.id.watchlist_button;
            View watchlistButton = ViewBindings.findChildViewById(rootView, id);
            if (watchlistButton == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root cast is the last check, so a root
            // that is not a LinearLayout but has all the children fails with ClassCastException.
            return new OrderConfirmationFragmentBinding((LinearLayout) rootView, logoImage,
                    binding_header, firstText, secondText, headerLayout, thirdText,
                    binding_navigationButtons, contentContainer, fourthText, divider, fifthText,
                    sixthText, scrollView, accountInfoList, confirmationList, orderSummaryList, tradeResultList,
                    tradingInfoList, feesSummaryView, closeButton, detailsText, detailsToggle,
                    progressView, resultContainer, resultTitle, securityDetailsText,
                    watchlistButton);
        }
        // Only the break path reaches here. getResourceName expands id to package:type/entry for
        // the message and throws Resources.NotFoundException if it cannot resolve the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
