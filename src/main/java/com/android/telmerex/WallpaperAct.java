/*
 * Shows wallpapers in a grid: onCreate hides the navigation bar, builds the grid and its adapter,
 * then sends one request with id 0. The reply's list of strings is appended to the adapter; a null
 * reply only shows a toast. Item clicks and the changnum callback do nothing.
 */
package com.android.telmerex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.telmerex.adapter.WallAdater;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.WallpaperRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;

import java.util.List;

public class WallpaperAct extends HttpMyActBase implements
		AdapterView.OnItemClickListener, WallAdater.CallmainTextNum {

	private GridView gridView;
	private WallAdater adater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar();
		addViewFillInRoot(R.layout.wallpaperact_layout);
		initview();
		// The request goes after initview because the reply writes into the adapter created there.
		HttpThread.quickHttpRequest(0, new WallpaperRun(WallpaperAct.this,
				PwdDao.getInstance().getToken(), 3), WallpaperAct.this);
	}

	private void initview() {
		gridView = (GridView) findViewById(R.id.wallpaperact_gridview);
		adater = new WallAdater(WallpaperAct.this);
		gridView.setAdapter(adater);
	}

	@Override
	public void onHttpResult(int id, Object obj) {

		// Only id 0 is handled; replies with any other id are ignored.
		if (id == 0) {
			WallpaperRun.WallpaperParser wallpaperParser = (WallpaperRun.WallpaperParser) obj;
			if (wallpaperParser == null) {
				hideLoading();
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			} else {
				List<String> list = wallpaperParser.getlist();
				adater.addToListBack(list);
			}
		}
	}

	@Override
	public void changnum(String num) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
