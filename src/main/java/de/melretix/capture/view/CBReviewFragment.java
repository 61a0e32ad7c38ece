/*
 * Extends the SDK multi-page review screen with a black action bar, a tinted up icon and menu item
 * 2131363830. The document travels as a parcel under GC_ARGS_DOCUMENT. It is written back into the
 * SDK's multi-page memory store on every start and resume, before the superclass runs, so the
 * store holds this document even after another screen replaced it. When the superclass returns no
 * view, a fallback layout with its own back button is used.
 */
package de.melretix.capture.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.melretix.R;

import de.melretix.utils.UiUtility;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.document.ImageMultiPageDocument;
import net.melviren.android.capture.review.multipage.MultiPageReviewFragment;

public class CBReviewFragment extends MultiPageReviewFragment {
    public static Bundle createArguments(@NonNull Document document) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GC_ARGS_DOCUMENT", document);
        return bundle;
    }

    public static CBReviewFragment newInstance(@NonNull Document document) {
        MultiPageReviewFragment.createInstance();
        CBReviewFragment cBReviewFragment = new CBReviewFragment();
        cBReviewFragment.setArguments(createArguments(document));
        return cBReviewFragment;
    }

    private void initMultiPageDocument() {
        Document document;
        if (getArguments() != null) {
            document = (Document) getArguments().getParcelable("GC_ARGS_DOCUMENT");
        } else {
            document = null;
        }
        if (document != null) {
            // The cast requires an ImageMultiPageDocument; CBCashTransferScannerActivity wraps
            // single images before calling newInstance.
            GiniCapture.getInstance().internal().getImageMultiPageDocumentMemoryStore().setMultiPageDocument((ImageMultiPageDocument) document);
        }
    }

    private void onBackClicked(View view) {
        // Delegates to the activity, whose back handling replaces review with the camera.
        getActivity().onBackPressed();
    }

    private void configureActionBar() {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(null);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setHomeAsUpIndicator(UiUtility.getTintedDrawable(getActivity(), 2131231135, R.color.white));
            supportActionBar.show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The fallback layout and its back button are used only when the superclass returns null.
        if (onCreateView == null) {
            onCreateView = layoutInflater.inflate(2131558865, viewGroup, false);
            ((ImageButton) onCreateView.findViewById(2131363192)).setOnClickListener(v -> onBackClicked(v));
        }
        // Runs for both views, so the action bar styling applies whichever layout is used.
        configureActionBar();
        return onCreateView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Making this item visible lets the activity send the stored document to analysis again.
        menu.findItem(2131363830).setVisible(true);
        menu.findItem(R.id.info).setVisible(false);
    }

    @Override
    public void onResume() {
        // The store refresh runs before super so that the superclass reads this fragment's
        // document.
        initMultiPageDocument();
        super.onResume();
    }

    @Override
    public void onStart() {
        initMultiPageDocument();
        super.onStart();
    }
}
