/*
 * Loads the list with request 1036 in onCreate; replies reach onPostHandle through BaseActivity's
 * handler. A tap sends request 1031, and its reply is put in the static sportEntity before the
 * detail screen opens. Requests sent with the same HttpManger share that one reply path.
 */
package com.ixlavik.bodybuilding.activity.appointments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.find.QueryHomeFocusList;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.yue.SportEntityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.xlistview.XListView;

import java.util.HashMap;

/**
 * The meet-sports ("约运动") entry of the Find screen: the appointments of request 1036 (with the
 * extra item, the tapped row from 1, when handed), each row its organiser and subject. A row opens
 * its appointment as PersonalActivity does: request 1031 by appointId, then sportEntity hands it to
 * the detail screen.
 */
public class AppointmentsIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** The appointment that the detail screen shows. */
	public static Sport sportEntity;
	/**
	 * Used for both the list request and the tap requests.
	 */
	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_list);
		((TextView) findViewById(R.id.top_title)).setText("约运动");
		XListView list = (XListView) findViewById(R.id.index_list);
		// Pull-to-refresh is off, so the list is loaded once per screen.
		list.setPullRefreshEnable(false);
		list.setOnItemClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		// "item" is sent only when the extra is present, as text: 3 becomes "3".
		if (getIntent().hasExtra("item")) {
			map.put("item", getIntent().getIntExtra("item", 0) + "");
		}
		http = new HttpManger(this, bHandler);
		http.httpRequest(1036, map, false, QueryHomeFocusList.class, true, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The appointment's actId is sent as appointId.
		map.put("appointId", ((SportEntityList) parent.getItemAtPosition(position)).getSportEntity().getActId());
		http.httpRequest(1031, map, false, SportEntityList.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		// A failure toasts the server's message; with no answer, message is null and nothing is
		// shown.
		if (!ok) {
			if (message != null) {
				CustomToast.getInstance(this).showToast(message.toString());
			}
		} else if (type == 1031) {
			// The detail screen opens only when the reply holds an appointment.
			sportEntity = ((SportEntityList) response).getSportEntity();
			if (sportEntity != null) {
				startActivity(new Intent(this, AppointmentsDetailActivity.class));
			}
		} else if (((QueryHomeFocusList) response).getSportEntityList() != null) {
			((ListView) findViewById(R.id.index_list)).setAdapter(new ArrayAdapter<SportEntityList>(this,
					android.R.layout.simple_list_item_1, ((QueryHomeFocusList) response).getSportEntityList()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView row = (TextView) super.getView(position, convertView, parent);
					// Each row shows the nick name, a full-width colon, then the subject.
					row.setText(getItem(position).getNickName() + "：" + getItem(position).getSubject());
					return row;
				}
			});
		}
	}
}
