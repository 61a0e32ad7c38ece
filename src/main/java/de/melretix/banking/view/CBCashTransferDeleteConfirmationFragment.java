/*
 * Modal window that confirms a deletion. onCreate reads a CBCashTransferConfirmationModel from the
 * "view_model" argument. onCreateView inflates the layout, binds the text views and fills them
 * from that model. onResume reports the screen to tracking under a name chosen by the same
 * transfer type. Every close goes through closeWindow, which first tells a callback fragment that
 * implements ICashTransferDeleteConfirmationCallback.
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.melretix.R;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.banking.model.helper.CBCashTransferConfirmationModel;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

import java.util.Date;

public class CBCashTransferDeleteConfirmationFragment extends CCModalWindowFragment implements ICCTrackingScreenData {
    private TextView dateView;
    private TextView tanView;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView messageView;
    private CBCashTransferConfirmationModel model;

    private void bindViews(View view) {
        dateView = (CCTextView) view.findViewById(R.id.date_text_view);
        messageView = (CCTextView) view.findViewById(R.id.message_text_view);
        tanView = (CCTextView) view.findViewById(R.id.tan_text_view);

        closeButton = view.findViewById(R.id.imageview_modal_button_close);
        titleView = (CCTextView) view.findViewById(R.id.title_text_view);
        subtitleView = (CCTextView) view.findViewById(R.id.subtitle_text_view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
    }

    /**
     * The bundle must carry the confirmation model under "view_model", because onCreate reads only
     * that key.
     */
    public static CBCashTransferDeleteConfirmationFragment newInstance(Bundle bundle) {
        CBCashTransferDeleteConfirmationFragment fragment = new CBCashTransferDeleteConfirmationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void fillViews() {
        // The date shown is the moment the views are filled, formatted in Berlin time, not a date
        // taken from the model.
        String date = CCDateFormatter.formatDateInBerlin(new Date(), "dd.MM.yyyy HH:mm:ss");
        dateView.setText(date);
        tanView.setText(model.getTan());

        int cashTransferType = model.getCashTransferType();
        String amount = model.getFormattedAmount();
        String payee = model.getRecieverName();
        String senderName = model.getPrefixName();

        // Types 1 and 2 build the message with the receiver name; type 3 uses the prefix name
        // instead. For any other type, title, subtitle and message keep their layout text. Each
        // subtitle is that type's title string followed by one shared suffix string.
        if (cashTransferType == 1) {
            titleView.setText(getResources().getString(2131888595));
            subtitleView.setText(getResources().getString(2131888595)
                    + " " + getResources().getString(2131886514));
            messageView.setText(getResources().getString(2131889023)
                    + " " + getResources().getString(2131888595)
                    + " " + payee + " " + amount + " " + getResources().getString(2131886557));
        } else if (cashTransferType == 2) {
            titleView.setText(getResources().getString(2131887170));
            subtitleView.setText(getResources().getString(2131887170)
                    + " " + getResources().getString(2131886514));
            messageView.setText(getResources().getString(2131888705)
                    + " " + getResources().getString(2131887170)
                    + " " + payee + " " + amount + " " + getResources().getString(2131886557));
        } else if (cashTransferType == 3) {
            titleView.setText(getResources().getString(2131886575));
            subtitleView.setText(getResources().getString(2131886575)
                    + " " + getResources().getString(2131886514));
            messageView.setText(getResources().getString(2131888705)
                    + " " + getResources().getString(2131886575)
                    + " " + senderName + " " + amount + " " + getResources().getString(2131886557));
        }
    }

    @Override
    public String getScreenName() {
        // Uses the same type codes as fillViews; any other type falls back to the generic
        // confirmation name.
        if (model.getCashTransferType() == 1) {
            return "DeleteStandingOrder:Confirmation";
        }
        if (model.getCashTransferType() == 2) {
            return "DeleteScheduledCashtransfer:Confirmation";
        } else if (model.getCashTransferType() == 3) {
            return "DeleteTransferTemplate:Confirmation";

        }
        return "Cashtransfer:Confirmation";
    }

    @Override
    public String getSection() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = getArguments().getParcelable("view_model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fillViews reads model and the bound views, so it must come after bindViews and depends
        // on onCreate having set model.
        View view = inflater.inflate(2131558485, container, false);
        bindViews(view);
        fillViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is tracked only while isFragmentActionEnabled returns false.
        if (!isFragmentActionEnabled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    public interface ICashTransferDeleteConfirmationCallback {
        void onDeleteConfirmed();
    }

    @Override
    public void closeWindow() {
        if (getCallbackFragment() instanceof ICashTransferDeleteConfirmationCallback) {
            ((ICashTransferDeleteConfirmationCallback) getCallbackFragment()).onDeleteConfirmed();
        }
        super.closeWindow();
    }
}
