/*
 * Binds a ConstraintLayout-rooted tree inflated from a numeric layout ID. inflate creates the
 * tree, optionally adds it to a parent and passes it to bind, which resolves every child by ID in
 * a fixed order and throws from missingId at the first absent one, since every view field here is
 * required. One child is not stored as a view but wrapped in its own CcCommonTitleBarBinding, so
 * the title bar's contents are reached through that nested binding. The finished binding only
 * holds references.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCAutoResizeTextView;
import de.melretix.coreui.widgets.CCTextView;

/**
 * View binding for cb_portfolio_history_extended_main.xml.
 */
public final class CbPortfolioHistoryExtendedMainBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout because bind casts the root after all child lookups succeed.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A nested binding rather than a view; its own bind has already run over the title bar subtree
     * when this binding is constructed.
     */
    @NonNull
    public final CcCommonTitleBarBinding titleBar;

    @NonNull
    public final CCAutoResizeTextView portfolioHistoryTotalAmount;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final CCAutoResizeTextView portfolioHistoryProfitLose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CCTextView firstLabel;

    @NonNull
    public final CCTextView secondLabel;

    @NonNull
    public final CCTextView thirdLabel;

    @NonNull
    public final View footerDivider;

    private CbPortfolioHistoryExtendedMainBinding(
            @NonNull ConstraintLayout root,
            @NonNull ProgressBar progressBar,
            @NonNull CcCommonTitleBarBinding titleBar,
            @NonNull CCAutoResizeTextView portfolioHistoryTotalAmount,
            @NonNull View headerDivider,
            @NonNull CCAutoResizeTextView portfolioHistoryProfitLose,
            @NonNull RecyclerView recyclerView,
            @NonNull CCTextView firstLabel,
            @NonNull CCTextView secondLabel,
            @NonNull CCTextView thirdLabel,
            @NonNull View footerDivider) {
        this.root = root;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.portfolioHistoryTotalAmount = portfolioHistoryTotalAmount;
        this.headerDivider = headerDivider;
        this.portfolioHistoryProfitLose = portfolioHistoryProfitLose;
        this.recyclerView = recyclerView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.footerDivider = footerDivider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent only supplies layout params during inflation; the tree is attached afterwards through
     * addView, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static CbPortfolioHistoryExtendedMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The numeric layout ID is passed as it stands; if no layout resource has it, inflate
        // throws Resources.NotFoundException.
        View view = inflater.inflate(2131558568, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Shortcut with no parent and no attaching, leaving the caller to add the root to a container.
     */
    @NonNull
    public static CbPortfolioHistoryExtendedMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Checks children in a fixed order and stops at the first missing one. For example, if the
     * progress bar ID is found but the title bar ID is not, the exception names the title bar
     * resource and no later ID is looked up.
     */
    @NonNull
    public static CbPortfolioHistoryExtendedMainBinding bind(@NonNull View view) {
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362667);
        if (progressBar == null) {
            throw missingId(view, 2131362667);
        }

        // Found as a plain View first, so a missing title bar is reported by this class's
        // missingId before CcCommonTitleBarBinding.bind could be handed null.
        View titleBarView = ViewBindings.findChildViewById(view, 2131363238);
        if (titleBarView == null) {
            throw missingId(view, 2131363238);
        }
        // Any checks made by that nested bind run now, so its failures propagate out of this bind
        // as well.
        CcCommonTitleBarBinding titleBar = CcCommonTitleBarBinding.bind(titleBarView);

        CCAutoResizeTextView portfolioHistoryTotalAmount = (CCAutoResizeTextView) ViewBindings.findChildViewById(view, 2131364079);
        if (portfolioHistoryTotalAmount == null) {
            throw missingId(view, 2131364079);
        }

        View headerDivider = ViewBindings.findChildViewById(view, 2131364080);
        if (headerDivider == null) {
            throw missingId(view, 2131364080);
        }

        CCAutoResizeTextView portfolioHistoryProfitLose = (CCAutoResizeTextView) ViewBindings.findChildViewById(view, 2131364081);
        if (portfolioHistoryProfitLose == null) {
            throw missingId(view, 2131364081);
        }

        // The view under this ID must be a RecyclerView or a subclass, otherwise this cast throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131364106);
        if (recyclerView == null) {
            throw missingId(view, 2131364106);
        }

        CCTextView firstLabel = (CCTextView) ViewBindings.findChildViewById(view, 2131364107);
        if (firstLabel == null) {
            throw missingId(view, 2131364107);
        }

        CCTextView secondLabel = (CCTextView) ViewBindings.findChildViewById(view, 2131364112);
        if (secondLabel == null) {
            throw missingId(view, 2131364112);
        }

        CCTextView thirdLabel = (CCTextView) ViewBindings.findChildViewById(view, 2131364113);
        if (thirdLabel == null) {
            throw missingId(view, 2131364113);
        }

        View footerDivider = ViewBindings.findChildViewById(view, 2131364368);
        if (footerDivider == null) {
            throw missingId(view, 2131364368);
        }

        // The root cast comes only after all child lookups, so a root of another type passes every
        // lookup and then throws ClassCastException here.
        return new CbPortfolioHistoryExtendedMainBinding(
                (ConstraintLayout) view,
                progressBar,
                titleBar,
                portfolioHistoryTotalAmount,
                headerDivider,
                portfolioHistoryProfitLose,
                recyclerView,
                firstLabel,
                secondLabel,
                thirdLabel,
                footerDivider);
    }

    /**
     * Returned rather than thrown so each call site can write throw missingId(...) and the
     * compiler sees the branch end.
     */
    private static NullPointerException missingId(@NonNull View view, int viewId) {
        // getResourceName gives package:type/entry; an ID unknown to these resources throws
        // Resources.NotFoundException instead of reaching the message below.
        String resourceName = view.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
