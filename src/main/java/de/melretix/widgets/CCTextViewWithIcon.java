/*
 * Draws an optional icon at the top-left padding corner, a one-line title beside it near the
 * icon's vertical middle and a subtitle below the icon, both ellipsized at the end to the
 * remaining canvas width. Setters store values and invalidate, and all positions are computed in
 * onDraw.
 */
package de.melretix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CCTextViewWithIcon extends View {
	private String titleText;
	private String subTitleText;
	private int titleTextSize;
	private int subTitleTextSize;
	private Drawable icon;
	private TextPaint textPaint = new TextPaint();
	private Paint paint = new Paint();

	public CCTextViewWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* drawable helper functions */
	public void setIconBounds(int right, int bottom) {
		// Keeps the drawable's current left and top and sets only right and bottom, so the
		// resulting size equals the given values only when left and top are 0.
		if (icon != null) {
			final Rect pBounds = icon.getBounds();
			icon.setBounds(pBounds.left, pBounds.top, right, bottom);
		}
		invalidate();
	}

	public int getSubTitleTextSize() {
		return subTitleTextSize;
	}

	public int getTitleTextSize() {
		return titleTextSize;
	}

	@SuppressLint("CanvasSize")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int iconRight = 0;
		int iconWidth = 0;
		int iconHeight = 0;
		// Every draw moves the icon to the padding corner while keeping the width and height its
		// bounds already had.
		int iconTop = getPaddingTop();
		int iconLeft = getPaddingLeft();
		if (icon != null) {
			iconWidth = icon.getBounds().width();
			iconHeight = icon.getBounds().height();
			iconRight = iconLeft + iconWidth;
			icon.setBounds(iconLeft, iconTop, iconRight, iconTop + iconHeight);
			icon.draw(canvas);
		} else {
			iconRight = iconLeft;
		}

		paint.setTextSize(titleTextSize);
		// Paint.ascent is negative, so this is the ascent's magnitude less half the descent; e.g.
		// ascent -20 and descent 5 give 17, and the title baseline sits 8 px below the icon's
		// vertical middle.
		int titleAscentDescent = (int) -(paint.ascent() + paint.descent() / 2);
		int titleX = iconRight;
		int titleY = (getPaddingTop() + iconHeight / 2 + titleAscentDescent / 2);

		final int labelPadding = 10;
		final int subTitlePadding = 5;

		if (titleText != null) {
			textPaint.set(paint);
			// The available width subtracts the icon's right edge and the label padding from the
			// full canvas width.
			final String displayText = TextUtils.ellipsize(titleText, textPaint,
					canvas.getWidth() - (titleX + labelPadding),
					TextUtils.TruncateAt.END).toString();

			canvas.drawText(displayText,
					iconRight + labelPadding, titleY, textPaint);
		}

		paint.setTextSize(subTitleTextSize);
		int subTitleAscentDescent = (int) -(paint.ascent() + paint.descent() / 2);

		int subTitleX = iconRight;
		// The subtitle baseline lies 5 px below the icon's bottom plus its own ascent-based
		// offset, so without an icon it sits just under the top padding.
		int subTitleY = (getPaddingTop() + iconHeight + subTitlePadding + subTitleAscentDescent);

		if (subTitleText != null) {
			textPaint.set(paint);
			final String displayText = TextUtils.ellipsize(subTitleText, textPaint,
					canvas.getWidth() - (subTitleX + labelPadding),
					TextUtils.TruncateAt.END).toString();
			canvas.drawText(displayText, iconRight + labelPadding, subTitleY, textPaint);
		}
	}

	public void setDrawableResourceId(int id) {
		icon = ContextCompat.getDrawable(getContext(), id);
		if (icon == null) {
			return;
		}
		setIconBounds(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		invalidate();
	}

	public void setSubTitleText(String subTitleText) {
		this.subTitleText = subTitleText;
		invalidate();
	}

	public void setSubTitleTextSize(int subTitleTextSize) {
		this.subTitleTextSize = subTitleTextSize;
		invalidate();
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		invalidate();
	}

	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
		invalidate();
	}
}
