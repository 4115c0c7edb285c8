/*
 * Shows a discovery screen with four clickable rows, each of which logs a MobclickAgent event and
 * opens another activity. It also holds four TextViews that other code can read or replace through
 * the getters and setters. Those fields are filled only in onCreateView, so they are null before
 * the view exists. When the host is MainActivity, showCounts is called after the fields are set,
 * which lets it reach them.
 */
package com.telmerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.telmerex.CommunityActivity;
import com.android.telmerex.DynamicAct;
import com.android.telmerex.MainActivity;
import com.android.telmerex.MessageListAct;
import com.android.telmerex.R;
import com.android.telmerex.ShowPhtotWellAct;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现页面
 */
public final class FindFragment extends Fragment implements View.OnClickListener{

	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Builds the fragment with no arguments Bundle, so it starts with no saved content.
	 */
	public static FindFragment newView(){
		return new FindFragment();
	}
	private TextView messageText;
	/**
	 * These three fields, like messageText, refer to views in the most recently inflated layout
	 * and are replaced each time onCreateView runs.
	 */
	private TextView secretText,floorText,logText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public TextView getMessageText() {
		return messageText;
	}
	/**
	 * Returns the same TextView as getMessageText().
	 */
	public TextView getdiscovernum(){
		return messageText;
	}
	
	public TextView getLogText() {
		return logText;
	}
	public void setLogText(TextView logText) {
		this.logText = logText;
	}
	public TextView getSecretText() {
		return secretText;
	}
	public void setSecretText(TextView secretText) {
		this.secretText = secretText;
	}
	public void setMessageText(TextView messageText) {
		this.messageText = messageText;
	}
	public TextView getFloorText() {
		return floorText;
	}
	public void setFloorText(TextView floorText) {
		this.floorText = floorText;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the layout_* attributes on its root are
		// ignored. The next line sets fill-parent LinearLayout params in code for that reason.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.com_telmerex_find, null);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// All four rows share this fragment as their listener, and onClick tells them apart by
		// view id.
		root.findViewById(R.id.find_rel_baozhao).setOnClickListener(this);
		root.findViewById(R.id.find_rel_telmerex).setOnClickListener(this);
		root.findViewById(R.id.comein_sixin).setOnClickListener(this);
		root.findViewById(R.id.find_rel_cant_say_password).setOnClickListener(this);

		/*获取消息列表*/
		messageText = (TextView) root.findViewById(R.id.telmerex_messge);

		secretText = (TextView) root.findViewById(R.id.text_secret);
		floorText = (TextView) root.findViewById(R.id.text_new_add);
		logText = (TextView) root.findViewById(R.id.text_log_num);
		// This runs after the four TextView fields are assigned, so showCounts can reach them.
		// Under any other host, the views keep the layout's default text.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showCounts();
		}
	return root;
	}
	@Override
	public void onClick(View v) {
		// Each case logs an event under a fixed key and then starts its activity from the hosting
		// activity. An unknown id does nothing.
		switch (v.getId()) {
		case R.id.find_rel_baozhao:{
			MobclickAgent.onEvent(FindFragment.this.getActivity(),"baozhao");
			@SuppressWarnings("rawtypes")
			Intent intentshow = new Intent(getActivity(),CommunityActivity.class);
			getActivity().startActivity(intentshow);
		}
		break;
		case R.id.find_rel_telmerex:{
			MobclickAgent.onEvent(FindFragment.this.getActivity(),"dongtai");
			@SuppressWarnings("rawtypes")
			Intent intent = new Intent(getActivity(),DynamicAct.class);
			getActivity().startActivity(intent);
		}
		break;
		case R.id.find_rel_cant_say_password:{
			MobclickAgent.onEvent(FindFragment.this.getActivity(),"cantsaypassword");
			@SuppressWarnings("rawtypes")
			Intent intent = new Intent(getActivity(), ShowPhtotWellAct.class);
			getActivity().startActivity(intent);
		}
		break;

		// Here break sits inside the braces, but the effect is the same as in the other cases.
		case R.id.comein_sixin:{
			MobclickAgent.onEvent(FindFragment.this.getActivity(),"cominsixin");
			@SuppressWarnings("rawtypes")
			Intent intent = new Intent(getActivity(),MessageListAct.class);
			getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

}
