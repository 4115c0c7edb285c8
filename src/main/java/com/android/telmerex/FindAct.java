package com.android.telmerex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telmerex.fragment.DynamicFragment;
import com.telmerex.fragment.MessageListFragment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * The activity feed (DynamicFragment) and the private messages (MessageListFragment) as two tabs;
 * the extra "sixin" opens the messages.
 */
public class FindAct extends BaseFragmentActivity implements MessageListFragment.ListenAnim {
	/**
	 * The order must match getItem: 0 is the feed and 1 is the messages. getCount and the tab
	 * titles both come from this array.
	 */
	private static final String[] CONTENT = new String[] { "动态", "私信" };
	/** Shown until a tab's first reply arrives; the tabs hide it. */
	public static View progressBar;
	private View findTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_act);
		// This is static and reassigned on every create, so the tabs always reach the progress bar
		// of the latest FindAct.
		progressBar = findViewById(R.id.loading_photo);
		findTop = findViewById(R.id.find_top);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only for a page with no fragment yet, so each
				// call builds a new one.
				return position == 0 ? new DynamicFragment() : new MessageListFragment();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return CONTENT[position];
			}

			@Override
			public int getCount() {
				return CONTENT.length;
			}
		});
		// This is set before the indicator is attached, so the indicator starts on the messages
		// tab.
		if (getIntent().getBooleanExtra("sixin", false)) {
			pager.setCurrentItem(1);
		}
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}

	/** A list was flung: the top bar fades out and back in. */
	@Override
	public void onListFling() {
		// The fade-in runs only after the fade-out has ended.
		findTop.animate().alpha(0f).withEndAction(new Runnable() {
			@Override
			public void run() {
				findTop.animate().alpha(1f);
			}
		});
	}
}
