/*
 * Holds typed references to the views of the money transfer data entry layout, so callers reach
 * them without repeated lookups. The inflate overloads build the view tree from
 * R.layout.money_transfer_data_entry_fragment and hand it to bind. bind finds every required child
 * by ID, builds the nested info view through InfoViewBinding, and only then runs the private
 * constructor. A binding is either created with all fields set or not created at all, because bind
 * throws on the first missing view. getRoot returns the ScrollView the layout was bound from.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.databinding.InfoViewBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCTextView;

public final class MoneyTransferDataEntryFragmentBinding implements ViewBinding {
    /**
     * Filled from the view with ID amount_edit, not from an ID matching the field name;
     * recipientEdit and referenceEdit come from recipient_edit and reference_edit.
     */
    @NonNull
    public final CBEditText amountField;
    @NonNull
    public final CCTextView dateText;
    @NonNull
    public final CCTextView detailText;
    @NonNull
    public final CCTextView fieldLabelOne;
    @NonNull
    public final CCTextView fieldLabelThree;
    @NonNull
    public final CCTextView fieldLabelTwo;
    @NonNull
    public final CCTextView hintText;
    @NonNull
    public final ImageView iconImage;
    /**
     * Nested binding for the included view with ID info_view. Its own children are resolved by
     * InfoViewBinding.bind, so a view missing there fails inside that call rather than at this
     * class's throw.
     */
    @NonNull
    public final InfoViewBinding infoView;
    @NonNull
    public final CBEditText recipientEdit;
    @NonNull
    public final CBEditText referenceEdit;
    /**
     * The view passed to bind, cast to ScrollView, and exposed only through getRoot.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final CCTextView statusText;
    /**
     * Bound from ID action_button.
     */
    @NonNull
    public final CBButton continueButton;
    @NonNull
    public final CCTextView titleText;

    /**
     * Typed as a plain TextView rather than CCTextView, so bind casts the account_balance view
     * only to TextView.
     */
    @NonNull
    public final TextView accountBalance;

    /**
     * Parameters follow the order in which bind looks views up, not the field order. Many
     * parameters share the type CCTextView or CBEditText, so swapping two of them still compiles.
     * Any change here must keep bind's call in step.
     */
    private MoneyTransferDataEntryFragmentBinding(@NonNull ScrollView rootView, @NonNull CCTextView titleText, @NonNull CBEditText amountField, @NonNull CCTextView dateText, @NonNull CBButton continueButton, @NonNull ImageView iconImage, @NonNull InfoViewBinding infoView, @NonNull CBEditText recipientEdit, @NonNull CCTextView fieldLabelOne, @NonNull CCTextView fieldLabelTwo, @NonNull CCTextView fieldLabelThree, @NonNull CBEditText referenceEdit, @NonNull CCTextView hintText, @NonNull CCTextView detailText, @NonNull CCTextView statusText,
        @NonNull TextView accountBalance) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.amountField = amountField;
        this.dateText = dateText;
        this.continueButton = continueButton;
        this.iconImage = iconImage;
        this.infoView = infoView;
        this.recipientEdit = recipientEdit;
        this.fieldLabelOne = fieldLabelOne;
        this.fieldLabelTwo = fieldLabelTwo;
        this.fieldLabelThree = fieldLabelThree;
        this.referenceEdit = referenceEdit;
        this.hintText = hintText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.accountBalance = accountBalance;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MoneyTransferDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the result is the layout's own root rather
        // than parent. When attachToParent is true, the view is then added by hand, which needs a
        // non-null parent because addView is called on it directly.
        View inflatedView = inflater.inflate(R.layout.money_transfer_data_entry_fragment, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static MoneyTransferDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for the root from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoneyTransferDataEntryFragmentBinding bind(@NonNull View rootView) {
        // Each step first stores the ID it is about to look up in id, then nests the rest under a
        // null check. If a lookup returns null, control drops out of every block to the throw with
        // id still holding that view's ID. Example: if title_text through hint_text are found but
        // detail_text is not, the message names detail_text, and status_text and account_balance
        // are never searched.
        int id = R.id.title_text;
        CCTextView titleText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.amount_edit;
            CBEditText amountField = (CBEditText) ViewBindings.findChildViewById(rootView, id);
            if (amountField != null) {
                id = R.id.date_text;
                CCTextView dateText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                if (dateText != null) {
                    id = R.id.action_button;
                    CBButton continueButton = (CBButton) ViewBindings.findChildViewById(rootView, id);
                    if (continueButton != null) {
                        id = R.id.icon_image;
                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = R.id.info_view;
                            // The include is fetched as a plain View and handed to
                            // InfoViewBinding.bind, which builds the nested binding from it.
                            View infoViewRoot = ViewBindings.findChildViewById(rootView, id);
                            if (infoViewRoot != null) {
                                InfoViewBinding infoView = InfoViewBinding.bind(infoViewRoot);
                                id = R.id.recipient_edit;
                                CBEditText recipientEdit = (CBEditText) ViewBindings.findChildViewById(rootView, id);
                                if (recipientEdit != null) {
                                    id = R.id.field_label_one;
                                    CCTextView fieldLabelOne = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (fieldLabelOne != null) {
                                        id = R.id.field_label_two;
                                        CCTextView fieldLabelTwo = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (fieldLabelTwo != null) {
                                            id = R.id.field_label_three;
                                            CCTextView fieldLabelThree = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (fieldLabelThree != null) {
                                                id = R.id.reference_edit;
                                                CBEditText referenceEdit = (CBEditText) ViewBindings.findChildViewById(rootView, id);
                                                if (referenceEdit != null) {
                                                    id = R.id.hint_text;
                                                    CCTextView hintText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (hintText != null) {
                                                        id = R.id.detail_text;
                                                        CCTextView detailText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (detailText != null) {
                                                            id = R.id.status_text;
                                                            CCTextView statusText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (statusText != null) {
                                                                id = R.id.account_balance;
                                                                TextView accountBalance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (accountBalance != null) {
                                                                    // The cast of rootView to ScrollView happens only
                                                                    // here, after all fifteen lookups have succeeded. A
                                                                    // root of another type then fails with
                                                                    // ClassCastException instead of the missing-view
                                                                    // message.
                                                                    return new MoneyTransferDataEntryFragmentBinding((ScrollView) rootView, titleText, amountField, dateText, continueButton, iconImage, infoView, recipientEdit, fieldLabelOne, fieldLabelTwo, fieldLabelThree, referenceEdit, hintText, detailText, statusText, accountBalance);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored int ID
        // into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
