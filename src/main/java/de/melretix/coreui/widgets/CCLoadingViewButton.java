package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;

/**
 * Button that allows to define progress indicator started by
 * {@link #startLoading()} and terminated by {@link #stopLoading()}.
 */
public class CCLoadingViewButton extends AppCompatButton {

    /**
     * Used to track the state-change of this button
     *
     * @see #setOnStateChangedListener(OnStateChangedListener)
     */
    public interface OnStateChangedListener {

        /**
         * Called when the loading state of this button changes.
         *
         * @param state 1 when loading starts, 0 when loading stops
         */
        public abstract void onStateChanged(int state);
    }

    /**
     * A button that hides its own background and text while loading and draws an animated spinner
     * in their place.
     */
    private boolean loading;
    private OnStateChangedListener stateChangedListener;
    private Animation animation;
    private Transformation transformation;
    private Drawable savedBackground;
    private Drawable spinnerDrawable;
    private ColorStateList savedTextColors;
    private Rect spinnerBounds;
    private View.OnClickListener clickListener;

    private final View.OnClickListener internalClickListener = new View.OnClickListener() {
        // Holds the time of the last click that was not dropped by the one-second window; later
        // clicks are measured from it.
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // ignore clicks within one second of the last one
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
                return;
            }
            // Clicks made while loading still refresh this timestamp, so they also restart the
            // one-second window.
            lastClickTime = SystemClock.elapsedRealtime();

            if (clickListener != null) {
                if (!isLoading()) {
                    clickListener.onClick(v);
                }
            }
        }
    };

    public CCLoadingViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In edit mode no font or spinner is set up. spinnerDrawable then stays null, and onDraw
        // never draws a spinner.
        if (!isInEditMode()) {
            initSpinner(context);
        }
    }

    private void initSpinner(Context context) {
        this.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
        this.spinnerDrawable = ContextCompat.getDrawable(context, R.drawable.loading_spinner);

        // animation and transformation exist only when the drawable loaded. onDraw checks
        // spinnerDrawable before it uses them.
        if (spinnerDrawable != null) {
            transformation = new Transformation();
            animation = new AlphaAnimation(0, 1);
            animation.setStartTime(Animation.START_ON_FIRST_FRAME);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            // The alpha goes from 0 to 1 over 2000 ms and then restarts. onDraw turns it into the
            // drawable level.
            animation.setDuration(2000);
            animation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Returns the current state of this {@link CCLoadingViewButton}
     *
     * @return the current state - loading or not loading
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the listener that is notified when the loading state changes.
     *
     * @param listener the on state changed {@link OnStateChangedListener}
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }


    /**
     * Application logic can set this button into a loading state in case a request takes
     * some time and remove it again by {@link #stopLoading()}.
     *
     */
    public void startLoading() {
        // The guard keeps a second call from overwriting the saved originals with the transparent
        // values.
        if (!loading) {
            loading = true;

            savedBackground = getBackground();
            savedTextColors = getTextColors();

            // The background and text are made transparent rather than removed, so the button
            // keeps its size while the spinner shows.
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                    android.R.color.transparent));
            setTextColor(ContextCompat.getColor(getContext(),
                    android.R.color.transparent));

            if (stateChangedListener != null) {
                stateChangedListener.onStateChanged(1);
            }
        }
    }

    /**
     * Stops the loading state of this button
     */
    public void stopLoading() {
        // The listener receives 0 only when loading was actually active. The saved values are
        // restored but not cleared.
        if (stateChangedListener != null && loading) {
            stateChangedListener.onStateChanged(0);
        }

        loading = false;
        if (savedBackground != null) {
            setBackgroundDrawable(savedBackground);
        }

        if (savedTextColors != null) {
            setTextColor(savedTextColors);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (spinnerDrawable != null && loading) {
            int width = getWidth();
            int height = getHeight();
            // The spinner is 60% of the smaller side; for example, a 200x100 button gets a 60x60
            // spinner. The bounds are fixed on the first loading draw and are not resized later.
            int size = (int) (Math.min(width, height) * 0.6F);
            if (spinnerBounds == null) {
                spinnerBounds = new Rect(0, 0, size, size);
                spinnerDrawable.setBounds(spinnerBounds);
            }


            canvas.save();

            int left = (width / 2 - spinnerBounds.width() / 2);
            int top = (height / 2 - spinnerBounds.height() / 2);
            canvas.translate(left, top);
            spinnerDrawable.draw(canvas);
            canvas.restore();

            long currentTime = getDrawingTime();
            animation.getTransformation(currentTime, transformation);

            float scale = transformation.getAlpha();
            // Drawable levels run from 0 to 10000. For example, an alpha of 0.25 gives level 2500.
            final int level = (int) (scale * 10000);
            spinnerDrawable.setLevel(level);

            // Make sure we get invalidated

            Rect bounds = spinnerDrawable.getBounds();
            // Redraws only the spinner area about every 15 ms. The loop ends once loading is
            // false, because no further invalidation is posted.
            this.postInvalidateDelayed(15, left, top, left + bounds.width(), top + bounds.height());
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Any listener is wrapped in the debounced internal listener. Passing null leaves the
        // wrapper in place, but it then does nothing.
        this.clickListener = listener;
        if (listener != null) {
            super.setOnClickListener(this.internalClickListener);
        }
    }
}
