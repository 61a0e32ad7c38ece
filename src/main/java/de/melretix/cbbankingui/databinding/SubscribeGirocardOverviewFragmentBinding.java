/*
 * Binds the girocard subscription overview screen: a list, two dividers, an included info view,
 * amount, date and status texts, a TAN input, and three more views kept as plain View. inflate
 * creates the tree from R.layout.subscribe_girocard_overview_fragment and passes it to bind. bind
 * casts the root to ScrollView first, then resolves eleven children in order and throws on the
 * first one missing. The root ScrollView is stored twice, as rootView and as scrollContent.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbbankingui.R;
import de.melretix.coreui.databinding.InfoViewBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class SubscribeGirocardOverviewFragmentBinding implements ViewBinding {
    @NonNull
    public final CCTextView amountText;
    /**
     * Bound from ID overview_date_text; statusText comes from overview_status_text.
     */
    @NonNull
    public final CCTextView dateText;
    /**
     * divider and dividerTwo come from IDs divider and divider_two and are kept as plain View, so
     * no widget type is required of them.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final InfoViewBinding infoView;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    private final ScrollView rootView;
    /**
     * Holds the same ScrollView object as rootView, because bind passes the cast root for both. It
     * is not a separate child found by ID.
     */
    @NonNull
    public final ScrollView scrollContent;
    @NonNull
    public final CCTextView statusText;
    @NonNull
    public final TanInputLayout tanInputLayout;

    /**
     * layoutDescription, legalNotice and legalNoticePdf are typed as View and bound from
     * layout_description, legal_notice and legal_notice_pdf without any cast.
     */
    @NonNull
    public final View layoutDescription;

    @NonNull
    public final View legalNotice;

    @NonNull
    public final View legalNoticePdf;

    private SubscribeGirocardOverviewFragmentBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollContent, @NonNull RecyclerView itemList, @NonNull View divider, @NonNull View dividerTwo, @NonNull InfoViewBinding infoView, @NonNull CCTextView amountText, @NonNull CCTextView dateText, @NonNull CCTextView statusText, @NonNull TanInputLayout tanInputLayout,
        @NonNull View layoutDescription, @NonNull View legalNotice, @NonNull View legalNoticePdf) {
        this.rootView = rootView;
        this.scrollContent = scrollContent;
        this.itemList = itemList;
        this.divider = divider;
        this.dividerTwo = dividerTwo;
        this.infoView = infoView;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.tanInputLayout = tanInputLayout;
        this.layoutDescription = layoutDescription;
        this.legalNotice = legalNotice;
        this.legalNoticePdf = legalNoticePdf;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubscribeGirocardOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when asked, which then needs a non-null
        // parent.
        View inflatedView = inflater.inflate(R.layout.subscribe_girocard_overview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static SubscribeGirocardOverviewFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeGirocardOverviewFragmentBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup. A root that is not a ScrollView therefore raises
        // ClassCastException at once, instead of a missing-view error.
        ScrollView scrollView = (ScrollView) rootView;
        // id is set to each ID before its lookup: item_list, divider, divider_two, info_view,
        // amount_text, overview_date_text, overview_status_text, tan_input_layout,
        // layout_description, legal_notice, legal_notice_pdf. Example: if everything up to
        // tan_input_layout exists but layout_description does not, the throw names
        // layout_description and both legal notice views are skipped.
        int id = R.id.item_list;
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (itemList != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.divider_two;
                View dividerTwo = ViewBindings.findChildViewById(rootView, id);
                if (dividerTwo != null) {
                    id = R.id.info_view;
                    View infoViewRoot = ViewBindings.findChildViewById(rootView, id);
                    if (infoViewRoot != null) {
                        // InfoViewBinding.bind runs on the include before amount_text is looked
                        // up, so a view missing inside the include surfaces from that call first.
                        InfoViewBinding infoView = InfoViewBinding.bind(infoViewRoot);
                        id = R.id.amount_text;
                        CCTextView amountText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                        if (amountText != null) {
                            id = R.id.overview_date_text;
                            CCTextView dateText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                            if (dateText != null) {
                                id = R.id.overview_status_text;
                                CCTextView statusText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    id = R.id.tan_input_layout;
                                    TanInputLayout tanInputLayout = (TanInputLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (tanInputLayout != null) {
                                        id = R.id.layout_description;
                                        View layoutDescription = ViewBindings.findChildViewById(rootView, id);
                                        if (layoutDescription != null) {
                                            id = R.id.legal_notice;
                                            View legalNotice = ViewBindings.findChildViewById(rootView, id);
                                            if (legalNotice != null) {
                                                id = R.id.legal_notice_pdf;
                                                View legalNoticePdf = ViewBindings.findChildViewById(rootView, id);
                                                if (legalNoticePdf != null) {
                                                    // scrollView is passed twice, once as rootView and
                                                    // once as scrollContent.
                                                    return new SubscribeGirocardOverviewFragmentBinding(scrollView, scrollView, itemList, divider, dividerTwo, infoView, amountText, dateText, statusText, tanInputLayout, layoutDescription, legalNotice, legalNoticePdf);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the ID that id held when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
