package de.melretix.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import de.melretix.R;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.core.utilities.Validators;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.CBCustomErrorInputLayout;

import java.math.BigDecimal;

/**
 * Utility class for creation and modification of gui elements
 */
public final class UiUtility {
    private static final String TAG = UiUtility.class.getName();

    /**
     * Shared by every caller and starts at 0. Holds the header height minus the action bar height,
     * as stored by setHeaderOffset.
     */
    private static int headerOffset;

    private UiUtility() {
    }

    /**
     * Checks if the content of editText is at least the available text length
     * and requests the focus if it is not.
     * @param editText - EditText field
     * @param availableTextLength length for the content in the field as int
     */
    public static boolean checkMinLengthWithFocus(EditText editText, int availableTextLength) {
       // Returns true when the trimmed text reaches the minimum. Otherwise the field shows the
       // error background and gets focus. Example: "  ab " trims to "ab", length 2, so with a
       // minimum of 3 it returns false.
       return !applyErrorState(editText, editText.getText().toString().trim().length() < availableTextLength, true);
    }

    /**
     * Checks if the content of editText is at least the available text length
     * @param editText - EditText field
     * @param availableTextLength length for the content in the field as int
     */
    public static boolean checkMinLength(EditText editText, int availableTextLength) {
        // Same check without moving focus. Text made only of whitespace counts as length 0.
        return !setErrorState(editText, editText.getText().toString().trim().length() < availableTextLength);
    }

    /**
     * Checks if the content of editText is at least the available text length
     * @param editTextLayout - CBCustomErrorInputLayout field
     * @param availableTextLength length for the content in the field as int
     */
    public static boolean checkLayoutMinLength(CBCustomErrorInputLayout editTextLayout, int availableTextLength) {
        // The layout's setErrorState result is the error flag, so its negation is the validity
        // result.
        return !editTextLayout.setErrorState(editTextLayout.getEditext().getText().toString().trim().length() < availableTextLength);
    }

    /**
     * Validates the content of the layout's edit text and sets the error state accordingly
     * @param editTextLayout - CBCustomErrorInputLayout field
     * @return true if the content is valid, otherwise false
     */
    public static boolean validateEmailLayout(CBCustomErrorInputLayout editTextLayout) {
        // The text is validated untrimmed, unlike the length checks.
        boolean inputFormatCorrected = Validators.INSTANCE.isValidEmail(editTextLayout.getEditext().getText().toString());
        editTextLayout.setErrorState(!inputFormatCorrected);
        return inputFormatCorrected;
    }

    /**
     * Sets  for the view the background resource which represents the input
     * error state.
     *
     * @param view      A view representing a text field.
     * @param condition If true the background changes to the error background
     *                  resource, if false the default input background is set
     * @return errorState condition
     */
    public static boolean setErrorState(View view, boolean condition) {
        return applyErrorState(view, condition, false);

    }

    /**
     * Returns the condition unchanged so callers can negate it into a validity result. Focus is
     * only requested in the error state.
     */
    public static boolean applyErrorState(View view, boolean condition, boolean requestFocus) {
        if (condition) {
            view.setBackgroundResource(2131230948);
            if (requestFocus) {
                view.requestFocus();
            }
        } else {
            // The valid branch always resets the background, so a field flagged earlier is cleared
            // once it passes.
            view.setBackgroundResource(2131230937);
        }
        return condition;
    }

    /**
     * Sets a background which represents the selected state.
     *
     * @param view      The View to apply the selected state
     * @param condition If true the background changes to the selected
     *                  background resource, if false the background
     *                  is removed
     * @return selected state
     */
    public static boolean setHighlightState(View view, boolean condition) {
        if (condition) {
            view.setBackgroundResource(2131230949);
        } else {
            // Resource id 0 removes the background entirely instead of setting a neutral one.
            view.setBackgroundResource(0);
        }
        return condition;
    }

    /**
     * Resets the text of the provided {@link TextView}s
     *
     * @param args the TextViews
     */
    public static void clearTexts(TextView... args) {
        // Null entries are skipped, but a null array itself would throw.
        for (TextView arg : args) {
            if (arg != null) {
                arg.setText("");
            }
        }
    }

    /**
     * Returns a tinted version of the drawable resource.
     *
     * @param context    The context
     * @param drawableId the resource id of the drawable
     * @param colorId    the resource id of the color value
     * @return the tinted drawable object
     */
    public static Drawable getTintedDrawable(final Context context, int drawableId, int colorId) {
        // With a null context both stay unset, so null is returned and no tint is applied.
        Drawable drawable = null;
        int color = 0;
        if (context != null) {
            drawable = ContextCompat.getDrawable(context, drawableId);
            color = ContextCompat.getColor(context, colorId);
        }
        if (drawable != null) {
            // mutate() keeps the filter from spreading to other drawables that share this
            // resource's constant state. SRC_ATOP paints the color only over the drawable's opaque
            // pixels.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * Returns a tinted version of the drawable
     *
     * @param drawable      the drawable
     * @param color the color value
     * @return the tinted drawable
     */
    public static Drawable tintDrawable(final Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * Enables/Disables multiple views at once.
     *
     * @param enabled if true enables the view
     * @param views   the views to be enabled/disabled
     */
    public static void setViewsEnabled(final boolean enabled, final View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    // Creates a centered header text view with the header background and white text.
    public static CCTextView createCenteredTextView(Context context) {
        CCTextView ccTextView = new CCTextView(context);
        // Every view created here gets the same id, so lookups by id find only the first one in a
        // hierarchy.
        ccTextView.setId(2131364754);
        ccTextView.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        ccTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165294));
        ccTextView.setBackgroundDrawable(ContextCompat.getDrawable(context, 2131231141));
        ccTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        ccTextView.setGravity(Gravity.CENTER);
        return ccTextView;
    }

    /**
     * Returns the height of the screen.
     *
     * @return the height of the screen in pixels
     */
    public static int getScreenHeight() {
        return CoreUiUtilityKt.getScreenHeight(ScreenHelper.INSTANCE.getContext());
    }

    public static int getAdjustedHeaderHeight() {
        // Adds the action bar height back, reversing setHeaderOffset. Example: storing 300 with a
        // 56 px bar keeps 244, and this returns 300 again while the bar height stays the same.
        return headerOffset + CoreUiUtilityKt.getActionBarHeight(ScreenHelper.INSTANCE.getContext());
    }


    /**
     * Returns the width of the screen.
     *
     * @return the width of the screen in pixels
     */
    public static int getScreenWidth() {
        return CoreUiUtilityKt.getScreenWidth(ScreenHelper.INSTANCE.getContext());
    }

    /**
     * Measures the size of a view and returns it as an array with size 2.
     *
     * @param view the view to measure
     * @return the size of the view as an array with size 2. In the first index
     * the width of the view is stored. In the second index the height of
     * the view is stored.
     */
    public static int[] measureViewSize(final View view) {
        // measure the size of a view
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED is mode 0 with size 0, so the view reports its natural size regardless of
        // any parent constraints.
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * Measures the width of a view.
     *
     * @param view the view to measure
     * @return the width of the view
     */
    public static int measureViewWidth(final View view) {
        // measure the size of a view
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * Utility method which returns a bigDecimal from a textview or zero if the text field is null
     *
     * @param textView The textview which needs to be parsed
     * @return zero if textView is null otherwise the bigDecimal representation of the textField
     */
    public static BigDecimal parseDecimal(TextView textView) {
        // Only a null view yields zero. Text content is handed to FormatterUtils as is.
        return textView != null ? FormatterUtils.parseBigDecimal(textView.getText().toString()) : BigDecimal.ZERO;
    }

    /**
     * Utility method which returns a double from a textview or zero if the text field is null
     *
     * @param textView The textview which needs to be parsed
     * @return zero if textView is null otherwise the double representation of the textField
     */
    public static double parseDouble(TextView textView) {
        return textView != null ? FormatterUtils.parseDoubleValue(textView.getText().toString()) : 0;
    }

    /**
     * Returns the stored header offset.
     *
     * @return The height of the header
     */
    public static int getHeaderOffset() {
        return headerOffset;
    }

    /**
     * Stores the header offset, excluding the action bar height.
     *
     * @param headerOffset The height of the shown header
     */
    public static void setHeaderOffset(int headerOffset) {
        // Subtracted at store time. A header shorter than the action bar leaves a negative offset.
        UiUtility.headerOffset = headerOffset - CoreUiUtilityKt.getActionBarHeight(ScreenHelper.INSTANCE.getContext());
    }

    /**
     * Methode for checking is the package installed -> installed if not error, not installed if error
     *
     * @param packageName The package to be checked
     * @return Boolean Yes if not error, No with error
     */
    public static Boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 only asks whether the package exists. NameNotFoundException is the
            // not-installed case.
            ApplicationContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            CCLogger.error(TAG, "Error when invoking SecurePlus", e);
            return false;
        }
    }

    /**
     * Hides multiple views at once.
     *
     * @param views the views to be hidden
     */
    public static void hideViews(final View... views) {
        for (View view : views) {
            if (view != null) {
                // INVISIBLE keeps the view's layout space, so surrounding views do not move.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void openMap(final Context context, final String adress) {
        // A geo URI with 0,0 coordinates and a q parameter asks the map app to search for the
        // given text.
        Uri uri = Uri.parse("geo:0,0?q=" + adress);
        try {
            // Wrapped in a chooser. If no app can handle the URI, the catch shows a toast instead
            // of crashing.
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())), context.getString(2131887679)));
        } catch (ActivityNotFoundException e) {
            CCLogger.errorWithClass(UiUtility.class, TAG, "No Map application found", e);
            Toast.makeText(context, context.getString(2131887680), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts screen pixels into density independent pixels
     * based on the display density.
     *
     * @param px space to be converted
     * @param context the context
     *
     * @return float the converted value in density independent pixels
     */
    public static float pixelsToDp(final float px, final Context context) {
        // The argument is in pixels and the result in dp. Example: 300 px at
        // density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces specific characters with strings in a string.
     * It is used so that umlauts are displayed correctly for screenreader.
     *
     * @param text the text
     * @return new string with replaced character
     */
    public static String replaceUmlauts(final String text) {
        // The text must not be null. Line breaks become spaces so the screen reader reads it as
        // one flow.
        return text.replace("ä", "ae")
                .replace("ü", "ue")
                .replace("ö", "oe")
                .replace("Ä", "Ae")
                .replace("Ö", "Oe")
                .replace("Ü", "Ue")
                .replace("ß", "ss")
                .replace("\n", " ");
    }

    /**
     * Sets the views background to the specified resource id
     *
     * @param resId the resource id to set as background
     * @param views the list of views which will get the resource id
     */
    public static void setBackgroundResourceForAll(int resId, EditText... views) {
        // Only EditTexts are accepted, though any View would do for the background. Null entries
        // are skipped.
        for (View view : views) {
            if (view != null) {
                view.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Sets whether the editText is focusable, also in touch mode.
     *
     * @param editText the editText to change
     * @param newState true to make it focusable, false otherwise
     */
    public static void setFocusableState(EditText editText, boolean newState) {
        if (editText != null) {
            // Both flags are needed because setFocusable alone does not cover focus in touch mode.
            editText.setFocusable(newState);
            editText.setFocusableInTouchMode(newState);
        }
    }

    /**
     * Sets a text formatted with the given number of decimal places.
     *
     * @param view   the view object
     * @param value  the double value which should be set to the view, Double#valueOf
     * @param digitsAccurate the minimum of digits in decimal places
     * @param digitsMax the maximum of digits in the decimal places
     */
    public static void setFormattedText(final TextView view, final double value, final int digitsAccurate, final int digitsMax) {
        if (view != null) {
            view.setText(FormatterUtils.formatWithDigits(value, digitsAccurate, digitsMax));
        }
    }

    public static void startApplication(final Context context, final String packageName, final boolean openMarket) {
        if (context == null) {
            CCLogger.infoWithClass(UiUtility.class, TAG, "$startApplication : context cannot be null");
            return;
        }
        // Null when the package is not installed or has no launchable activity.
        final Intent launchTrading = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchTrading != null) {
            // NEW_TASK is required when the context is not an Activity, and it starts the other
            // app in its own task.
            launchTrading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchTrading);
        } else {
            // Without openMarket a missing app is silently ignored.
            if (openMarket) {
                CoreUiUtilityKt.openPlayStore(context, packageName);
            }
        }
    }

}
