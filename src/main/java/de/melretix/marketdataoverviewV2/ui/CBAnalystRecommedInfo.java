/*
 * Modal window that shows the analyst-recommendation info text in a simple content layout, with a
 * close button that calls closeWindow.
 */
package de.melretix.marketdataoverviewV2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melretix.coreui.CCModalWindowFragment;

public class CBAnalystRecommedInfo extends CCModalWindowFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_modal_simple_content, container, false);
        ((TextView) view.findViewById(R.id.fragment_content_text)).setText(R.string.module_market_overview_widget_analyst_info_text);
        view.findViewById(R.id.modal_window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        return view;
    }
}
