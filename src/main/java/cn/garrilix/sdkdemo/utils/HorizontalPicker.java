package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.telmerex.R;

/**
 * The row of filter names over the camera's filter pager: the selected name stands in the middle,
 * its neighbours beside it, dimmed. The values, text size and colour come from the layout.
 */
public class HorizontalPicker extends View {

	private static final int VISIBLE_ITEMS = 3;
	private static final int DIMMED_ALPHA = 0x80;

	private final CharSequence[] values;
	private final ColorStateList textColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectedItem;

	public HorizontalPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker);
		CharSequence[] texts = a.getTextArray(R.styleable.HorizontalPicker_values);
		// Without the values attribute the picker draws nothing.
		values = texts != null ? texts : new CharSequence[0];
		ColorStateList color = a.getColorStateList(R.styleable.HorizontalPicker_android_textColor);
		textColor = color != null ? color : ColorStateList.valueOf(Color.WHITE);
		paint.setTextSize(a.getDimension(R.styleable.HorizontalPicker_android_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * No range check: an index outside values leaves no item in the middle.
	 */
	public void setSelectedItem(int index) {
		selectedItem = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One line of text plus padding high; the width is whatever the parent offers.
		int height = (int) Math.ceil(paint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemWidth = (float) getWidth() / VISIBLE_ITEMS;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so this centres the glyphs vertically on the view.
		float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
		int color = textColor.getColorForState(getDrawableState(), Color.WHITE);
		for (int i = 0; i < values.length; i++) {
			// For example, at a width of 720 each slot is 240. With item 2 selected, item 1 is at
			// x 120, item 3 at 600, and item 0 at -120 falls outside and is skipped.
			float x = getWidth() / 2f + (i - selectedItem) * itemWidth;
			if (x + itemWidth / 2 < 0 || x - itemWidth / 2 > getWidth()) {
				continue;
			}
			// Reset for every item, since setAlpha changes the shared paint.
			paint.setColor(color);
			if (i != selectedItem) {
				// A fully opaque colour gets alpha 0xff * 0x80 / 0xff = 0x80.
				paint.setAlpha(Color.alpha(color) * DIMMED_ALPHA / 0xff);
			}
			canvas.drawText(values[i], 0, values[i].length(), x, baseline, paint);
		}
	}
}
