/*
 * Shows an info overlay with a close icon and a contact link, hiding the action bar while the
 * overlay is visible and hiding the info menu item. Closing removes the fragment, shows the action
 * bar again and then calls the activity's back handling. That handling acts on whatever fragment
 * it then finds in the container. The contact link replaces the overlay with the contact fragment
 * in the shared container.
 */
package de.melretix.capture.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.melretix.R;

import de.melretix.contact.view.ContactInformationNoBottomNavFragment;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.CCTextView;

public class CBInfopageFragment extends CCBaseFragment {

    /**
     * Used both by close and by requiresLogin. It reverses the action bar hiding done in
     * createContentView.
     */
    private void dismissInfoPage() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
    }

    private void bindViews(View view) {
        ImageView imageView = (ImageView) view.findViewById(2131363299);
        ((CCTextView) view.findViewById(2131364983)).setText(2131887379);
        imageView.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View view) {
        dismissInfoPage();
        ((CBCashTransferScannerActivity) getActivity()).onBackPressed();
    }

    private void onContactClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_CONTACT_PAGE", true);
        // Navigates to SETTINGS with SHOW_CONTACT_PAGE set, then places the contact fragment in
        // container 2131362564. The activity's back handling maps that fragment back to this page.
        navigateToBottomMenu("SETTINGS", bundle);
        CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), 2131362564, ContactInformationNoBottomNavFragment.newInstance());
    }

    @Override
    protected boolean useCustomToolbar() {
        return false;
    }

    @Override
    protected boolean isTransparentBackground() {
        return true;
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    public boolean requiresLogin() {
        dismissInfoPage();
        return true;
    }

    @Override
    @Nullable
    public View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558537, viewGroup, false);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        bindViews(inflate);
        ((CCTextView) inflate.findViewById(2131364904)).setOnClickListener(v -> onContactClicked(v));
        setHasOptionsMenu(true);
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hiding the info item keeps the page from being opened on top of itself.
        menu.findItem(R.id.info).setVisible(false);
    }
}
