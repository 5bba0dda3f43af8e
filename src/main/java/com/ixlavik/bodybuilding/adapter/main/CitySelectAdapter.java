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
 * Header letters depend on firstLetterStr carried across getView calls, so rows must be drawn in
 * list order for the grouping to come out right.
 */
public class CitySelectAdapter extends BaseAdapter{
	private List<CityList> cityList;
	Context mcontext;
	LayoutInflater mLayoutInflater;
	/**
	 * Last letter that was shown as a header. The empty start value makes the first row drawn
	 * always show its letter.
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
		// Hide the letter when it matches the last header letter shown, so each letter appears
		// only once above its first row.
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
