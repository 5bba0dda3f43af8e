/*
 * Shows a full-screen popup listing code-detail entries fetched from the server for a given code
 * type, and reports the entry the user checks. The constructor inflates the layout, builds an
 * inner PopupWindow and calls initView, which starts the request at once. The response arrives on
 * handler, which fills the list through a new adapter. Pressing OK passes the adapter's checked
 * entry to result, which notifies the listener and dismisses the popup. Call show to display it;
 * the class extends PopupWindow, but only the inner pop is ever shown or dismissed.
 */
package com.ixlavik.bodybuilding.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.adapter.sport.SportOrderAdapter;
import com.ixlavik.bodybuilding.model.CodemxEntity;
import com.ixlavik.bodybuilding.model.base.ResHeadAndBody;
import com.ixlavik.bodybuilding.net.HttpManger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportOrderPop extends PopupWindow implements View.OnClickListener {
	/**
	 * The window actually shown and dismissed; the PopupWindow this class extends is never
	 * displayed by this code.
	 */
	public PopupWindow pop;
	HttpManger http;
	
	Context context;
	int type;
	View contentV;
	ListView listV;
	Button okB;
	SportOrderAdapter adapter;
	public SportOrderPop(Context context,int type) {
		this.context=context;
		this.type=type;
		contentV = LayoutInflater.from(context).inflate(
				R.layout.sport_index_type_pop, null);
		pop=new PopupWindow(contentV, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);	
		// A non-null background, together with outside-touchable, lets a touch outside the content
		// dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		initView();
	}
	public void initView(){
		// handler is a field whose initializer runs before the constructor body, so it is already
		// non-null when passed here.
		http=new HttpManger(context, handler, null);
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		listV=(ListView)contentV.findViewById(R.id.listview);
		okB=(Button)contentV.findViewById(R.id.ok);
		okB.setOnClickListener(this);
		getData();
	}

	public void show(View v){
		pop.showAsDropDown(v);
	}
	private void getData() {
		Map<String, String> map=new HashMap<String, String>();
		// The type is sent as its decimal string; for example, type 3 becomes code "3".
		map.put("code", type+"");
		// Request id 1010 must match the case in handler, and the response body is parsed as
		// CodemxEntity.
		http.httpRequest(1010, map, false, CodemxEntity.class, true, false);
	}

	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 代码明细查询结果
			case 1010:
				((BaseActivity)context).loadingDialog.dismiss();
				ResHeadAndBody response=(ResHeadAndBody) msg.obj;
				if(response!=null){
					// Status 0 means success; a null body on success leaves the list empty and
					// shows no message.
					if(response.getHeader().getRetStatus()==0){
						CodemxEntity mCodemxEntity=(CodemxEntity) response.getBody();
						if(mCodemxEntity!=null){
							List<CodemxEntity> codemxList=mCodemxEntity.getCodemxList();
							adapter=new SportOrderAdapter(context, codemxList);
							listV.setAdapter(adapter);
						}
					}else{
						Toast.makeText(context, "服务器异常!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "服务器异常!", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
				// With no adapter yet, because the response was missing or failed, OK just closes
				// the popup; with an adapter but nothing checked, OK does nothing and the popup
				// stays open.
				if(adapter !=null){
					CodemxEntity codemxEntity=adapter.getChecked();
					if(codemxEntity!=null){
						result(codemxEntity.getCodeMx(), codemxEntity.getCodemxValue());
					}
				}else {
					pop.dismiss();
				}
			
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Here type is the selected code, not the constructor's code type. The listener runs before
	 * dismissal, so the popup is still showing when it is called; with no listener set, the choice
	 * is dropped but the popup still closes.
	 */
	public void result(String type,String name){
		if(onPopResultListener!=null){
			onPopResultListener.onResult(type, name);
		}
		pop.dismiss();
	}
	
	public interface OnPopResultListener{
		public void onResult(String type,String name);
	}
	OnPopResultListener onPopResultListener;

	public OnPopResultListener getOnPopResultListener() {
		return onPopResultListener;
	}

	public void setOnPopResultListener(OnPopResultListener onPopResultListener) {
		this.onPopResultListener = onPopResultListener;
	}
}
