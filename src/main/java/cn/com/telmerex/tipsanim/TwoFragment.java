package cn.com.telmerex.tipsanim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.telmerex.R;

/**
 * The second page of the intro pager; TipsStartAct looks its views up and animates them.
 */
public class TwoFragment extends Fragment {

	public static Fragment newItemFragment() {
		return new TwoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false, since the fragment's container adds the returned view itself; passing true would
		// add it a second time.
		return inflater.inflate(R.layout.twoanim, container, false);
	}
}
