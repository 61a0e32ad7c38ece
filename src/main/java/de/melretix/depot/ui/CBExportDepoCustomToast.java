/*
 * Shows a short message as a title-less dialog pinned to the top of the screen, so it behaves like
 * a toast that can be tapped. The constructor builds, shows and positions the dialog in one pass,
 * then schedules its own dismissal after five seconds. Tapping the message dismisses it and
 * forwards the click, but only once setClickListener has supplied a listener; without one, taps do
 * nothing and the dialog closes on timeout or on an outside touch.
 */
package de.melretix.depot.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.depot.R;
import de.melretix.utils.UiUtility;

public class CBExportDepoCustomToast extends Dialog {

    private onToastClickListener clickListener;

    public interface onToastClickListener {
        void onClick(View v);
    }


    public CBExportDepoCustomToast(Context context, String text) {
        super(context);
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom_layout, null);
        CCTextView textView = layout.findViewById(R.id.exportToastTextView);
        textView.setText(text);
        setContentView(layout);
        // Shown before the window attributes change; the layout params applied afterwards still
        // resize and move the visible dialog.
        show();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        if (CCConfigBase.isTablet()) {
            // Width is derived from the screen width. For example, a width of 2000 px gives an
            // 800 px wide toast at the top right.
            wlp.width = UiUtility.getScreenWidth() * 2 / 5;
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
        } else {
            // On phones it spans the full screen width along the top edge.
            wlp.width = UiUtility.getScreenWidth();
            window.setGravity(Gravity.TOP);
        }

        window.setAttributes(wlp);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    CBExportDepoCustomToast.this.dismiss();
                    clickListener.onClick(view);
                }
            }
        });

        // The Handler binds to the calling thread's looper, so the constructor needs a thread with
        // a Looper, normally the main thread; the dismissal runs after 5000 ms even if a tap or
        // outside touch has already closed the dialog.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CBExportDepoCustomToast.this.dismiss();
            }
        }, 5000);

    }

    public void setClickListener(onToastClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
