package de.melretix.dialog.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.melretix.coreui.dialog.CCDialogListener;
import de.melretix.coreui.dialog.CCSimpleDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the same as {@link de.melretix.coreui.dialog.CCSimpleDialogFragment}, but
 * will also trigger a timeout after the specified delay.
 */
public final class CCDialogFragmentWithTimer extends CCSimpleDialogFragment {

  /**
   * A listener called as an alert after a specified time.
   */
  public interface CCDialogListenerWithTimer extends CCDialogListener {

    /**
     * This method will be called after a specified time elapses.
     */
    void onTimeout();
  }

  /**
   * Runs on the Timer's own thread and counts in 1000 ms steps. The first tick runs at once and
   * already counts 1000 ms, so a 3000 ms delay fires about 2 s after start.
   */
  private final TimerTask tickTask = new TimerTask() {
    @Override
    public void run() {
      elapsedMillis += 1000L;
      if (elapsedMillis >= totalDelayMillis) {
        cancelTimer();
        // Hands the timeout to the Handler's thread, the one the fragment was created on, so the
        // listener and dismiss do not run on the timer thread.
        handler.post(timeoutRunnable);
      }
    }
  };
  private final Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {
      final CCDialogListenerWithTimer listener = findTimeoutListener();
      if (listener != null) {
        listener.onTimeout();
      }
      // State may already be saved when the timeout arrives.
      dismissAllowingStateLoss();
    }
  };
  /**
   * The Handler that gets information back from the worker thread
   */
  private Handler handler = new Handler();
  private long totalDelayMillis;
  private volatile long elapsedMillis;
  private Timer timer;

  private void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private CCDialogListenerWithTimer findTimeoutListener() {
    CCDialogListenerWithTimer retVal = null;
    Fragment listener = getCallbackFragment();
    if (listener != null) {
      if (listener instanceof CCDialogListenerWithTimer) {
        retVal = (CCDialogListenerWithTimer) listener;
      }
    } else {
      if (getActivity() instanceof CCDialogListenerWithTimer) {
        retVal = (CCDialogListenerWithTimer) getActivity();
      }
    }
    return retVal;
  }

  private void startTimer() {
    cancelTimer();
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        tickTask.run();
      }
    }, 0, 1000L);
  }

  public long getRemainingMillis() {
    // Can be negative by up to 999 ms, e.g. a 2500 ms delay with 3000 ms elapsed gives -500.
    return getArguments().getLong("delayInMillis") - elapsedMillis;
  }

  /**
   * Sets the TimeOut Delay.
   * This should be called before the onCreateView is called.
   * @param delayInMillis delayInMillis
   */
  public void setDelayMillis(long delayInMillis) {
    // Must be set before onCreateView. Without it the delay is 0 and the timeout fires on the
    // first tick.
    getArguments().putLong("delayInMillis", delayInMillis);

  }
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    totalDelayMillis = getArguments().getLong("delayInMillis");
    startTimer();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Elapsed time is kept. onResume starts the timer again.
    cancelTimer();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (timer == null && elapsedMillis < totalDelayMillis) {
      startTimer();
    }
  }
}
