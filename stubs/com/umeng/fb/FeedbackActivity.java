// Part of the Umeng feedback stand-in (see FeedbackAgent): a plain feedback screen built in code, a text box
// (android.R.id.edit) and a send button (android.R.id.button1) that hands the text to FeedbackAgent and closes.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setId(android.R.id.edit);
		text.setHint("意见反馈");
		layout.addView(text);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackAgent.send(text.getText().toString());
				finish();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}
}
