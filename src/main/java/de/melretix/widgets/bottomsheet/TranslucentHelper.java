/*
 * Decides, for a dialog shown from an Activity, whether the system bars are translucent and how
 * much space they take. The constructor reads the orientation and smallest screen width once. It
 * marks the dialog window translucent when the theme or the activity's window flags ask for
 * translucent navigation, and it caches the status bar height. Callers then read
 * translucentNavigation and statusBarHeight and call getNavigationBarHeight, which relies on the
 * cached orientation and width.
 */
package de.melretix.widgets.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helper class for the translucent system bars of a dialog
 */
class TranslucentHelper
{
    boolean translucentNavigation;
    private boolean portrait;
    int statusBarHeight;

    private float smallestWidthDp;
    private final Dialog dialog;
    private String navigationBarSetting;

    /**
     * The context must be an Activity, because its window flags are read through a cast, and the
     * orientation captured here is never refreshed afterwards.
     */
    TranslucentHelper( Dialog dialog, Context context )
    {
        this.dialog = dialog;

        WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );

        int orientation = context.getResources().getConfiguration().orientation;
        portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        navigationBarSetting = null;

        TypedArray typedArray = context.obtainStyledAttributes( new int[] {android.R.attr.windowTranslucentNavigation} );
        try
        {
            // Yields false when the theme does not define the attribute.
            translucentNavigation = typedArray.getBoolean( 0, false );
        }
        finally
        {
            typedArray.recycle();
        }

        // The flag on the activity window also counts, so either source turns translucency on.
        translucentNavigation |= ( ( ( (Activity) context ).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION ) != 0 );

        smallestWidthDp = getSmallestScreenWidthDp( windowManager );
        // Flags are only added here, since nothing in this class calls setTranslucentFlag with
        // false.
        if ( translucentNavigation ) setTranslucentFlag( true );

        statusBarHeight = getSystemDimenPixels( context.getResources(), "status_bar_height" );
    }

    /**
     * Looks up a dimension of the android package by name and returns 0 when no such resource
     * exists, so an unknown name reads as no bar.
     */
    private int getSystemDimenPixels( Resources res, String navigation_bar_height )
    {
        int resourceId = res.getIdentifier( navigation_bar_height, "dimen", "android" );
        return resourceId > 0 ? res.getDimensionPixelSize( resourceId ) : 0;
    }

    /**
     * Uses the real display metrics, which include the system bars; for example 1080x1920 px at
     * density 3 gives 360x640 dp and returns 360.
     */
    private float getSmallestScreenWidthDp( WindowManager windowManager )
    {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics( dm );
        float width = dm.widthPixels / dm.density;
        float height = dm.heightPixels / dm.density;
        return Math.min( width, height );
    }

    private boolean hasNavigationBar( Context context )
    {
        Resources res = context.getResources();
        int id = res.getIdentifier( "config_showNavigationBar", "bool", "android" );
        // An id of 0 means the platform does not define config_showNavigationBar, so the permanent
        // menu key check decides instead.
        if ( id != 0 )
        {
            boolean hasNav = res.getBoolean( id );
            // check override settings
            if ( "1".equals( navigationBarSetting ) )
                hasNav = false;
            else if ( "0".equals( navigationBarSetting ) ) hasNav = true;
            return hasNav;
        }
        else
        { // fallback
            return !ViewConfiguration.get( context ).hasPermanentMenuKey();
        }
    }

    private boolean isWideLayout()
    {
        // A smallest width of at least 600 dp, or portrait orientation, counts as wide.
        return smallestWidthDp >= 600 || portrait;
    }

    private void setTranslucentFlag( boolean on )
    {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if ( on )
        {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        else
        {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes( winParams );
        // The navigation flag is set whatever the argument is, and only the status flag follows
        // it.
        window.setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
    }

    int getNavigationBarHeight( Context context )
    {
        Resources res = context.getResources();
        String resourceName;

        int result = 0;

        if ( hasNavigationBar( context ) )
        {
            if ( portrait )
            {
                resourceName = "navigation_bar_height";
            }
            else
            {
                // In landscape on a screen whose smallest width is below 600 dp, such as 360 dp,
                // this returns 0. Portrait always takes the branch above, so here isWideLayout
                // only tests the width.
                if ( !isWideLayout() ) return result;
                resourceName = "navigation_bar_height_landscape";
            }
            result = getSystemDimenPixels( res, resourceName );
        }
        return result;
    }
}
