/*
 * Dialog fragment that stacks child fragments vertically in a ScrollView. Each WidgetModel from
 * the arguments is instantiated by class name, given its rows under "items", and committed into
 * its own wrapper layout whose view id is the model's resid. Screen size is read in onCreate,
 * unset dialog sizes are derived from it in onCreateDialog, and the sizes are applied to the
 * window in onStart. Unless back handling is disabled, the back key first pops the child back
 * stack, onto which CCNavigationPopup pushes deeper pages, and dismisses the dialog only when
 * nothing is left.
 */
package de.melretix.coreui.widgets.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.core.AuthenticationEventContract;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CCConfigBase;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CoreUiUtilityKt;

import java.util.ArrayList;

/**
 * CCCustomDialog
 * <p/>
 * Dialog that shows its widget fragments in a scroll view.
 * <p/>
 */
public class CCCustomDialog extends CCBaseDialogFragment {

    /**
     * Assigned only in onCreate, so the secured listener methods need onCreate to have run.
     */
    protected AuthenticationEventContract authenticationEvents2 = null;
    /**
     * Read in onCreate and used only to derive default dialog sizes.
     */
    protected int screenHeight;
    protected int screenWidth;
    /**
     * Integers so that null means no size was set and a default is computed; WRAP_CONTENT as
     * height keeps the window's own height.
     */
    protected Integer dialogHeight;
    protected Integer dialogWidth;
    private CCNavigationPopup navigationPopup;
    private OnPopUpItemListener itemListener;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private onDialogBackPressedListener backPressedListener;
    /**
     * Read only in onCreateDialog, so changing it after the dialog exists has no effect.
     */
    private boolean backHandlingDisabled;

    public CCCustomDialog() {
        backHandlingDisabled = false;
    }

    public static CCCustomDialog newInstance(final Bundle args) {
        CCCustomDialog popup = new CCCustomDialog();
        popup.setArguments(args);
        return popup;
    }

    private void buildContainerViews() {
        FragmentActivity activity = getActivity();
        // Fresh containers are built on every onCreateView; both fill the parent and share the
        // same background colour, and the scroll bar is hidden.
        scrollView = new ScrollView(activity);
        contentLayout = new LinearLayout(activity);
        final ViewGroup.LayoutParams parentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentLayout.setLayoutParams(parentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.g));
        scrollView.setLayoutParams(parentLayoutParams);
        scrollView.setBackgroundColor(ContextCompat.getColor(activity, R.color.g));
        scrollView.setVerticalScrollBarEnabled(false);
    }

    private void addWidgetFragment(final WidgetModel widgetModel, final Fragment fragment) {
        // The wrapper's id is the model's resid so the transaction below can place the fragment in
        // it; the resid string also becomes the fragment tag.
        LinearLayout tempLayout = new LinearLayout(getActivity());
        tempLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tempLayout.setId(widgetModel.getResid());
        contentLayout.addView(tempLayout);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(widgetModel.getResid(), fragment, "" + widgetModel.getResid());
        transaction.commit();
    }

    private void addAllWidgets() {
        for (WidgetModel widgetModel : getWidgetModels()) {
            // Each child gets a copy of the dialog's arguments plus its own row list, so children
            // never share one Bundle.
            Bundle bundle = new Bundle(getArguments());
            bundle.putSerializable("items", widgetModel.getRowList());

            Fragment fragment = Fragment.instantiate(getActivity(), widgetModel.getClassName(), bundle);
            // Configuration happens before the commit, so a navigation popup already has its
            // listener and root id when it is attached; setItemListener must therefore precede
            // onCreateView.
            configureNavigationPopup(widgetModel, fragment);
            addWidgetFragment(widgetModel, fragment);
        }
        scrollView.addView(contentLayout);
    }

    private ArrayList<WidgetModel> getWidgetModels() {
        // A "widgets" list takes precedence; otherwise the single "widget" entry is wrapped in a
        // one-element list.
        ArrayList<WidgetModel> widgets = (ArrayList<WidgetModel>) getArguments().getSerializable("widgets");
        if (widgets == null) {
            widgets = new ArrayList<>();
            WidgetModel widget = (WidgetModel) getArguments().getSerializable("widget");
            widgets.add(widget);
        }
        return widgets;
    }

    private boolean onBackKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Only the release of the back key is handled; the press and every other key return false
        // and are left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            boolean handled = false;
            // A popped entry means a deeper navigation page was showing, so back returns to the
            // previous page and the dialog stays open.
            if (getChildFragmentManager().popBackStackImmediate()) {
                handled = true;
            } else {
                // Dismiss is called before the listener, so the listener runs after the dialog has
                // been told to close.
                dialog.dismiss();
                if (backPressedListener != null) {
                    backPressedListener.onDialogBackPressed();
                }
                handled = true;
            }
            return handled;
        }
        return false;
    }

    //############################# Public Methods ##############################

    public void setDialogHeight(int value) {
        dialogHeight = value;
    }

    public void setOnBackPressedListener(onDialogBackPressedListener listener) {
        backPressedListener = listener;
    }

    public void setItemListener(final OnPopUpItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Turns off the dialog's own back key handling.
     *
     * @param aBackHandlingDisabled true if back key should be disabled, otherwise false
     */
    public void setBackHandlingDisabled(boolean aBackHandlingDisabled) {
        backHandlingDisabled = aBackHandlingDisabled;
    }

    public void setDialogSize(int width, int height) {
        dialogHeight = height;
        dialogWidth = width;
    }

    @Override
    public void addSecuredListener(final AuthenticationListener listener) {
        authenticationEvents2.addSecuredListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authenticationEvents2 = AuthenticationEventProvider.INSTANCE.getAuthManager();
        screenHeight = CoreUiUtilityKt.getScreenHeight(getContext());
        screenWidth = CoreUiUtilityKt.getScreenWidth(getContext());
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialogWidth == null) {
            // Multiplying before dividing keeps integer precision. Example: a width of 1080 with
            // a tablet gives 1080 * 42 / 100 = 453.
            dialogWidth = CCConfigBase.isTablet() ? screenWidth * 42 / 100 : screenWidth;
        }

        if (dialogHeight == null) {
            // Example: with a screen height of 1920, the height is 960 on a tablet and
            // 1440 otherwise.
            dialogHeight = CCConfigBase.isTablet() ? screenHeight / 2 : screenHeight * 3 / 4;
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The no-title feature is requested here, before content is placed in the window, which
        // requestFeature requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if (!backHandlingDisabled) {
            // Without this listener, back presses reach the dialog's own handling instead of
            // onBackKey.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> CCCustomDialog.this.onBackKey(dialog1, keyCode, event));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buildContainerViews();
        addAllWidgets();
        return scrollView;
    }

    /**
     * Called when the onStart() method of the fragment is called.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            // Example: setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT) keeps whatever
            // height the window attributes already hold, while any other value is applied
            // directly; the width always comes from dialogWidth.
            int heightWithGravity = dialogHeight == WindowManager.LayoutParams.WRAP_CONTENT ? dialogWindow.getAttributes().height : dialogHeight;
            dialogWindow.setLayout(dialogWidth, heightWithGravity);
        }
    }

    @Override
    public void removeSecuredListener(final AuthenticationListener listener) {
        authenticationEvents2.removeSecuredListeners(listener);
    }

    protected void configureNavigationPopup(final WidgetModel widgetModel, final Fragment fragment) {
        // Only a model whose class name equals CCNavigationPopup's exactly is configured; other
        // widgets pass through untouched.
        if (widgetModel.getClassName().equals(CCNavigationPopup.class.getName())) {
            navigationPopup = (CCNavigationPopup) fragment;
            navigationPopup.setItemListener(itemListener);
            // A trailing "-" is dropped from the model's identifiers, so "4-" becomes "4", before
            // it becomes the popup's root id and its initial selected id.
            if(widgetModel.getIdentifiers().endsWith("-")) {
                widgetModel.setIdentifiers(
                        CCUtils.INSTANCE.dropLastChar(widgetModel.getIdentifiers())
                );
            }
            navigationPopup.setRootId(widgetModel.getIdentifiers());
        }
    }

    public interface onDialogBackPressedListener {
        /**
         * Called after the dialog is dismissed by a back press with an empty child back stack.
         */
        void onDialogBackPressed();
    }
}
