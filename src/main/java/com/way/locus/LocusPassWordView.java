/*
 * Draws a 3x3 gesture pad centred in the largest square the view holds, and records in order which
 * dots a finger touches. The touch handler grows the linked list. onDraw paints lines between
 * linked dots in that order, plus a line to the finger while it is down. On lift the listener gets
 * the dot numbers joined as digits; callers answer with markError or clearPassword, and a new
 * touch also clears.
 */
package com.way.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-dot pad of the gesture lock: 3x3 dots, numbered 0-8 row by row. A finger links dots;
 * when it lifts, the linked dots go to the listener as a string of their numbers (e.g. "0124").
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private static final int COLOR_DOT = Color.parseColor("#8899AA");
	private static final int COLOR_LINKED = Color.parseColor("#3FA9F5");
	private static final int COLOR_ERROR = Color.parseColor("#E04848");

	private final List<Integer> linked = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener listener;
	private boolean error = false;
	private float fingerX, fingerY;
	private boolean fingerDown = false;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/** Shows the drawn pattern in the error colour until the next touch or clearPassword(). */
	public void markError() {
		error = true;
		invalidate();
	}

	public void clearPassword() {
		linked.clear();
		error = false;
		invalidate();
	}

	/**
	 * One third of the shorter side, so a 300x600 view has 100 px cells.
	 */
	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/**
	 * The margin centres the square: in that 300x600 view dot 4 sits at x 0+150=150 and, by dotY,
	 * at y 150+150=300.
	 */
	private float dotX(int dot) {
		return (getWidth() - 3 * cell()) / 2 + cell() * (dot % 3 + 0.5f);
	}

	private float dotY(int dot) {
		return (getHeight() - 3 * cell()) / 2 + cell() * (dot / 3 + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cell() / 6;
		int color = error ? COLOR_ERROR : COLOR_LINKED;
		paint.setColor(color);
		paint.setStrokeWidth(radius / 2);
		for (int i = 1; i < linked.size(); i++) {
			canvas.drawLine(dotX(linked.get(i - 1)), dotY(linked.get(i - 1)),
					dotX(linked.get(i)), dotY(linked.get(i)), paint);
		}
		if (fingerDown && !linked.isEmpty()) {
			int last = linked.get(linked.size() - 1);
			canvas.drawLine(dotX(last), dotY(last), fingerX, fingerY, paint);
		}
		for (int dot = 0; dot < 9; dot++) {
			paint.setColor(linked.contains(dot) ? color : COLOR_DOT);
			canvas.drawCircle(dotX(dot), dotY(dot), radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			fingerDown = true;
			// fall through: the touched dot counts
		case MotionEvent.ACTION_MOVE:
			// A dot joins when the finger comes within cell/3 of its centre, twice the drawn
			// radius; a dot already linked is never added again, so each digit appears at most
			// once.
			for (int dot = 0; dot < 9; dot++) {
				if (!linked.contains(dot)
						&& Math.hypot(fingerX - dotX(dot), fingerY - dotY(dot)) < cell() / 3) {
					linked.add(dot);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			fingerDown = false;
			// A lift with no linked dots reports nothing.
			if (!linked.isEmpty() && listener != null) {
				StringBuilder password = new StringBuilder();
				for (int dot : linked) {
					password.append(dot);
				}
				listener.onComplete(password.toString());
			}
			break;
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
