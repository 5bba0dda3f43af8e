/*
 * Lets the user pick route photos to share and returns them to the caller. The RouteLinePhoto
 * array from the "photoLocPaths" extra is decoded into thumbnails held in images. images is kept
 * index-aligned with sharephotos, so a grid position addresses both. Tapping a cell toggles its
 * selection up to a total of four, counting photos already chosen. The finish button returns every
 * photo, selected or not, with the selection marked in each photo's urlPath. Back and the back key
 * return RESULT_CANCELED.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.meetwalk.model.ChooseImageMolde;
import com.obdeno.meetwalk.model.RouteLinePhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片(轨迹分享)
 * 
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	// 左上角返回
	private LinearLayout mIv_back;
	private GridView gv_pics;
	private Myadapter adapter;
	// 记录选择图片数目
	private int checkContactNum = 0;
	// 代表所有图片Bitmap
	private List<ChooseImageMolde> images;
	// 代表所有图片
	private List<RouteLinePhoto> sharephotos;
	/**
	 * Counts photos the caller already chose; it is added to checkContactNum when enforcing the
	 * four-photo limit.
	 */
	private int hasChooseNum = 0;
	// 选择完成按钮
	private Button mTv_finish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_pic);
		hasChooseNum = getIntent().getIntExtra("picNums", 0);
		// 返回键点击
		mIv_back = (LinearLayout) findViewById(R.id.iv_back);
		mIv_back.setOnClickListener(this);
		// 完成按钮点击
		mTv_finish = (Button) findViewById(R.id.tv_finish);
		mTv_finish.setOnClickListener(this);
		images = new ArrayList<ChooseImageMolde>();
		sharephotos = new ArrayList<RouteLinePhoto>();
		// This read replaces the value taken from "picNums", so only the "choosePic" extra affects
		// the limit.
		hasChooseNum=getIntent().getIntExtra("choosePic", 0);
		// --------------------得到图片路径---------------------------------------
		Object[] photoInfos = (Object[]) getIntent().getSerializableExtra(
				"photoLocPaths");
		// ---------------将本地图片转成bitmap------------------------------------
		if (photoInfos != null) {
			for (int i = 0; i < photoInfos.length; i++) {
				RouteLinePhoto photoInfo = (RouteLinePhoto) photoInfos[i];
				ChooseImageMolde chooseImageMolde = new ChooseImageMolde();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sampling by 4 on each side loads about 1/16 of the pixels, keeping all
				// thumbnails in memory at once.
				options.inSampleSize = 4;// 图片宽高都为原来的四分之一
				Bitmap bm = BitmapFactory.decodeFile(photoInfo.getLocPath(),
						options);
				chooseImageMolde.setBitmap(bm);
				chooseImageMolde.setIschecked(false);
				images.add(chooseImageMolde);
				// Both lists are appended together so that index i in images and sharephotos
				// refers to the same photo.
				sharephotos.add(photoInfo);

			}
		}
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		adapter = new Myadapter();
		gv_pics.setAdapter(adapter);
		// gridView的点击事件(选中)
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The CheckBox is updated directly for immediate feedback, and the model flag is
				// updated too so rebinding keeps the state.
				CheckBox cb = ((CheckBox) view.findViewById(R.id.cb_choose));
				if (images.get(position).isIschecked()) {
					images.get(position).setIschecked(false);
					// Deselection is recorded by clearing urlPath to "" and selection by setting
					// it to "1"; photos never tapped keep the urlPath they arrived with.
					sharephotos.get(position).setUrlPath("");
					cb.setChecked(false);
					checkContactNum--;
					mTv_finish.setText("确定(" + checkContactNum + ")");
				} else {
					// For example, with hasChooseNum 1, the fourth tap finds 3 + 1 == 4 and shows
					// the toast "最多只能选择3张图片" without selecting.
					if (checkContactNum + hasChooseNum == 4) {
						CustomToast.getInstance(SelectPicActivity.this).showToast("最多只能选择"+(4-hasChooseNum)+"张图片！");
						return;
					}
					images.get(position).setIschecked(true);
					checkContactNum++;
					mTv_finish.setText("确定(" + checkContactNum + ")");
					sharephotos.get(position).setUrlPath("1");
					cb.setChecked(true);
				}

			}

		});

	}

	/**
	 * 返回给上一个Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The result is set before super handles the key, which finishes the activity with
			// RESULT_CANCELED.
			setResult(RESULT_CANCELED, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 选择完成
		case R.id.tv_finish:
			Intent intent = new Intent();
			// The whole list is returned, not just the selected photos, so the receiver must
			// filter on urlPath.
			intent.putExtra("choosePhotoLocPaths", sharephotos.toArray());
			setResult(RESULT_OK, intent);
			finish();
			break;
		// 返回键
		case R.id.iv_back:
			Intent intent1 = new Intent();
			setResult(RESULT_CANCELED, intent1);
			finish();
			break;
		default:
			break;
		}

	}

	// selectImg自定义适配器
	class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {

			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(SelectPicActivity.this,
						R.layout.activity_select_pic_item, null);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The checkbox is restored from the model on each bind because recycled cells would
			// otherwise keep another position's state.
			holder.image.setBackgroundDrawable(new BitmapDrawable(images.get(
					position).getBitmap()));
			holder.cb_choose.setChecked(images.get(position).isIschecked());

			return view;
		}

	}

	// 内部类
	static class ViewHolder {
		private ImageView image;
		private CheckBox cb_choose;
	}
}
