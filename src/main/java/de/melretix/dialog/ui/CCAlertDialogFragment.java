package de.melretix.dialog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melretix.coreui.CCBaseDialogFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog implementation to display a confirmation dialog, it takes arguments and displays alert in the dialog accordingly, example use:
 * <p>
 * CCAlertDialogFragment.newInstance()
 * .withMessage("This is a message")
 * .withNegativeText("Cancel")
 * .withPositiveText("Ok")
 * .withTitle("Are you sure about this?")
 **/
public class CCAlertDialogFragment extends CCBaseDialogFragment {

  private final DialogInterface.OnClickListener positiveListener =
      (dialog, which) -> onPositiveButtonClick(dialog, which);
  private final DialogInterface.OnClickListener negativeListener =
      (dialog, which) -> onNegativeButtonClick(dialog, which);

  /**
   * Creates the dialog with an empty argument bundle.
   */
  public CCAlertDialogFragment() {
    // The builder methods write into this bundle, so it must be set here before any of them run.
    super.setArguments(new Bundle());
  }

  /**
   * Instantiates a new alert.
   *
   * @return the cC alert dialog fragment
   */
  public static CCAlertDialogFragment newInstance() {

    return new CCAlertDialogFragment();
  }

  /**
   * Returns null unless enableListeners() was called. A callback fragment takes precedence over
   * the activity.
   */
  private IAlertDialogListener getAlertListener() {
    if (!getArguments().getBoolean("enable.listers", false)) {
      return null;
    }

    IAlertDialogListener retVal = null;
    Fragment listener = getCallbackFragment();

    if (listener != null) {

      if (listener instanceof IAlertDialogListener) {
        retVal = (IAlertDialogListener) listener;
      }
    } else {

      if (getActivity() instanceof IAlertDialogListener) {
        retVal = (IAlertDialogListener) getActivity();
      }
    }

    return retVal;

  }

  private void onPositiveButtonClick(DialogInterface dialog, int which) {

    final IAlertDialogListener listener = getAlertListener();
    final Bundle args = getArguments();
    // 100 applies only to a null bundle. A bundle without "identifier" yields 0.
    final int id = (args != null) ? args.getInt("identifier") : 100;
    if (listener != null) {
      listener.onPositiveClicked(id);
    }
    // Idle time is refreshed on every click, whether or not a listener was notified.
    sessionManagement.refreshAppIdleTime();
  }

  private void onNegativeButtonClick(DialogInterface dialog, int which) {

    final IAlertDialogListener listener = getAlertListener();
    final Bundle args = getArguments();
    final int id = (args != null) ? args.getInt("identifier") : 100;
    if (listener != null) {
      listener.onNegativeClicked(id);
    }
    sessionManagement.refreshAppIdleTime();
  }

  /**
   * Sets id to be used to differentiate between multiple instances of this dialog when multiple
   * dialogs can needs to be instantiated for one activity
   *
   * @param id identifier
   *
   * @return the c c alert dialog fragment
   */
  public CCAlertDialogFragment withIdentifier(int id) {

    // Like the other with* methods, this must be called before onCreateDialog reads the bundle.
    getArguments().putInt("identifier", id);
    return this;
  }

  /**
   * Sets message body string
   *
   * @param message the message
   *
   * @return the c c alert dialog fragment
   */
  public CCAlertDialogFragment withMessage(String message) {

    getArguments().putString("message", message);
    return this;
  }

  /**
   * Sets name for the negative action
   *
   * @param negativeText the text to be displayed for negative action
   *
   * @return the c c alert dialog fragment
   */
  public CCAlertDialogFragment withNegativeText(String negativeText) {

    getArguments().putString("negative", negativeText);
    return this;
  }

  /**
   * Sets name for the positive action
   *
   * @param positiveText the positive text
   *
   * @return the c c alert dialog fragment
   */
  public CCAlertDialogFragment withPositiveText(String positiveText) {

    getArguments().putString("positive", positiveText);
    return this;
  }

  /**
   * Sets title to be displayed in the dialog
   *
   * @param title the title
   *
   * @return the c c alert dialog fragment
   */
  public CCAlertDialogFragment withTitle(String title) {

    getArguments().putString("title", title);
    return this;
  }

  @NotNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // A button whose text is absent is not shown by AlertDialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    Bundle args = getArguments();
    if (args != null) {

      builder.setTitle(args.getString("title"));
      builder.setPositiveButton(args.getString("positive"), positiveListener);
      builder.setNegativeButton(args.getString("negative"), negativeListener);
      builder.setMessage(args.getString("message"));
    }

    return builder.create();
  }

  /**
   * Enable listeners to receive callback of the user interaction with the alert message.
   *
   * @return current dialog maker.
   */
  public CCAlertDialogFragment enableListeners() {
    // The key spelling must match the lookup in getAlertListener.
    getArguments().putBoolean("enable.listers", true);
    return this;
  }

  /**
   * specify the listener to get the positive and neagtive click calbacks.
   */
  public interface IAlertDialogListener {

    /**
     * On positive clicked.
     *
     * @param id the id
     */
    public void onPositiveClicked(int id);

    /**
     * On negative clicked.
     *
     * @param id the id
     */
    public void onNegativeClicked(int id);
  }
}
