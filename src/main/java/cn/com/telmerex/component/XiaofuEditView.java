/*
 * Wraps an EditText and a clear button, both inflated from a layout that is looked up by name at
 * runtime. Internal listeners on the EditText and the button keep the button visible only while
 * the field is focused and holds text. Each event is then forwarded to the optional listener the
 * caller set, so the setters here leave the visibility logic in place. The clear button empties
 * the field before notifying its listener.
 */
package cn.com.telmerex.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class XiaofuEditView extends RelativeLayout {

	private EditText mEdText = null;
	private View mClear = null;
	
	private static final String LAYOUT_STR = "xiaofu_edit_view";
	private static final String EDIT_STR = "xiafou_text_edit";
	private static final String CLEAR_STR = "xiafou_edit_clear";
	
	/**
	 * Caller-supplied listeners, each of which may be null. They are read at event time, so
	 * setting one later takes effect at once.
	 */
	private OnClickListener clearlistener = null;
	private OnFocusChangeListener focusChangeListener = null;
	private TextWatcher textWatcher = null;
	private OnClickListener clearL = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Setting empty text runs afterTextChanged, which hides the clear button before the
			// caller's listener is called.
			mEdText.setText("");
			
			if (clearlistener != null)
				clearlistener.onClick(v);
		}
	};
	
	private OnFocusChangeListener focusChangeL = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			// Losing focus always hides the button; gaining focus shows it only when text is
			// present.
			if (hasFocus == false) {
				mClear.setVisibility(View.INVISIBLE);
				
			}
			else {
				String s = mEdText.getText().toString();
				if (s.length()>0)
					mClear.setVisibility(View.VISIBLE);
				else
					mClear.setVisibility(View.INVISIBLE);
			}
			
			if (focusChangeListener != null) {
				focusChangeListener.onFocusChange(v, hasFocus);
			}
				
		}
	};
	
	private TextWatcher textWatcherL = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (textWatcher != null) {
				textWatcher.onTextChanged(s, start, before, count);
			}		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (textWatcher != null) {
				textWatcher.beforeTextChanged(s, start, count, after);
			}				
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// When the field has focus and holds text, the cursor is moved to the end. The outer
			// afterTextChanged is called for every change.
			if (s.length()>0 && mEdText.isFocused()) {
				mClear.setVisibility(View.VISIBLE);
				mEdText.setSelection(s.length());
			}
			else {
				mClear.setVisibility(View.INVISIBLE);
			}
			if (textWatcher != null)
				textWatcher.afterTextChanged(s);
		}
	};
	
	public XiaofuEditView(Context context) {
		super(context);
		init();
	}
	
	public XiaofuEditView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}

	public XiaofuEditView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init();
	}
	
	private void init() {
		View v = inflateLayout(LAYOUT_STR);
		// Inflating with a null parent drops the layout's own root params, so these MATCH_PARENT
		// by WRAP_CONTENT params are the ones that apply.
		addView(v,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Ids are resolved by name, and getIdentifier returns 0 when no such id exists in the app
		// package.
		mEdText = (EditText) v.findViewById(getRID(EDIT_STR));
		mClear = v.findViewById(getRID(CLEAR_STR));
		mClear.setOnClickListener(clearL);
		
		// The listeners are attached to the inner EditText, not to this container.
		mEdText.setOnFocusChangeListener(focusChangeL);
		mEdText.addTextChangedListener(textWatcherL);
	}
	
	public void setOnClearClickListener(View.OnClickListener l) {
		clearlistener = l;
	}
	
	/**
	 * Overrides the View method: the listener is not attached to this container but is called from
	 * the inner EditText's focus changes.
	 */
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		focusChangeListener = l;
	}
	
	public void setTextChangedListener(TextWatcher watcher) {
		textWatcher = watcher;
	}
	
	public void setVisiblePassword(boolean bEnable) {
		// true shows the typed characters; false masks them as a password.
		if (bEnable)
			mEdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else
			mEdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	public EditText getEditText() {
		return mEdText;
	}
	
	private int getRID(String idName) {
		return getR("id",idName);
	}

	private int getLayoutRid(String idName) {
		return getR("layout",idName);
	}

	private int getR(String resName,String idName) {
		return this.getResources().getIdentifier(idName, resName, getContext().getPackageName());
	}

	private View inflateLayout(int nRes) {
		return ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(nRes,null);
	}
	private View inflateLayout(String sRes) {
		return inflateLayout(getLayoutRid(sRes));
	}

}
