/*
 * Fills one row per trainInfoModel with times, train code, stations, run time, a seat label, a
 * remaining-ticket count and the matching fare. getView recycles rows through a ViewHolder tag,
 * then branches on the train type. D and G trains use the three seat counts read by
 * Utils.trainSeat, and every other type uses the six read by Utils.trainSeatOne. The seat label
 * Utils returns then selects which price getter supplies the fare. The two public static ticket
 * strings are rewritten on each bind, so after a pass they hold the figures of the last row bound,
 * for every adapter instance.
 */
package com.app.fancheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.trainInfoModel;
import com.app.fancheng.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class trainInfoAdapter extends BaseAdapter {
	private List<trainInfoModel> models;
	private LayoutInflater inflater;
	private Context context;
	// Shared by all instances: on every bind, ticketNum takes getEdz_Num and ticketNumOne takes
	// getYz_Num of the row being bound, whatever its type.
	public static String ticketNum="";
	public static String ticketNumOne="";
	// Scratch fields for the run-time conversion, overwritten on every getView call and carrying
	// nothing between rows.
	private Date incomingtime;
	private String time;

	public trainInfoAdapter(Context context, List<trainInfoModel> models) {
		this.context = context;
		this.models = models;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is read directly.
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_info_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			viewHolder.arriveTime = (TextView) convertView
					.findViewById(R.id.arriveTime);
			viewHolder.train_No = (TextView) convertView
					.findViewById(R.id.train_No);
			viewHolder.from_Station_Name = (TextView) convertView
					.findViewById(R.id.from_Station_Name);
			viewHolder.to_Station_Name = (TextView) convertView
					.findViewById(R.id.to_Station_Name);
			viewHolder.run_Time = (TextView) convertView
					.findViewById(R.id.run_Time);
			viewHolder.trainFare = (TextView) convertView
					.findViewById(R.id.trainFare);
			viewHolder.SeatType = (TextView) convertView
					.findViewById(R.id.SeatType);
			viewHolder.moreTicket = (TextView) convertView
					.findViewById(R.id.moreTicket);
			viewHolder.imageShi = (ImageView) convertView
					.findViewById(R.id.imageShi);
			viewHolder.imageZhong = (ImageView) convertView
					.findViewById(R.id.imageZhong);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ticketNum = models.get(position).getEdz_Num();
		ticketNumOne = models.get(position).getYz_Num();
		viewHolder.startTime.setText(models.get(position).getStart_Time());
		viewHolder.arriveTime.setText(models.get(position).getArrive_Time());

		// The string Utils.trainType returns for the type code is placed in front of the train
		// code in one label.
		String type = Utils.trainType(models.get(position).getTrain_Type());
		viewHolder.train_No.setText(type
				+ models.get(position).getTrain_Code());
		viewHolder.from_Station_Name.setText(models.get(position)
				.getFrom_Station_Name());
		viewHolder.to_Station_Name.setText(models.get(position)
				.getTo_Station_Name());

		// imageShi shows the shi drawable when the boarding station is the train's start station
		// and guo otherwise. Both branches set it because a recycled row may still carry the other
		// image.
		if (models.get(position).getStart_Station_Name()
				.equals(models.get(position).getFrom_Station_Name())) {
			viewHolder.imageShi.setBackgroundResource(R.drawable.shi);
		} else {
			viewHolder.imageShi.setBackgroundResource(R.drawable.guo);
		}

		// Same rule at the far end: zhong only when the destination is the train's terminal.
		if (models.get(position).getEnd_Station_Name()
				.equals(models.get(position).getTo_Station_Name())) {
			viewHolder.imageZhong.setBackgroundResource(R.drawable.zhong);
		} else {
			viewHolder.imageZhong.setBackgroundResource(R.drawable.guo);
		}

		SimpleDateFormat sdf = new SimpleDateFormat();
		time = models.get(position).getRun_Time();
		try {
			// The run time is first read as hours and minutes, e.g. "02:35" parses and is
			// rewritten as "02时35分".
			sdf.applyPattern("HH:mm");
			try {
				incomingtime = sdf.parse(time);
				// Only a parsed run time is reformatted; any other text is shown as it came.
				sdf.applyPattern("HH时mm分");
				time = sdf.format(incomingtime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		viewHolder.run_Time.setText(time);

		// D and G types take the three-class branch. equals is called on the type, so the type
		// must be non-null.
		if (models.get(position).getTrain_Type().equals("D")
				|| models.get(position).getTrain_Type().equals("G")) {
			viewHolder.SeatType.setText(Utils.trainSeat(models.get(position)
					.getEdz_Num(), models.get(position).getYdz_Num(),
					models.get(position).getSwz_Num()));
			// In this branch the count comes from getEdz_Num, whichever seat label trainSeat
			// chose.
			viewHolder.moreTicket.setText(ticketNum);
			// "--" and "*" are shown as 0 in red. Any other text must parse as an integer, and
			// values under 10 are red, e.g. "7" is red and "25" is black. The colour is set in
			// every case because rows are reused.
			if (viewHolder.moreTicket.getText().toString().equals("--")
					|| viewHolder.moreTicket.getText().toString().equals("*")) {
				viewHolder.moreTicket.setText("0");
				viewHolder.moreTicket.setTextColor(Color.RED);
			} else {
				int i = Integer.parseInt(viewHolder.moreTicket.getText()
						.toString());
				if (i < 10) {
					viewHolder.moreTicket.setTextColor(Color.RED);
				} else {
					viewHolder.moreTicket.setTextColor(Color.BLACK);
				}
			}
			// The fare is picked by matching the label text. If the label matches none of the
			// three, trainFare is not updated.
			if (viewHolder.SeatType.getText().toString().equals("二等座")) {
				viewHolder.trainFare.setText(models.get(position).getEdz_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("一等座")) {
				viewHolder.trainFare.setText(models.get(position).getYdz_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("商务座")) {
				viewHolder.trainFare.setText(models.get(position).getSwz_Price());
			}
		} else {
			// Other types pass six seat counts to Utils.trainSeatOne, whose label then chooses
			// among six price getters below.
			viewHolder.SeatType.setText(Utils.trainSeatOne(models.get(position)
					.getYz_Num(), models.get(position).getRz_Num(), models
					.get(position).getWz_Num(), models.get(position)
					.getGjrw_Num(), models.get(position).getRw_Num(), models
					.get(position).getYw_Num()));
			// Here the count always comes from getYz_Num, with the same 0/red and under-10 rules
			// as above.
			viewHolder.moreTicket.setText(ticketNumOne);
			if (viewHolder.moreTicket.getText().toString().equals("--")
					|| viewHolder.moreTicket.getText().toString().equals("*")) {
				viewHolder.moreTicket.setText("0");
				viewHolder.moreTicket.setTextColor(Color.RED);
			} else {
				int i = Integer.parseInt(viewHolder.moreTicket.getText()
						.toString());
				if (i < 10) {
					viewHolder.moreTicket.setTextColor(Color.RED);
				} else {
					viewHolder.moreTicket.setTextColor(Color.BLACK);
				}
			}
			if (viewHolder.SeatType.getText().toString().equals("硬座")) {
				viewHolder.trainFare.setText(models.get(position).getYz_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("软座")) {
				viewHolder.trainFare.setText(models.get(position).getRz_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("无座")) {
				viewHolder.trainFare.setText(models.get(position).getWz_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("高级软卧")) {
				viewHolder.trainFare.setText(models.get(position).getGjrw_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("软卧")) {
				viewHolder.trainFare.setText(models.get(position).getRw_Price());
			} else if (viewHolder.SeatType.getText().toString().equals("硬卧")) {
				viewHolder.trainFare.setText(models.get(position).getYw_Price());
			}
		}
		return convertView;
	}

	// Holds a row's child views after the first findViewById lookup, kept as the row's tag.
	static class ViewHolder {
		private TextView startTime;
		private TextView arriveTime;
		private TextView train_No;
		private TextView from_Station_Name;
		private TextView to_Station_Name;
		private TextView run_Time;
		private TextView trainFare;
		private TextView SeatType;
		private TextView moreTicket;
		private ImageView imageShi;
		private ImageView imageZhong;
	}

}
