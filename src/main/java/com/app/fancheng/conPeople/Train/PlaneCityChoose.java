/*
 * onCreate sets the title from AvailableTrainTicket.choosingDestination and reads the raw JSON
 * into hotCities and cities. It sorts cities with PinyinComparator and only then binds both lists
 * to adapters. Both click handlers end in choose, which returns the picked name with RESULT_OK and
 * closes the screen. The header's back button finishes without result data. If reading the file
 * fails, the lists keep whatever was read before the error.
 */
package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fancheng.BaseView.CityModel;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.choseCity.HotCityGridAdapter;
import com.app.fancheng.util.choseCity.PinyinComparator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市: hot cities in a grid and all cities sorted by first letter, both from the file
 * res/raw/train_cities.json; the chosen city goes back as extra "city".
 */
public class PlaneCityChoose extends Activity {

	/**
	 * Filled once by readCities; hot names stay in file order, and cities are reordered by the
	 * sort.
	 */
	private List<String> hotCities = new ArrayList<String>();
	private List<CityModel> cities = new ArrayList<CityModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_city_choose);
		navigation();
		readCities();
		// Sorting must follow readCities and come before the adapters, because the letter headers
		// compare neighbours and assume equal letters sit together.
		Collections.sort(cities, new PinyinComparator());

		GridView hotGrid = (GridView) findViewById(R.id.train_hot_grid);
		hotGrid.setAdapter(new HotCityGridAdapter(this, hotCities));
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(hotCities.get(position));
			}
		});
		ListView cityList = (ListView) findViewById(R.id.train_city_list);
		cityList.setAdapter(new CityAdapter());
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(cities.get(position).getCityName());
			}
		});
	}

	/**
	 * 顶部导航设置: AvailableTrainTicket.choosingDestination is false while the origin is being picked.
	 */
	public void navigation() {
		View title_Header = (LinearLayout) findViewById(cn.sharesdk.R.id.title);
		Button header_iv_logo = (Button) title_Header.findViewById(R.id.header_iv);
		header_iv_logo.setBackgroundResource(R.drawable.back_nn);
		TextView header_origin = (TextView) title_Header.findViewById(R.id.header_origin);
		// The title reflects the static flag as it stands when this screen is created.
		header_origin.setText(AvailableTrainTicket.choosingDestination ? "选择到达城市" : "选择出发城市");
		header_iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * {"hot": [name, ...], "all": [[name, first letter], ...]}
	 */
	private void readCities() {
		try {
			InputStream in = getResources().openRawResource(R.raw.train_cities);
			// The whole file is read into one UTF-8 string before parsing.
			JSONObject data = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
			JSONArray hot = data.getJSONArray("hot");
			for (int i = 0; i < hot.length(); i++) {
				hotCities.add(hot.getString(i));
			}
			JSONArray all = data.getJSONArray("all");
			for (int i = 0; i < all.length(); i++) {
				// Each entry of "all" is a two-element array: index 0 is the name and index 1 its
				// letter.
				cities.add(new CityModel(all.getJSONArray(i).getString(0), all.getJSONArray(i).getString(1)));
			}
		} catch (Exception e) {
			// Errors are only printed; the screen still opens with the entries added before the
			// failure.
			e.printStackTrace();
		}
	}

	private void choose(String city) {
		Intent data = new Intent();
		data.putExtra("city", city);
		// RESULT_OK, with the name in extra "city", is the only result this screen sets.
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * A row per city; the first city of each letter shows the letter above it.
	 */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Only inflation is skipped on reuse; every field, including the letter's
				// visibility, is set again, so a recycled row never keeps a stale header.
				convertView = getLayoutInflater().inflate(R.layout.train_city_item, parent, false);
			}
			CityModel city = cities.get(position);
			TextView letter = (TextView) convertView.findViewById(R.id.train_city_letter);
			letter.setText(city.getNameSort());
			// A letter shows only where it differs from the row above: for letters A, A, B the
			// headers show on rows 0 and 2.
			boolean first = position == 0 || !cities.get(position - 1).getNameSort().equals(city.getNameSort());
			letter.setVisibility(first ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.train_city_name)).setText(city.getCityName());
			return convertView;
		}
	}
}
