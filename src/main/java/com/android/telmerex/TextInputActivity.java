/*
 * Collects one line of text and returns it to the screen that started it. The EditText is
 * prefilled from the TEXT_BUBBLE_PRE_STR extra, with the cursor at the end. OK returns the text
 * under the same key with RESULT_OK, and Cancel returns RESULT_CANCELED. Releasing a tap on the
 * outer layout closes the screen with no result set, which the caller sees as RESULT_CANCELED.
 * Events on the inner input layout are not consumed.
 */
package com.android.telmerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

/**
 * 输入文本
 * 
 *
 */
public class TextInputActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private Button mCancel, mOk;
	private EditText mEditText;
	private String mPreStr;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_input_activity);
		// Null when the caller gives no preset, and then the field starts empty.
		mPreStr = getIntent().getStringExtra(TextBubbleActivity.TEXT_BUBBLE_PRE_STR);
		mEditText = (EditText) findViewById(R.id.content);
		mCancel = (Button) findViewById(R.id.content_cancel);
		mOk = (Button) findViewById(R.id.content_ok);
		if (mPreStr != null) {
			mEditText.setText(mPreStr);
		}
		CharSequence text = mEditText.getText();
		// Moving the selection to text.length() puts the cursor after the preset text, so typing
		// appends to it.
		if (text instanceof Editable) {
			Editable spanText = (Editable) text;
			Selection.setSelection(spanText, text.length());
		}
		mCancel.setOnClickListener(this);
		mOk.setOnClickListener(this);
		// Both layouts share this listener; onTouch tells them apart by view id.
		findViewById(R.id.text_main_layout).setOnTouchListener(this);
		findViewById(R.id.text_input_layout).setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.content_ok:
			Intent i = new Intent();
			i.putExtra(TextBubbleActivity.TEXT_BUBBLE_PRE_STR, mEditText.getText().toString());
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The outer layout consumes every event it gets. text_input_layout returns false, so its
		// events stay unconsumed.
		boolean eatEvent = true;
		final int id = v.getId();
		if (id == R.id.text_input_layout) {
			eatEvent = false;
		} else if (id == R.id.text_main_layout) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// No setResult is made here, so the caller receives the default RESULT_CANCELED.
				finish();
			}
		}
		return eatEvent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
