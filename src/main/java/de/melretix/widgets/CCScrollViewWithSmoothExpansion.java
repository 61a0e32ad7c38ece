/*
 * Collects requested scroll offsets and applies them as one scrollBy after each layout while
 * smoothScrollEnabled is set; callers may also apply them directly.
 */
package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CCScrollViewWithSmoothExpansion extends ScrollView
{

	
	private int pendingX = 0;
	private int pendingY = 0;
	public boolean smoothScrollEnabled = true;
	
	public CCScrollViewWithSmoothExpansion(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void applyPendingScroll()
	{
		// Offsets added between applications sum up, so (0,40) then (0,-10) give one
		// scrollBy(0,30); the counters reset only after scrolling, and zero totals skip the call.
		if(pendingX !=0 || pendingY!=0)
		{
			scrollBy(pendingX, pendingY);
			pendingX = 0;
			pendingY = 0;
		}
	}
	
	public void addPendingScroll(int x , int y)
	{
		pendingX = pendingX + x;
		pendingY = pendingY + y;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// While disabled, offsets keep accumulating until scrolling is re-enabled or
		// applyPendingScroll is called.
		if (smoothScrollEnabled)
		{
			applyPendingScroll();
		}
	}

	public void setScrollEnabled(boolean smoothScrolling)
	{
		smoothScrollEnabled = smoothScrolling; 	
	}
}
