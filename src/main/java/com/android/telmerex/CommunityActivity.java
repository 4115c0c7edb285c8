/*
 * Lists the photo communities. onCreate fills a ListView through ComAdapterBase and asks
 * HttpThread for communities through GetCommunityRun with the stored token. onHttpResult appends
 * the parsed communities to the adapter, or shows a toast about the network. A tap passes the
 * tapped community's id to ShowActivity as "communityid", and onDestroy stops the request and
 * shuts the adapter down.
 */
package com.android.telmerex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.telmerex.adapter.ComAdapterBase;
import cn.com.telmerex.protocol.GetCommunityRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;

/**
 * The photo communities (爆照); a tap opens ShowActivity on that community's posts.
 */
public class CommunityActivity extends BaseActivity implements HttpThread.HttpListener {
	private ComAdapterBase adapter;
	private HttpThread request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activity);
		adapter = new ComAdapterBase(this);
		ListView listView = (ListView) findViewById(R.id.community_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CommunityActivity.this, ShowActivity.class);
				intent.putExtra("communityid", adapter.getItem(position).getId());
				startActivity(intent);
			}
		});
		request = HttpThread.quickHttpRequest(0,
				new GetCommunityRun(this, PwdDao.getInstance().getToken(), 1, 20), this);
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		GetCommunityRun.GetCommunityParser parser = (GetCommunityRun.GetCommunityParser) obj;
		// A missing parser and any status other than 1 are both treated as failure, and nothing is
		// added then.
		if (parser == null || parser.getStatusCode() != 1) {
			Toast.makeText(this, "网络连接有问题", Toast.LENGTH_LONG).show();
		} else {
			// The list grows at its end; this screen asks only once, so it holds one reply's
			// communities.
			adapter.addToListBack(parser.getCommunityBens());
		}
	}

	@Override
	protected void onDestroy() {
		request.stopRuning();
		adapter.shutdownNow();
		super.onDestroy();
	}
}
