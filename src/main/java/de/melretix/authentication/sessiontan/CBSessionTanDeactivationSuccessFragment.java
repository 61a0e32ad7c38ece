/*
 * Modal window shown after a session TAN deactivation reply. setLogoutCode stores the logout code
 * in the fragment arguments before the window is shown, onCreate reads it back, and onViewCreated
 * uses it to choose between a success layout, whose title contains the code, and a layout that
 * keeps only the failure headline. The close icon and the OK button both just close the window.
 */
package de.melretix.authentication.sessiontan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.melretix.authentication.R;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CoreUiUtility;

import org.jetbrains.annotations.NotNull;

public class CBSessionTanDeactivationSuccessFragment extends CCModalWindowFragment {

    private String logoutCode;

    private void onCloseClicked(View view) {
        closeWindow();
    }

    private void onOkClicked(View view) {
        closeWindow();
    }

    /**
     * Writes the code into the arguments, so it has to be called before onCreate reads it; returns
     * this so it can be chained.
     */
    CBSessionTanDeactivationSuccessFragment setLogoutCode(String logoutCode) {
        getArguments().putString("LOGOUT_CODE", logoutCode);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the code in the arguments rather than only in a field preserves it across
        // fragment recreation; a missing key gives null, which selects the failure layout.
        logoutCode = getArguments().getString("LOGOUT_CODE", null);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_user_session_tan_deactv_success, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvSessionTanDeactvSuccessTitle = view.findViewById(R.id.tvSessionTanDeactvSuccessTitle);
        TextView tvSessionTanDeactvSuccessHeadline = view.findViewById(R.id.tvSessionTanDeactvSuccessHeadline);
        TextView tvSessionTanDeactvSuccessSubTitle = view.findViewById(R.id.tvSessionTanDeactvSuccessSubTitle);
        TextView tvSessionTanDeactvSuccessInfo = view.findViewById(R.id.tvSessionTanDeactvSuccessInfo);
        TextView tvSessionTanDeactvSuccessDetails = view.findViewById(R.id.tvSessionTanDeactvSuccessDetails);

        String phoneNumber = CBConfigHelper.getInstance().getCreditCardServicePhone();
        // The info text fills the credit card service phone number from configuration into the
        // IDS_SESSION_TAN_DEACTIVATION_INFO string resource.
        tvSessionTanDeactvSuccessInfo.setText(getString(R.string.IDS_SESSION_TAN_DEACTIVATION_INFO, phoneNumber));

        ((TextView) view.findViewById(R.id.tvSessionTanInfo)).setText("");

        view.findViewById(R.id.ivCloseButton)
                .setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.btnOkButton)
                .setOnClickListener(this::onOkClicked);
        // Both the OK click listener and the label are set on the same btnOkButton view.
        Button btnOk = view.findViewById(R.id.btnOkButton);
        btnOk.setText(R.string.ok);

        // Without a logout code the deactivation failed, so only the headline is shown
        if (logoutCode == null) {
            tvSessionTanDeactvSuccessHeadline.setText(R.string.IDS_SESSION_TAN_DEACTIVATION_FAILED_TITLE);
            CoreUiUtility.INSTANCE.hideViews(tvSessionTanDeactvSuccessTitle, tvSessionTanDeactvSuccessSubTitle);
            CoreUiUtility.INSTANCE.hideViews(tvSessionTanDeactvSuccessInfo);
            CoreUiUtility.INSTANCE.hideViews(tvSessionTanDeactvSuccessDetails);

        } else {
            // The success title formats the template with the logout code, so a code of 1234
            // appears wherever the template's placeholder stands, while headline, subtitle, info
            // and details stay visible.
            tvSessionTanDeactvSuccessTitle.setText(String.format(getString(R.string.IDS_SESSION_TAN_DEACTIVATION_SUCCESS_TITLE), logoutCode));
        }
    }
}
