/*
 * Keeps three indices in step with three ArrayAdapters. showProvince refills the city list and
 * calls showCity, which refills the area list and resets the area to 0, so each index points into
 * the list currently shown. The constructor selects province 0 before the window is first shown.
 * List taps reach onItemClick, which tells the lists apart by identity; button taps reach onClick,
 * which dismisses the window for both OK and cancel.
 */
package com.app.fancheng.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.fancheng.fanchengnetwork.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up of three lists, province, city and area, read from res/raw/goods_regions.json (provinces
 * with "name" and "city", cities with "name" and "area"). Picking a province or city shows its
 * first city and area; OK hands the three picked names to the listener.
 */
public class ProvincePopWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	public interface OnItemClickListener {
		void onClickOKPop(String province, String city, String area);
	}

	private PopupWindow popupWindow;
	private JSONArray regions;
	private ListView provinceList, cityList, areaList;
	private ArrayAdapter<String> provinceAdapter, cityAdapter, areaAdapter;
	private int provinceIndex, cityIndex, areaIndex;
	private OnItemClickListener listener;

	public ProvincePopWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.goods_province_pop, null);
		// The file is read once per window; an unreadable file or bad JSON gives an empty array.
		regions = readRegions(context);
		provinceList = (ListView) view.findViewById(R.id.provinceList);
		cityList = (ListView) view.findViewById(R.id.cityList);
		areaList = (ListView) view.findViewById(R.id.areaList);
		provinceAdapter = adapter(context, provinceList);
		cityAdapter = adapter(context, cityList);
		areaAdapter = adapter(context, areaList);
		provinceAdapter.addAll(names(regions));
		showProvince(0);
		view.findViewById(R.id.provinceOk).setOnClickListener(this);
		view.findViewById(R.id.provinceCancel).setOnClickListener(this);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private ArrayAdapter<String> adapter(Context context, ListView list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return adapter;
	}

	private static JSONArray readRegions(Context context) {
		try (InputStream in = context.getResources().openRawResource(R.raw.goods_regions)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The whole resource is copied in 4096-byte chunks first, because JSONArray needs the
			// complete text before it can parse.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			return new JSONArray();
		}
	}

	/** The "name" of each entry of the array; for an area list, the strings themselves. */
	private static List<String> names(JSONArray array) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			// String entries are used as they are; any other entry is treated as an object, and a
			// missing "name" gives "".
			names.add(item instanceof String ? (String) item : ((JSONObject) item).optString("name"));
		}
		return names;
	}

	private JSONArray cities() {
		// The cities always come from provinceIndex, so showProvince sets that index before it
		// calls showCity.
		return regions.optJSONObject(provinceIndex).optJSONArray("city");
	}

	private void showProvince(int index) {
		provinceIndex = index;
		provinceList.setItemChecked(index, true);
		cityAdapter.clear();
		cityAdapter.addAll(names(cities()));
		// Picking a province resets the city to its first, and that in turn resets the area.
		showCity(0);
	}

	private void showCity(int index) {
		cityIndex = index;
		cityList.setItemChecked(index, true);
		areaAdapter.clear();
		// The area names come from the "area" array of the city at index, within the current
		// province.
		areaAdapter.addAll(names(cities().optJSONObject(index).optJSONArray("area")));
		areaIndex = 0;
		areaList.setItemChecked(0, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any tap that is not on the province or city list can only be on the area list, so it
		// just records the area.
		if (parent == provinceList) {
			showProvince(position);
		} else if (parent == cityList) {
			showCity(position);
		} else {
			areaIndex = position;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.provinceOk && listener != null) {
			// Sends the adapter strings at the three indices; for example, province 2, city 0 and
			// area 3 send the names shown on those rows.
			listener.onClickOKPop(provinceAdapter.getItem(provinceIndex), cityAdapter.getItem(cityIndex), areaAdapter.getItem(areaIndex));
		}
		// The window is dismissed for both buttons; with no listener set, OK only closes it.
		popupWindow.dismiss();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View parent) {
		// The window is placed at the bottom of parent's window. Focusable and outside-touchable
		// are set after showing, and update() applies them to the window already on screen.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
}
