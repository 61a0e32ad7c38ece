/*
 * Draws three overlapping colored circles sized from the view's content width and shrunk until
 * they fit its height, with a title and subtitle fitted inside each, and reports taps on a circle
 * by its index. onDraw writes the circle bounds into shared Rect fields, and drawFittedText
 * shrinks each label's font to fit its circle's width. onTouchEvent hit-tests those same rects, so
 * taps only register after a draw. Texts come from setCircleText by position 0 to 2, and missing
 * entries draw as empty strings.
 */
package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.melretix.coreui.ApplicationProvider;

public class CCTopVolCircleView extends View {
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
	private CircleText[] circleTexts;
	private Context context;
	private final Paint circlePaint = new Paint();
	private final Rect firstCircleBounds = new Rect();
	private final Rect secondCircleBounds = new Rect();
	private final Rect thirdCircleBounds = new Rect();
	private final Rect textBounds = new Rect();
	/**
	 * The index order here is the position passed to the click listener and used by getCircleText.
	 */
	private final Rect[] circleBounds = new Rect[]{firstCircleBounds, secondCircleBounds, thirdCircleBounds};

	private OnCircleClickListner clickListener;

	public CCTopVolCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();

	}

	private void initPaints() {
		circlePaint.setAntiAlias(true);
		textPaint.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
	}

	/**
	 * Scales by display density, e.g. 2 dp at density 3 gives 6 px.
	 */
	float dpToPx(float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	void drawFittedText(Canvas canvas, Rect onBound, String text, boolean isTitle) {
		// Narrows the caller's rect in place by 2 dp per side while fitting and drawing, and
		// restores it before returning.
		int pxOffset = (int) dpToPx(2.0f);

		onBound.left += pxOffset;
		onBound.right -= pxOffset;
		int dp15ToPx = (int) dpToPx(15.0f);
		// The title size is picked by comparing the passed rect with each stored circle rect;
		// since callers pass those same objects, the match still holds after the narrowing above,
		// and any other rect keeps the 15 dp default.
		int fontSize = dp15ToPx;

		// title font size per circle
		if (onBound.equals(circleBounds[0])) {
			fontSize = (int)context.getResources().getDimension(2131165402);
		} else if (onBound.equals(circleBounds[1])) {
			fontSize = (int)context.getResources().getDimension(2131165396);
		} else if (onBound.equals(circleBounds[2])) {
			fontSize = (int)context.getResources().getDimension(2131165390);
		}

		// All three circles share one minimum size and one subtitle starting size.
		int minFontSize = (int) context.getResources().getDimension(2131165353);
		int subtitleFontSize = (int)context.getResources().getDimension(2131165384);
		final int maxWidth = onBound.width();
		float textWidth;

		String ellipsizedText = null;
		// Shrinks the font by 1 px per try until the text fits. The paint keeps the size that was
		// measured; the decrement only affects the next try. At or below the minimum, the text is
		// ellipsized in the middle at that size.
		while (true) {
			if (isTitle) {
				textPaint.setTextSize(fontSize);
				textWidth = textPaint.measureText(text);
				fontSize--;
				if (fontSize <= minFontSize) {
					textPaint.setTextSize(fontSize);
					ellipsizedText = TextUtils.ellipsize(text, textPaint, onBound.width(), TextUtils.TruncateAt.MIDDLE).toString();
					break;
				} else if (textWidth <= maxWidth) {
					break;
				}
			} else {
				textPaint.setTextSize(subtitleFontSize);
				textWidth = textPaint.measureText(text);
				subtitleFontSize--;
				if (subtitleFontSize <= minFontSize) {
					int value = subtitleFontSize;
					textPaint.setTextSize(value);
					ellipsizedText = TextUtils.ellipsize(text, textPaint, onBound.width(), TextUtils.TruncateAt.MIDDLE).toString();
					break;
				} else if (textWidth <= maxWidth) {
					break;
				}
			}
		}

		textBounds.setEmpty();
		// The bounds are taken from the full text at the final paint size, and their height places
		// the subtitle baseline below the center.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		int textMargin = (int) dpToPx(1.0f);


		// The title baseline sits 1 dp above the circle's center and the subtitle baseline one
		// text height plus 1 dp below it, so the two lines stack around the center.
		if (isTitle) {
			canvas.drawText((ellipsizedText != null) ? ellipsizedText : text,
					onBound.centerX(),
					onBound.centerY() - textMargin, textPaint);
		} else {
			canvas.drawText((ellipsizedText != null) ? ellipsizedText : text,
					onBound.centerX(),
					onBound.centerY() + textBounds.height() + textMargin, textPaint);
		}

		onBound.left -= pxOffset;
		onBound.right += pxOffset;
	}

	CircleText getCircleText(int position) {
		// A null array or a position past its end yields a new instance holding empty strings.
		if (circleTexts != null && position < circleTexts.length) {
			return circleTexts[position];
		}

		return new CircleText();
	}

	boolean isInsideCircle(float x, float y, Rect circleRect) {
		// Compares the squared distance to the rect center with the squared half width, so a point
		// exactly on the edge counts as outside; the half width uses integer division, e.g. 101
		// gives 50.
		float a = square(x - circleRect.centerX()) + square(y - circleRect.centerY());
		float b = square(circleRect.width() / 2);
		return a < b;
	}

	float square(float val) {
		return val * val;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int width = this.getWidth() - (paddingRight + paddingLeft);
		int height = this.getHeight() - (paddingBottom + paddingTop);

		int size = width;
		float circle1size;
		float circle2size;
		float circle3size;

		// shrink the layout until the circles fit into the height
		while (true) {
			float f = (float) size;

			// Circle one takes 57% of the trial size, circle two the remaining 43% and circle
			// three 39%; the stack checked below is circle two plus circle three, 82%. E.g. a 400
			// by 300 content area stops at trial size 365, which needs 299.3 px.
			circle1size = f * .57f;
			circle2size = f - circle1size;
			circle3size = f * .39f;
			// The decrement comes before the check, so the size used below is one less than the
			// trial size that fit, e.g. 364.
			size--;

			final float overlapTotal = circle2size + circle3size;

			if (height >= overlapTotal) {
				// Centers a block of the decremented size horizontally within the content, e.g.
				// paddingLeft + 200 - 182 for the numbers above.
				final int leftOffset = (paddingLeft + width / 2) - (size / 2);
				final int topOffset = paddingTop + 1;

				/********************************* first circle **********************************/

				final int mainColor = ContextCompat.getColor(getContext(), 2131100501);
				circlePaint.setColor(mainColor);

				firstCircleBounds.left = leftOffset;
				firstCircleBounds.top = topOffset;
				firstCircleBounds.right = firstCircleBounds.left + (int) circle1size;
				firstCircleBounds.bottom = firstCircleBounds.top + (int) circle1size;

				canvas.drawCircle(firstCircleBounds.centerX(), firstCircleBounds.centerY(), circle1size / 2.0f, circlePaint);

				final int overlapColor = ContextCompat.getColor(getContext(), 2131100502);
				circlePaint.setColor(overlapColor);

				int norResultSizeY = (int) circle2size;

				/******************************* second circle ***********************************/
				secondCircleBounds.left = firstCircleBounds.right;
				secondCircleBounds.top = topOffset;
				// Circle two starts at circle one's right edge and ends one pixel short of its
				// computed size.
				secondCircleBounds.right = (int) (firstCircleBounds.right + circle2size) - 1;
				secondCircleBounds.bottom = topOffset + norResultSizeY;

				canvas.drawCircle(secondCircleBounds.centerX(), secondCircleBounds.centerY(), circle2size / 2.0f, circlePaint);

				final int overlapColor1 = ContextCompat.getColor(getContext(), 2131100503);
				circlePaint.setColor(overlapColor1);

				/********************************* third circle **********************************/
				float n2 = size;
				// Circle three is shifted left over circle one by 11.6% of the size and starts
				// 3.5% above circle two's bottom, so it overlaps both.
				final float overlapSizeX = n2 * 0.116f;
				final float overlapSizeY = n2 * 0.035f;

				thirdCircleBounds.left = (int) (firstCircleBounds.right - overlapSizeX);
				thirdCircleBounds.top = (int) (norResultSizeY - overlapSizeY);
				thirdCircleBounds.right = (int) (thirdCircleBounds.left + circle3size);
				thirdCircleBounds.bottom = (int) (overlapTotal);

				canvas.drawCircle(thirdCircleBounds.centerX(), thirdCircleBounds.centerY(), circle3size / 2.0f, circlePaint);

				/**************************** first circle text ********************************/
				CircleText firstCircle = getCircleText(0);
				// Each title is drawn before its subtitle, and both set the size of the shared
				// textPaint again on each call.
				drawFittedText(canvas, firstCircleBounds, firstCircle.title, true);
				drawFittedText(canvas, firstCircleBounds, firstCircle.subTitle, false);

				/**************************** second circle text *******************************/

				CircleText secondCircle = getCircleText(1);
				drawFittedText(canvas, secondCircleBounds, secondCircle.title, true);
				drawFittedText(canvas, secondCircleBounds, secondCircle.subTitle, false);

				/**************************** third circle text *********************************/
				CircleText thirdCircle = getCircleText(2);

				drawFittedText(canvas, thirdCircleBounds, thirdCircle.title, true);
				drawFittedText(canvas, thirdCircleBounds, thirdCircle.subTitle, false);

				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Consuming the down event is what makes the matching up event arrive here.
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
				final float xPos = event.getX();
				final float yPos = event.getY();

				int count = 0;
				// The first circle in index order that contains the point wins, so overlapping
				// areas report the lower index; an up outside every circle reports nothing.
				for (Rect rect : circleBounds) {
					if (isInsideCircle(xPos, yPos, rect) && this.clickListener != null) {
						this.clickListener.onCircleClick(count);
						break;
					}
					count = count + 1;
				}
				break;
		}

		return super.onTouchEvent(event);
	}

	public void setCircleText(CircleText[] circleText) {
		circleTexts = circleText;
		invalidate();
	}

	public void setOnCircleClickListner(OnCircleClickListner clickListner) {
		this.clickListener = clickListner;
	}

	public interface OnCircleClickListner {
		void onCircleClick(int position);
	}

	/**
	 * The no-argument constructor gives empty strings, which drawFittedText can measure and draw.
	 */
	public static final class CircleText {
		public String title;
		public String subTitle;

		public CircleText() {
			title = "";
			subTitle = "";
		}

		public CircleText(String title, String subTitle) {
			this.title = title;
			this.subTitle = subTitle;
		}
	}
}
