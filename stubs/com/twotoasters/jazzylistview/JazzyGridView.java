// Stand-in for JazzyListView's JazzyGridView (not served): a plain GridView, without the scroll effects.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JazzyGridView extends GridView {

	public JazzyGridView(Context context) {
		super(context);
	}

	public JazzyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JazzyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
