/*
 * Adapts the capture library's camera fragment to its host screen. On creation it enables an
 * options menu. When its view is created, it shows the navigation bar, styles the action bar and
 * clears the title. Each time the menu is prepared, it shows the info item.
 */
package de.melretix.capture.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import de.melretix.R;

import de.melretix.coreui.NavBarVisibilityHandler;

import net.melviren.android.capture.camera.CameraFragmentCompat;

public class CBCameraFragment extends CameraFragmentCompat {

    public static CBCameraFragment newCameraFragment() {
        return new CBCameraFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(2131558539, container, false);
        }

        // The navigation bar is changed only when the host implements NavBarVisibilityHandler, and
        // other hosts are left as they are.
        if (getActivity() instanceof NavBarVisibilityHandler) {
            ((NavBarVisibilityHandler) getActivity()).setNavBarVisible(true);
        }

        // Requires the host activity to be a CBCashTransferScannerActivity, and any other host
        // fails here with ClassCastException.
        final ActionBar actionBar =
                ((CBCashTransferScannerActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getActivity().getColor(2131100623)));
        }

        // Clears the activity title, so no text is shown for this screen.
        getActivity().setTitle("");

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Expects the menu to contain R.id.info, because findItem returns null otherwise.
        menu.findItem(R.id.info).setVisible(true);
    }
}
