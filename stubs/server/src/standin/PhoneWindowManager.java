/*
 * Part of the host (see StandInHost): a phone's window manager keeps an application window within the screen. A
 * window asked for wider or higher than the display (a fixed size in dp on a small phone) gets the display's width or
 * height, when it is added and when its layout changes, as a phone's window manager lays it out. Robolectric's
 * ShadowWindowManagerImpl, extended here, adds the window as asked. A Robolectric shadow of the host, registered in
 * src/test/resources/robolectric.properties (shadows).
 */
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
public class PhoneWindowManager extends ShadowWindowManagerImpl {

    @RealObject
    private Object manager;

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        withinScreen(view, layoutParams);
        super.addView(view, layoutParams);
    }

    @Implementation
    protected void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        withinScreen(view, layoutParams);
        reflector(WindowManagerImplReflector.class, manager).updateViewLayout(view, layoutParams);
    }

    private static void withinScreen(View view, ViewGroup.LayoutParams layoutParams) {
        final DisplayMetrics screen = view.getContext().getResources().getDisplayMetrics();
        layoutParams.width = Math.min(layoutParams.width, screen.widthPixels);
        layoutParams.height = Math.min(layoutParams.height, screen.heightPixels);
    }

    @ForType(className = "android.view.WindowManagerImpl")
    interface WindowManagerImplReflector {
        @Direct
        void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams);
    }
}
