/*
 * Shows an untitled dialog whose white scrolling column is filled with child fragments described
 * by CBWidgetModel entries in the arguments. onCreateView sizes the dialog and builds the
 * ScrollView and column. addWidgets then instantiates each model's fragment class, gives it a
 * container keyed by the model's resource id and adds it through a child fragment transaction. The
 * listeners stored by the setters are handed to the matching child at that point. onStart applies
 * the computed size to the window, and the back key unwinds the child back stack before it
 * dismisses the dialog.
 */
package de.melretix.widgets.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.R;

import de.melretix.banking.view.CCCashTransferFutureDateFragment;
import de.melretix.banking.view.CCCashTransferFutureStandingInstructionFragment;
import de.melretix.core.AuthenticationEventContract;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.CCConfigBase;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.widgets.popup.CCRowItem;

import java.util.ArrayList;

public class CBCustomDialog extends CCBaseDialogFragment {

    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Typed references to the children whose class matched a known fragment; each is null when no
     * widget of that class was added.
     */
    private CCCashTransferFutureStandingInstructionFragment standingInstructionFragment;
    private CCCashTransferFutureDateFragment futureDateFragment;
    private CBNavigationPopup navigationPopup;
    protected int screenWidth;
    protected int width, height;
    private CBNavigationPopup.OnPopUpItemListener popUpItemListener;
    private CCCashTransferFutureStandingInstructionFragment.OnStandingInstructionSelectedListener standingInstructionListener;
    private CCCashTransferFutureDateFragment.OnFutureDateSelectedListener futureDateListener;
    private onDialogBackPressedListener backPressedListener;
    protected AuthenticationEventContract authenticationEvents3 = null;

    public interface onDialogBackPressedListener {

        void onBackPressed();
    }

    /**
     * The arguments must hold a "widgets" list or a single "widget" model. They are copied into
     * every child's arguments.
     */
    public static CBCustomDialog newInstance(Bundle args) {
        CBCustomDialog f = new CBCustomDialog();
        f.setArguments(args);
        return f;
    }

    /**
     * Creates the two views without nesting them; the column is added to the ScrollView only after
     * addWidgets has filled it. Both views share one MATCH_PARENT LayoutParams instance.
     */
    private void buildLayout() {
        FragmentActivity activity = getActivity();
        scrollView = new ScrollView(activity);
        contentLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams contentLayoutLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutLp);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        scrollView.setLayoutParams(contentLayoutLp);
        scrollView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        scrollView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authenticationEvents3 = AuthenticationEventProvider.INSTANCE.getAuthManager();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content, which is why it sits here in
        // onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(
                    DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the key-up is handled, so a single press is not acted on twice; other keys
                // fall through to default handling.
                if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // If a child fragment transaction was popped, the press is consumed and the
                    // dialog stays open.
                    if (getChildFragmentManager().popBackStackImmediate()) {
                        return true;
                    }
                    // The dialog is dismissed before the listener is told, and the press is
                    // consumed either way.
                    dialog.dismiss();

                    if (backPressedListener != null) {
                        backPressedListener.onBackPressed();
                    }

                    return true;
                } else {
                    return false;
                }
            }

        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.screenWidth = CoreUiUtility.getScreenWidth();

        // The width is a fixed 336dp on a tablet. Otherwise it is the screen width
        // minus twice a margin, e.g. 1080px - 2*48px = 984px. The height is reset to WRAP_CONTENT
        // here, so setHeight only takes effect between onCreateView and onStart.
        if (CCConfigBase.isTablet()) {
            this.width = (int) CoreUiUtilityKt.dpToPx(getContext(), 336);
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.width = (int) (screenWidth - (2 * getResources().getDimension(2131165693)));
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        buildLayout();
        addWidgets();
        return scrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window wind = getDialog().getWindow();
            // WRAP_CONTENT keeps the window's current height attribute, so only an explicit height
            // from setHeight replaces it; the width is always forced.
            int height = this.height == ViewGroup.LayoutParams.WRAP_CONTENT ? wind.getAttributes().height : this.height;
            wind.setLayout(width, height);
        }
    }

    protected void addWidgets() {

        // Falls back to the single "widget" entry when no list is given. If neither key is
        // present, a null model is added and the row check below throws a NullPointerException.
        ArrayList<CBWidgetModel> widgets = (ArrayList<CBWidgetModel>) getArguments().getSerializable("widgets");
        if (widgets == null) {
            widgets = new ArrayList<>();
            CBWidgetModel model = (CBWidgetModel) getArguments().getSerializable("widget");
            widgets.add(model);
        }
        // This runs after onCreateView has computed the width. When the first row of the first
        // widget has no right text, it replaces any width with 280dp. It expects that first row to
        // exist and to be a CCRowItem.
        if (((CCRowItem) widgets.get(0).getRowList().get(0)).getRightText() == null) {
            width = (int) CoreUiUtilityKt.dpToPx(getContext(), 280);
        }
        for (CBWidgetModel widget : widgets) {
            FragmentManager fm = getChildFragmentManager();
            // Each child gets a copy, so its "items" and "type" entries are not written into the
            // dialog's own arguments or seen by the other children.
            Bundle args = new Bundle(getArguments());
            args.putSerializable("items", widget.getRowList());
            args.putString("type", "singleLine");

            // Instantiation is by class name through reflection, so the named class must be a
            // Fragment with a public no-argument constructor.
            Fragment f = Fragment.instantiate(getActivity(),widget.getClassName(),args);
            if(widget.getClassName().equals(CBNavigationPopup.class.getName())){
                navigationPopup = (CBNavigationPopup)f;
                navigationPopup.setOnPopUpItemListener(popUpItemListener);
                // Drop a trailing "-" from the identifiers before passing them on
                if (widget.getIdentifiers().endsWith("-")){
                    widget.setIdentifiers(CCUtils.INSTANCE.dropLastChar(widget.getIdentifiers()));
                }
                navigationPopup.setInitialSelection(widget.getIdentifiers());
            } else if(widget.getClassName().equals(CCCashTransferFutureStandingInstructionFragment.class.getName())){
                standingInstructionFragment = (CCCashTransferFutureStandingInstructionFragment) f;
                standingInstructionFragment.setSelectionListener(standingInstructionListener);
            } else if(widget.getClassName().equals(CCCashTransferFutureDateFragment.class.getName())){
                futureDateFragment = (CCCashTransferFutureDateFragment) f;
                futureDateFragment.setListener(futureDateListener);
            }

            LinearLayout innerLayout = new LinearLayout(getActivity());
            innerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The container's id is the model's resource id. The transaction below replaces into
            // that id and also uses it, as a string, for the fragment tag.
            innerLayout.setId(widget.getResid());
            contentLayout.addView(innerLayout);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(widget.getResid(), f, "" + widget.getResid());
            // commit is asynchronous, so the children attach after this method returns, once the
            // containers sit in the column and the column sits in the ScrollView.
            ft.commit();
        }


        scrollView.addView(contentLayout);
    }

    /**
     * Pixels or a LayoutParams constant; any value other than WRAP_CONTENT is passed straight to
     * Window.setLayout in onStart.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Read only in addWidgets, so a listener set after the dialog's view is created does not reach
     * the child already built; the same holds for the two setters below.
     */
    public void setPopUpItemListener(CBNavigationPopup.OnPopUpItemListener popUpItemListener) {
        this.popUpItemListener = popUpItemListener;
    }

    public void setStandingInstructionListener(CCCashTransferFutureStandingInstructionFragment.OnStandingInstructionSelectedListener standingInstructionListener) {
        this.standingInstructionListener = standingInstructionListener;
    }

    public void setFutureDateListener(CCCashTransferFutureDateFragment.OnFutureDateSelectedListener futureDateListener) {
        this.futureDateListener = futureDateListener;
    }
}
