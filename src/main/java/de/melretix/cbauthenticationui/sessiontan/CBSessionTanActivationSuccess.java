/*
 * A modal that shows the session TAN set through withSessionTan inside a formatted details text,
 * and closes itself from either of its two buttons.
 */
package de.melretix.cbauthenticationui.sessiontan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.CCModalWindowFragment;

/** Modal window confirming a successful session TAN activation. */
public class CBSessionTanActivationSuccess extends CCModalWindowFragment {

    /**
     * The arguments start as an empty Bundle so that withSessionTan can write into getArguments()
     * right after construction. Because the value is kept in the fragment arguments, it survives
     * fragment recreation.
     */
    public CBSessionTanActivationSuccess() {
        setArguments(new Bundle());
    }

    public CBSessionTanActivationSuccess withSessionTan(final String sessionTan) {
        getArguments().putString("SESSION_TAN", sessionTan);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cb_session_tan_activation_success, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.Z0)).setText(getString(R.string.w));
        // Both click handlers end in closeWindow, so confirm and close behave the same.
        view.findViewById(R.id.P)
                .setOnClickListener(v -> onConfirmClicked(v));
        // Reads the value stored by withSessionTan and inserts it into the R.string.b format
        // string.
        String details = String.format(getString(R.string.b), getArguments().getString("SESSION_TAN"));
        ((TextView) view.findViewById(R.id.W0)).setText(details);
        ((Button) view.findViewById(R.id.k)).setText(R.string.t0);
        view.findViewById(R.id.k)
                .setOnClickListener(this::onCloseClicked);
    }

    private void onConfirmClicked(final View v) {
        closeWindow();
    }

    private void onCloseClicked(View v) {
        closeWindow();
    }
}
