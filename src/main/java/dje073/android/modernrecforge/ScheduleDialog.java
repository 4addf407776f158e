/*
 * Shows date, start and end pickers and a repeat spinner in an alert dialog, then turns an OK
 * press into start and end times in epoch milliseconds plus a repeat interval for the listener.
 * The title resource travels in the fragment arguments set by newInstance. Any other button calls
 * onCancel.
 */
package dje073.android.modernrecforge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.recorder.RecorderUtils;
import dje073.android.modernrecforgepro.R;

import java.util.Calendar;

/**
 * Dialog to schedule a recording: start date and time, end time and repeat interval.
 */
public class ScheduleDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Receives the scheduled recording (times in ms since the epoch, repeat interval in ms, 0 for none)
	 */
	public interface ScheduleListener
	{
		void onSchedule(long start, long end, long repeat);
		void onCancel();
	}

	/**
	 * Default target, so onClick needs no null check when setListener was never called.
	 */
	private static final ScheduleListener NO_OP_LISTENER=new ScheduleListener() {
		public void onSchedule(long start, long end, long repeat) {}
		public void onCancel() {}
	};

	/**
	 * Not saved with the fragment, so a recreated dialog falls back to the no-op listener.
	 */
	private ScheduleListener listener=NO_OP_LISTENER;
	private DatePicker datePicker;
	private TimePicker startPicker;
	private TimePicker endPicker;
	private Spinner repeatSpinner;

	public static ScheduleDialog newInstance(int title)
	{
		ScheduleDialog dialog=new ScheduleDialog();
		Bundle args=new Bundle();
		args.putInt("param_title", title);
		dialog.setArguments(args);
		return dialog;
	}

	public void setListener(ScheduleListener listener)
	{
		this.listener=listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view=requireActivity().getLayoutInflater().inflate(R.layout.dialog_schedule, null);
		datePicker=view.findViewById(R.id.schedule_date);
		startPicker=view.findViewById(R.id.schedule_start);
		endPicker=view.findViewById(R.id.schedule_end);
		repeatSpinner=view.findViewById(R.id.schedule_repeat);
		// Spinner position i is looked up in timerMillis in onClick, so timerNames and timerMillis
		// must match in length and order.
		ArrayAdapter<String> adapter=new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, RecorderUtils.timerNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		repeatSpinner.setAdapter(adapter);
		AlertDialog.Builder builder=new AlertDialog.Builder(requireActivity());
		builder.setIcon(R.drawable.ic_date);
		builder.setTitle(requireArguments().getInt("param_title"));
		builder.setView(view);
		// Both buttons report to this fragment's onClick, which splits them by which.
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(which!=DialogInterface.BUTTON_POSITIVE)
		{
			listener.onCancel();
			return;
		}
		Calendar calendar=Calendar.getInstance();
		// DatePicker months are zero-based like Calendar's, so they pass straight through; seconds
		// are zeroed.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				startPicker.getCurrentHour(), startPicker.getCurrentMinute(), 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long start=calendar.getTimeInMillis();
		// Keeps the start's date; only the hour and minute change.
		calendar.set(Calendar.HOUR_OF_DAY, endPicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, endPicker.getCurrentMinute());
		// An end at or before the start is on the next day
		if(calendar.getTimeInMillis()<=start)
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		// Example: a start at 22:30 and an end at 01:15 put the end before the start, so a day is
		// added and the end falls 2 h 45 min later; an end equal to the start moves to the same
		// time next day.
		listener.onSchedule(start, calendar.getTimeInMillis(), RecorderUtils.timerMillis[repeatSpinner.getSelectedItemPosition()]);
	}
}
