/*
 * Static helpers that animate a view's layout height over 300 ms. collapse shrinks a view to
 * nothing and hides it. expand grows a view from zero to its measured natural height.
 * collapseThenExpand chains the two, starting the second view's expand when the first view's
 * collapse ends.
 */
package de.melretix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CBUIAnimationUtils {

	private CBUIAnimationUtils() {

	}

	public static void collapse(final View view) {
		// The start height is the last measured height, so the view must already have been laid
		// out.
		final int initialHeight = view.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(final float interpolatedTime, final Transformation t) {
				// On the final frame the view is set to GONE instead of height 0. The layout
				// params keep the last height set before that frame.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					// Example: with an initial height of 200 at interpolatedTime 0.5, the height
					// becomes 200 - 100 = 100.
					layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(300);
		view.startAnimation(a);
	}

	public static void collapseThenExpand(final View collapsing, final View expanding) {
		
		final int initialHeight = collapsing.getMeasuredHeight();

		Animation collapseAnim = new Animation() {
			@Override
			protected void applyTransformation(final float interpolatedTime, final Transformation t) {
				if (interpolatedTime == 1) {
					collapsing.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = collapsing.getLayoutParams();
					layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
					collapsing.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
				
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// A null expanding view makes this a plain collapse of the first view.
				if(expanding != null) {
					CBUIAnimationUtils.expand(expanding);
				}
			}
		};
		
		collapseAnim.setAnimationListener(collapseListener);
		collapseAnim.setDuration(300);
		collapsing.startAnimation(collapseAnim);
	}

	public static void expand(final View view) {
		// Measures at exactly the parent's width with unbounded height to find the natural height.
		// This requires the parent to be a View that has a width.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();

		// The height is zeroed and the view made visible before the animation starts, so it grows
		// from nothing instead of flashing at full size.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(final float interpolatedTime, final Transformation t) {
				// Example: a target of 300 at 0.25 gives 75. The final frame sets WRAP_CONTENT, so
				// later content changes can resize the view.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(300);
		view.startAnimation(a);
	}
}
