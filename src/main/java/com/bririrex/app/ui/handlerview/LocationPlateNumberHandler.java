/*
 * Builds a bottom dialog for picking a plate prefix: a province short name from one grid, filled
 * from an asset file, and a city letter from a second grid. Both grids use PlateAdapter, each with
 * its own selectIndex; getSelectText joins the two selected labels, and onSelectTextChange pushes
 * the result to the label and the callback. A cell can be picked only if it matches a common car
 * in mTrafficSupportArea. The name adapter's getView stores the matching car in
 * selectCommonCarBean when it draws the selected province, and the letter adapter reads it to
 * decide which letters are selectable and which to auto-select. While mTrafficSupportArea is null,
 * no cell is selectable and clicks change nothing.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.usermgr.model.traffic.TrafficSupportArea;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPlateNumberHandler extends AbsHandlerView{
	public static final String CHINA_PLATE_NUMBER = "china_plate_number";
	public static final String TAG = "PlateNumberHandler";
	
	private View root;
	private GridView nameGrid;
	private GridView letterGrid;
	public TextView selectText;
	public boolean isSelectProvince = false;
	private VCallBack callback;
	private int itemHeight;
	
	private BottomDialog dlg;
	int columnCount = 8;
	public PlateAdapter nameAdapter;
	public PlateAdapter letterAdapter;
	public ArrayList<VPlateNumber> plateNumbers;
	
	
	public LocationPlateNumberHandler(Activity context) {
		super(context);
		// Loaded before any layout work, because the name grid's row count depends on the number
		// of entries.
		plateNumbers = getPlateNumberList();
		root = View.inflate(context, R.layout.onroad_report_plate_nmber, null);
		nameGrid = (GridView)root.findViewById(R.id.short_name_gridview);
		letterGrid = (GridView)root.findViewById(R.id.city_letter_gridview);
		selectText = (TextView)root.findViewById(R.id.select_text);
		
		//初始化布局
		DisplayMetrics metrics = DisplayUtils.getDisplaySize(context);
		int hor = context.getResources().getDimensionPixelSize(R.dimen.report_gridview_hor_size);
		int ver = context.getResources().getDimensionPixelSize(R.dimen.report_gridview_ver_size);
		// The cell side comes from the shorter screen edge minus side margins, so it is the same
		// in portrait and landscape. Example: 1080x1920 with hor 20 gives size 1040 and itemHeight
		// (1040 - 9*20) / 8 = 107.
		int size = Math.min(metrics.widthPixels, metrics.heightPixels) - 2*hor;
		itemHeight = (size - (columnCount + 1)* hor) / columnCount;
		
		// Ceiling division into rows of 8: 31 entries give 31/8+1 = 4 rows, and 32 entries give
		// exactly 4 through the branch below.
		int nameItemCount = plateNumbers.size() / columnCount + 1;
		if(plateNumbers.size() % columnCount == 0) {
			nameItemCount = plateNumbers.size() / columnCount;
		}
		LinearLayout.LayoutParams param =  (LinearLayout.LayoutParams)nameGrid.getLayoutParams();
		param.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// Height is rows times cell height plus the gaps between rows: 4 rows with ver 10 give
		// 4*107 + 3*10 = 458.
		param.height = itemHeight * nameItemCount + (nameItemCount - 1) * ver;
		nameGrid.setLayoutParams(param);
		
		// The letter list always holds the 24 fixed letters, so this is 3 full rows.
		int letterItemCount = 24 / columnCount;
		LinearLayout.LayoutParams letterParams =  (LinearLayout.LayoutParams)letterGrid.getLayoutParams();
		letterParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		letterParams.height = itemHeight * letterItemCount + (letterItemCount - 1) * ver;
		letterGrid.setLayoutParams(letterParams);
		
		//初始化对话框
		dlg = new BottomDialog(context, root);
		dlg.setOutsideTouchDismiss(true);
		dlg.setBackgroundAlphaEnable(true);
		
		nameAdapter = new PlateAdapter(plateNumbers,0, true);
		// Requires at least one plate entry, since the letter grid takes the first entry's
		// letters. Both adapters start with index 0 selected.
		letterAdapter = new PlateAdapter(plateNumbers.get(0).letters,1, false);
		nameGrid.setAdapter(nameAdapter);
		nameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VLog.v(TAG,"onItemClick position = "+position+", nameAdapter.selectIndex = "+nameAdapter.selectIndex);
				// A click on the cell that is already selected is ignored.
				if(nameAdapter.selectIndex == position) {
					return;
				}
				VLog.v(TAG,"onItemClick nameAdapter.isProvinceSelector(position) = "+nameAdapter.isProvinceSelector(position));
				if(nameAdapter.isProvinceSelector(position)) {
					// Setting this flag makes the letter adapter's next drawing pass auto-select
					// the first city of the chosen common car.
					isSelectProvince = true;
					nameAdapter.selectIndex = position;
					onSelectTextChange(getSelectText());
					letterAdapter.notifyDataSetInvalidated();
					nameAdapter.notifyDataSetInvalidated();
				}
			}
			
		});
		
		letterGrid.setAdapter(letterAdapter);
		letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				if(letterAdapter.selectIndex == position) {
					return;
				}
				if(letterAdapter.isCitySelector(position)) {
					// Clearing the flag keeps auto-select from overriding the letter the user has
					// just picked when the grid redraws.
					isSelectProvince = false;
					letterAdapter.selectIndex = position;
					onSelectTextChange(getSelectText());
					letterAdapter.notifyDataSetInvalidated();
				}
			}
			
		});
		
		
		root.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void show() {
		dlg.show();
	}
	
	public boolean isShowing() {
		return dlg.isShowing();
	}
	
	public void dismiss() {
		dlg.dismiss();
	}
	
	public class VPlateNumber {
		public static final String CHINA_PLATE_NUMBER = "china_plate_number";
		public String name;
		public String shortName;
		ArrayList letters = new ArrayList();
		VPlateNumber(String json){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				name = jsonObject.optString("name");
				shortName = jsonObject.optString("short");
				jsonObject.optJSONArray("letters");

				String[] letterArray = {"A","B","C","D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","U","V","W","X","Y","Z"};
				for(int i=0 ; i<letterArray.length ; i++){
					letters.add(letterArray[i]);
				}
				
			} catch (JSONException e) {
			}
		}
		
		@Override
		public String toString() {
			// The grid label comes from here through PlateAdapter.getItem.
			return shortName;
		}
	}
	
	/**
	 * 从资源文件读取车牌列表，每行一条
	 */
	private ArrayList<VPlateNumber> getPlateNumberList() {
		// Reads the asset named by CHINA_PLATE_NUMBER one line at a time, building one entry per
		// line. On an IOException, the entries parsed so far are returned, and the reader is
		// closed in every case.
		ArrayList<VPlateNumber> list = new ArrayList<>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(VPlateNumber.CHINA_PLATE_NUMBER)));
			String line;
			while((line = reader.readLine()) != null) {
				list.add(new VPlateNumber(line));
			}
		} catch (IOException e) {
			VLog.e(TAG, e);
		} finally {
			IoUtils.closeSilently(reader);
		}
		return list;
	}

	public String getSelectText() {
		// Joins the trimmed province label and letter label, for example "X" and "A" into "XA". An
		// out-of-range index adds "" rather than throwing.
		return nameAdapter.getItem(nameAdapter.selectIndex).trim()+letterAdapter.getItem(letterAdapter.selectIndex).trim();
	}
	/**
	 * Shared by both adapters: written by the name adapter when it draws its selected cell, and
	 * read by the letter adapter for selection and auto-select.
	 */
	private TrafficSupportArea.CommonCarBean selectCommonCarBean;
	/**
	 * One adapter class serves both grids. isShortNameAdapter picks the rules: the name grid's
	 * list holds VPlateNumber entries, and the letter grid's list holds letter strings.
	 */
	public class PlateAdapter extends BaseAdapter {
		public List list;
		public int selectIndex;
		HashSet holders = new HashSet();
		private boolean isShortNameAdapter = false;
		public PlateAdapter(List list, int selectIndex,boolean isBolean){
			this.list = list;
			this.selectIndex = selectIndex;
			this.isShortNameAdapter = isBolean;
		}
		
		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
		}

		@Override
		public String getItem(int position) {
			// Returns "" for a null list or a bad position; getSelectText relies on this.
			if(null == list || position < 0 || list.size() <= position) {
				return "";
			}
			return list.get(position).toString();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			LetterHolder holder = null;
			// A recycled view keeps its LetterHolder in its tag, so inflation only happens for new
			// cells.
			if(null == convertView) {
				holder = new LetterHolder();
				holder.itemView = View.inflate(context, R.layout.onroad_griditem_car_letter, null);
				holder.letterText = (TextView)holder.itemView.findViewById(R.id.letter_text);
				v = holder.itemView;
				v.setTag(holder);
				holders.add(holder);
			} else {
				v = convertView;
				holder = (LetterHolder)convertView.getTag();
			}
			
			holder.position = position;
			// A local copy lets auto-select change which cell is highlighted within this same
			// pass.
			int checkedSelectIndex = selectIndex;
			// Applies only to the letter grid, and only after a province click.
			if (!isShortNameAdapter && isSelectProvince){
				//设置自动选中
				for(int i=0;i<list.size();i++){
					// Picks the first city of the selected common car. If no letter matches by the
					// last entry, auto-selection is switched off and the selection is kept.
					if(selectCommonCarBean!=null && selectCommonCarBean.getCitys().size()>0 && selectCommonCarBean.getCitys().get(0).equals(list.get(i))){
						checkedSelectIndex = i;
						// Storing the match keeps later cells and getSelectText in step with the
						// highlighted letter. The flag stays set after a match, so every cell
						// drawn repeats this scan until a letter click clears it.
						selectIndex = checkedSelectIndex;
						onSelectTextChange(getSelectText());
						break;
					}else{
						if(i == list.size()-1){
							isSelectProvince = false;
							onSelectTextChange(getSelectText());
						}
					}
				}
			}
			
			if(position == checkedSelectIndex) {
				holder.letterText.setTextColor(context.getResources().getColor(R.color.comm_text_color_white));
				holder.letterText.setBackgroundResource(R.drawable.bg_shape_plate_number_theme);
				//添加选择为常用车时
				if(isShortNameAdapter && mTrafficSupportArea!=null){
					List<TrafficSupportArea.CommonCarBean> commonCars = mTrafficSupportArea.getCommonCar();
					for(TrafficSupportArea.CommonCarBean commonCarBean : commonCars){
						if(isShortNameAdapter){
							if(((VPlateNumber)list.get(position)).shortName.equals(commonCarBean.getPrefix())){
								selectCommonCarBean = commonCarBean;
							}
						}
					}
				}
			} else {
				// Unselected cells are white with black text if they can be selected, and gray
				// otherwise.
				if(this.isShortNameAdapter) {
					if(isProvinceSelector(position)){
						holder.letterText.setTextColor(context.getResources().getColor(R.color.black_full));
						holder.letterText.setBackgroundResource(R.drawable.bg_shape_plate_number_white);
					} else {
						holder.letterText.setTextColor(context.getResources().getColor(R.color.comm_text_color_white));
						holder.letterText.setBackgroundResource(R.drawable.bg_shape_plate_number_gray);
					}
				} else {
					if(isCitySelector(position)){
						holder.letterText.setTextColor(context.getResources().getColor(R.color.black_full));
						holder.letterText.setBackgroundResource(R.drawable.bg_shape_plate_number_white);
					} else {
						holder.letterText.setTextColor(context.getResources().getColor(R.color.comm_text_color_white));
						holder.letterText.setBackgroundResource(R.drawable.bg_shape_plate_number_gray);
					}
				}
			}
			
			holder.letterText.setText(getItem(position));
			// The listener is rebuilt on every bind with the current position and hands the click
			// to the grid's item listener, so the selection rules live in one place.
			holder.letterText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isShortNameAdapter) {
						nameGrid.performItemClick(null, position, getItemId(position));
					} else {
						letterGrid.performItemClick(null, position, getItemId(position));
					}
				}
				
			});
			return v;
		}

		/**
		 * Swaps in a new list and resets the selection to the first item before refreshing.
		 */
		public void notifyDataSetChanged(List citys) {
			notifyDataSetInvalidated();
			selectIndex = 0;
			this.list = citys;
			super.notifyDataSetChanged();
		}
		
		class LetterHolder {
			View itemView;
			TextView letterText;
			int position;
		}
		/**
		 * Checks the position against the letter adapter's list whichever adapter calls it. The
		 * result is true only if that letter is among the cities of selectCommonCarBean.
		 */
		public boolean isCitySelector(int position) {
			if(selectCommonCarBean!=null){
				for(String city:selectCommonCarBean.getCitys()){
					if(city.equals(letterAdapter.list.get(position))){
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * 判断常用车是否有省份
		 */
		public boolean isProvinceSelector(int position) {
			// The result is true only if some common car has a prefix equal to this entry's short
			// name and at least one city. The cast means it is only meaningful on the name
			// adapter.
			if(mTrafficSupportArea!=null){
				List<TrafficSupportArea.CommonCarBean> commonCars = mTrafficSupportArea.getCommonCar();
				for(TrafficSupportArea.CommonCarBean commonCarBean : commonCars){
					if(((VPlateNumber)list.get(position)).shortName.equals(commonCarBean.getPrefix()) && commonCarBean.getCitys().size()>0){
						return true;
					}
				}
			}
			return false;
		}
	}
	

	/**
	 * Reports the current text at once, so a new listener starts in sync.
	 */
	public void setOnSelectTextChangeCallBack(VCallBack callback) {
		this.callback = callback;
		if(null != callback) {
			callback.callBack(getSelectText());
		}
	}
	
	public void onSelectTextChange(String plateNmber) {
		selectText.setText(plateNmber);
		if(null != callback) {
			callback.callBack(plateNmber);
		}
	}
	
	@Override
	public void refreshUI() {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onLowMemory() {
		
	}

	/**
	 * Assigned from outside; every selectable check reads it.
	 */
	public TrafficSupportArea mTrafficSupportArea;
}
