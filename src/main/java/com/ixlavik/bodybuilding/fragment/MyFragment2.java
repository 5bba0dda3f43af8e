package com.ixlavik.bodybuilding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.CardPackageActivity;
import com.ixlavik.bodybuilding.activity.my.PrivacyActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.MyWalletActivity;
import com.ixlavik.bodybuilding.activity.sysmsg.SysMessageActivity;
import com.ixlavik.bodybuilding.activity.test.TestActivity;

import java.util.Arrays;
import java.util.List;

/** The "my" tab, started as a screen from the bottom bars: rows that open the user's own screens. */
public class MyFragment2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(this, "我的", new String[] { "系统消息", "我的钱包", "我的卡包", "我的健康", "隐私" },
				new Intent(this, SysMessageActivity.class), new Intent(this, MyWalletActivity.class),
				new Intent(this, CardPackageActivity.class),
				new Intent(this, TestActivity.class).putExtra("type", "2"), new Intent(this, PrivacyActivity.class));
	}

	/** Shows title over a plain list of labels, and returns the list. */
	public static ListView showList(Activity screen, String title, List<String> labels) {
		screen.setContentView(R.layout.step_list);
		((TextView) screen.findViewById(R.id.step_list_title)).setText(title);
		ListView list = (ListView) screen.findViewById(R.id.step_list);
		list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, labels));
		return list;
	}

	/** Shows title over rows of labels; a tap on a row opens the screen at the same place. */
	public static void showRows(final Activity screen, String title, String[] labels, final Intent... screens) {
		showList(screen, title, Arrays.asList(labels)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				screen.startActivity(screens[position]);
			}
		});
	}
}
