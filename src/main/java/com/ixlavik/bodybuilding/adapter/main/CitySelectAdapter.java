package com.ixlavik.bodybuilding.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.main.CityList;

import java.util.List;

/**
 * Header letters are decided by comparing each row with the row before it in the list, so rows
 * may be drawn in any order.
 */
public class CitySelectAdapter extends BaseAdapter{
	private List<CityList> cityList;
	Context mcontext;
	LayoutInflater mLayoutInflater;
	/**
	 * Letter of the list row before the one being drawn. It is empty for the first row, so that
	 * row always shows its letter.
	 */
	private String firstLetterStr="";
	public CitySelectAdapter(Context context,List<CityList> cityList){
		this.mcontext = context;
		this.cityList = cityList;
		this.mLayoutInflater = LayoutInflater. from(mcontext); 
	}
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		convertView = mLayoutInflater.inflate(R.layout.city_select_item, null);
		TextView name = (TextView)convertView.findViewById(R.id.name);
		name.setText(cityList.get(position).getName());
		TextView firstLetter = (TextView)convertView.findViewById(R.id.firstLetter);
		// Hide the letter when it matches the previous row's letter, so each letter appears
		// only once above its first row.
		firstLetterStr = position > 0 ? cityList.get(position - 1).getFirstLetter() : "";
		if(firstLetterStr.equals(cityList.get(position).getFirstLetter())){
			firstLetter.setVisibility(View.GONE);
		}else{
			firstLetter.setVisibility(View.VISIBLE);
			firstLetter.setText(cityList.get(position).getFirstLetter());
			firstLetterStr = cityList.get(position).getFirstLetter();
		}
		ImageView check = (ImageView)convertView.findViewById(R.id.check);
		if(cityList.get(position).isSelect()){
			check.setVisibility(View.VISIBLE);
		}else{
			check.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Single selection: clear every city before marking the tapped one.
				for(int i=0;i<cityList.size();i++){
					cityList.get(i).setSelect(false);
				}
				cityList.get(position).setSelect(true);
				// Redraw so the check icon follows the new selection.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
