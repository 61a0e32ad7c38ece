package de.melretix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.coreui.ApplicationProvider;

/**
 * The Class CCHorizontalBarView is child class of View. This class is used in case of displaying charts for the horizontal bar.
 * 
 */
public class CCHorizontalBarView extends View {

	/** the value. */
	private float[] values;

	/** The Constant barColors. */
	private static final String[] barColors = new String[] { "#46AC68", "#06c2d4", "#3985A4", "#F08E4E", "#FF5A63", "#D24851", "#6B6B6B", "#A2CE5E" };

	/** The bar height. */
	private float barHeight=50;

	/** The bar area. */
	private final RectF barBounds = new RectF();

	/** The label area. */
	private final Rect textBounds = new Rect();

	/** The security name. */
	private String securityName="";

	/** The security text size. */
	private int securityTextSize=50;

	/** The security text color. */
	private int securityTextColor;

	/** The label paint. */
	private final TextPaint labelPaint = new TextPaint();

	/** the bar paint. */
	final Paint barPaint = new Paint();

	/** the position for filling color. */
	private int fillingPosition;

	/** the column widths. */
	private float[] columnWidthRatio = new float[] { 48.13f, 31.35f, 20.52f };

	/** the maximum width security text which is allowed. */
	private float maxTextWidth = 39.32f;

	/**
	 * Instantiates a new horizontal bar view.
	 * 
	 * @param context
	 *            the context
	 */
	public CCHorizontalBarView(Context context) {
		super(context);
		initPaints(context);
	}

	/**
	 * Draw bar.
	 * 
	 * @param canvas
	 *            the canvas
	 * @param area
	 *            the bar area
	 */
	void drawBar(Canvas canvas, RectF area) {
		canvas.drawRect(area, barPaint);
	}


	/**
	 * Inits the paints.
	 * 
	 * @param context
	 *            the context
	 */
	void initPaints(Context context) {
		barPaint.setAntiAlias(true);
		labelPaint.setAntiAlias(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn, not even the security label, until setAllValues has been given a
		// non-null array.
		if (values == null)
			return;


		// The width of each bar is proportional to its share of the sum of
		// the absolute values.
		float total = 0.0f;
		// Negative values take width by their magnitude, so the total is the sum of absolute
		// values.
		int length = values.length;
		for (int i = 0; i < length; ++i) {
			float val = values[i];
			total += Math.abs(val);
		}

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int availableWidth = getWidth() - (paddingRight + paddingLeft);
		int availableHeight = getHeight() - (paddingBottom + paddingTop);

		// The ratios are relative weights and need not add up to 100. With the defaults (sum 100)
		// and 1000 px available, the columns are 481.3, 313.5 and 205.2 px.
		float sumOfRatios = (columnWidthRatio[0] + columnWidthRatio[1] + columnWidthRatio[2]);
		float column1Width = (columnWidthRatio[0] / sumOfRatios) * availableWidth;
		float column2Width = (columnWidthRatio[1] / sumOfRatios) * availableWidth;
		float column3Width = (columnWidthRatio[2] / sumOfRatios) * availableWidth;


		// Draw security label
		// Column 1 :
		String securityLabel = securityName;
		int textSize = securityTextSize;
		int textColor = securityTextColor;
		float xPosition = paddingLeft;
		// maxTextWidth uses the same weight units as the column ratios. With the default 39.32 and
		// 1000 px, the label is ellipsized to 393.2 px, narrower than column 1.
		float area = availableWidth * (maxTextWidth / sumOfRatios);
		// Reset clears the right alignment and percent colour left over from the previous draw, so
		// the flags must be set again afterwards.
		labelPaint.reset();
		labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		labelPaint.setTextSize(textSize);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setColor(textColor);
		labelPaint.setTypeface(ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface());
		securityLabel = TextUtils.ellipsize(securityLabel, labelPaint, area, TextUtils.TruncateAt.END).toString();
		// Centres the baseline vertically. Ascent is negative, so subtracting the mean of descent
		// and ascent moves text down by half its glyph height. availableHeight / 2 is integer
		// division.
		float yPosition = availableHeight / 2 - ((labelPaint.descent() + labelPaint.ascent()) / 2.0f) + paddingTop;
		canvas.drawText(securityLabel, xPosition, yPosition, labelPaint);


		// Column 2:
		// Draw bar
		textBounds.setEmpty();
		float xPos = paddingLeft + column1Width;
		// Truncated to int so the bar top lands on a whole pixel.
		float yPos = (int) (paddingTop + availableHeight / 2.0f - barHeight / 2.0f);
		float barCoordinate1 = xPos + column2Width;
		float barCoordinate2 = yPos + barHeight;

		// textBounds is reused here as the integer rectangle of the bar column, so its width is
		// truncated.
		textBounds.set((int) xPos, (int) yPos, (int) barCoordinate1, (int) barCoordinate2);
		float columnWidth = textBounds.width();

		// Need 1 pixels between bars.
		columnWidth -= ((1 * (values.length - 1)));

		float startXPos = xPos;
		String percentValue = "";
		int percentColor = 0;
		int fillPosition = fillingPosition;
		// With an empty array or all-zero values, no bar is drawn and the percent text stays
		// empty, which also avoids dividing by zero.
		if (total != 0.0f) {
			int index = 0;
			for (float value : values) {
				barBounds.setEmpty();
				// Bar width (in percentage) is proportional to the value.
				float currentPercent = Math.abs(value / total * 100.0f) / 100.0f;
				float barWidth = columnWidth * currentPercent;
				barCoordinate1 = startXPos + barWidth;

				barBounds.set(startXPos, yPos, barCoordinate1, barCoordinate2);
				barPaint.setColor(Color.LTGRAY);

				// Only the bar at fillingPosition is coloured and labelled; all others stay light
				// grey. Past the eighth colour, that bar stays grey and the percent colour stays
				// 0, which is fully transparent.
				if (index == fillPosition) {
					// The raw value is formatted, not its share. Going through the float's string
					// form keeps 1.1f as 1.1 instead of its widened double digits.
					percentValue = FormatterUtils.formatWithDigits(new Double(String.valueOf(value)), 1, 1) + "%";
					if (barColors.length > index) {
						percentColor = Color.parseColor(barColors[index]);
						barPaint.setColor(percentColor);
					}
				}

				drawBar(canvas, barBounds);

				// Need 1 pixels between bars.
				startXPos += barWidth + 1;
				index++;
			}
		}


		// Column 3:
		// Draw security percent Value
		float column2X = xPos + (column2Width + 2);
		float currentTextSize = securityTextSize;
		// Anti-alias, linear text and typeface are kept from the label setup above; only colour,
		// alignment and size change.
		labelPaint.setColor(percentColor);
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		labelPaint.setTextSize(currentTextSize);
		float column2Y = paddingTop + ((availableHeight / 2.0f) -((labelPaint.descent() + labelPaint.ascent()) / 2.0f));
		percentValue = TextUtils.ellipsize(percentValue, labelPaint, column3Width, TextUtils.TruncateAt.END).toString();
		// The text is right-aligned, so it ends at the given x and grows leftward into column 3.
		canvas.drawText(percentValue, column2X + column3Width, column2Y, labelPaint);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Try for a height based on our minimum.
		float height = Math.max(barHeight, securityTextSize);
		int minh = (int) (height + (getPaddingTop() + getPaddingBottom()));
		// Width always follows the size in the spec, whatever its mode.
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h;

		int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int size = View.MeasureSpec.getSize(heightMeasureSpec);
		switch (heightSpecMode) {
		case View.MeasureSpec.EXACTLY:
			// Parent has told us how big to be. So be it.
			h = size;
			break;
		case View.MeasureSpec.AT_MOST:
			// Parent has imposed a maximum size on us
			h = Math.min(minh, size);
			break;
		default:
			// Parent doesn't care how big we are, we can be as big as we want
			// to be.
			h = minh;
			break;
		}
		setMeasuredDimension(w, h);
	}

	/**
	 * Set the values for the bar
	 * 
	 * @param value
	 *            the new all values
	 */
	public void setAllValues(float[] value) {
		// The array is kept by reference, so later changes by the caller show on the next draw.
		this.values = value;
		invalidate();
	}

	/**
	 * Set the bar height for the horizontal bar
	 * 
	 * @param barHeight
	 *            the color bar height
	 */
	public void setBarHeight(float barHeight) {
		this.barHeight = barHeight;
		invalidate();
	}

	/**
	 * Sets the ratio of columns widths.
	 * 
	 * @param columnWidthRatio
	 *            the column widths
	 */
	public void setColumnWidthRatio(float[] columnWidthRatio) {
		// Only the first three entries are used; longer arrays are accepted and the rest is
		// ignored.
		if (columnWidthRatio.length < 3) {
			throw new IllegalArgumentException("columnWidths must be three values.");
		}
		this.columnWidthRatio = columnWidthRatio;
		invalidate();
	}

	/**
	 * Set the position for filling color
	 * 
	 * @param value
	 *            the filling position
	 */
	public void setFillingPosition(int value) {
		this.fillingPosition = value;
		invalidate();
	}

	/**
	 * Sets the maximum width in percentage allowed for Security text
	 * 
	 * @param maxTextAreaAllowed
	 *            the maximum allowed text width in percentage
	 */
	public void setMaxTextWidthAllowed(float maxTextAreaAllowed) {
		// No invalidate here; the new width applies on the next draw.
		this.maxTextWidth = maxTextAreaAllowed;
	}
	
	/**
	 * Set the security name
	 * 
	 * @param name
	 *            the new security name
	 */
	public void setSecurityName(String name) {
		this.securityName = name;
		invalidate();
	}

	/**
	 * Set the security text color
	 * 
	 * @param color
	 *            the security text color
	 */
	public void setSecurityTextColor(int color) {
		this.securityTextColor = color;
		invalidate();
	}

	/**
	 * Set the security text size
	 * 
	 * @param size
	 *            the security text size
	 */
	public void setSecurityTextSize(int size) {
		this.securityTextSize = size;
		invalidate();
	}


}
