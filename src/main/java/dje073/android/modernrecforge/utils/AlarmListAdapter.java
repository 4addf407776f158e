/*
 * Binds each scheduled alarm to one row of the given layout. The row shows its start as a
 * formatted date and time, and its length as a formatted duration, with the repeat interval
 * appended after a symbol when one is set.
 */
package dje073.android.modernrecforge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforgepro.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the scheduled recordings: start date and time, then length (and repeat interval, if any).
 */
public class AlarmListAdapter extends ArrayAdapter<ScheduledAlarm>
{
	private final int resource;

	public AlarmListAdapter(Context context, int resource, ArrayList<ScheduledAlarm> alarms)
	{
		super(context, resource, alarms);
		this.resource=resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the recycled row when the list offers one. A new row is inflated unattached,
		// because the list view adds it itself.
		View view=(convertView!=null) ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// For example, an alarm with length 1800000 and repeat 0 shows only the formatted length.
		// With repeat 86400000, the formatted repeat interval follows the symbol.
		ScheduledAlarm alarm=getItem(position);
		((TextView) view.findViewById(R.id.alarm_start)).setText(RecorderUtils.formatDateTime(new Date(alarm.time)));
		((TextView) view.findViewById(R.id.alarm_length)).setText(RecorderUtils.formatDuration(alarm.length)
				+((alarm.repeat>0) ? " \u27f3 "+RecorderUtils.formatDuration(alarm.repeat) : ""));
		return view;
	}
}
