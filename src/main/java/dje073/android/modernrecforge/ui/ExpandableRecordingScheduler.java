package dje073.android.modernrecforge.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import dje073.android.modernrecforge.ScheduleDialog;
import app.recorder.AlarmDatabase;
import dje073.android.modernrecforge.utils.AlarmListAdapter;
import dje073.android.modernrecforge.utils.ScheduledAlarm;
import dje073.android.modernrecforgepro.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * An expandable list item to schedule a recording.
 */
public class ExpandableRecordingScheduler extends ExpandableView 
{
	/**
	 * List of scheduled alarms
	 */
	private final ArrayList<ScheduledAlarm> alarms;
	/**
	 * UI for the list of scheduled alarms
	 */
	private final ListView alarmList;
	/**
	 * Adapter for the list of scheduled alarms
	 */
	private final AlarmListAdapter alarmAdapter;
	
	/**
	 * Creates the expandable list item.
	 * @param context Android context
	 * @param attrs Attributes
	 */
	@SuppressLint("ClickableViewAccessibility")
	public ExpandableRecordingScheduler(final Context context,AttributeSet attrs) 
	{
		super(context,attrs);

		setTitle(R.string.scheduler);
		setIcon(R.drawable.ic_date);

		setContentLayout(context, R.layout.expandable_recording_scheduler);
		//Connect to alarm database
		AlarmDatabase db=new AlarmDatabase(context);
		db.open();
		//Retrieve array of alarms
		alarms=db.getAlarms();
		db.close();
		//Cancel old alarm and remove them from database
		for(int i=alarms.size()-1;i>=0;i--)
		{
			// Walking backwards keeps the indexes still to visit valid after a removal.
			ScheduledAlarm alarm=alarms.get(i);
			Date currentTime=new Date();
			if(alarm.time<currentTime.getTime())
			{
				alarm.cancel(context);
				// An expired alarm with id -1 is cancelled but stays in the list.
				if(alarm.id!=-1)
					alarms.remove(alarm);
			}
		}
		// Runs only when no scheduled alarm is left in the list.
		if(alarms.isEmpty())
		{
			db.open();
			db.resetDatabase();
			db.commit();
			db.close();
		}
		alarmList=findViewById(R.id.lstalarms);
		// The list sits inside a scrolling parent. Interception is blocked from down until up, so
		// the list scrolls itself.
		alarmList.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
								// Disallow ScrollView to intercept touch events.
								v.getParent().requestDisallowInterceptTouchEvent(true);
								break;

							case MotionEvent.ACTION_UP:
								// Allow ScrollView to intercept touch events.
								v.getParent().requestDisallowInterceptTouchEvent(false);
								break;
							default:
								break;
						}
						// The event is forwarded to the list and always reported as handled.
						v.onTouchEvent(event);
						return true;
					}
			
		});
		alarmAdapter=new AlarmListAdapter(context,R.layout.itemlistviewalarms,alarms);
		alarmList.setAdapter(alarmAdapter);
		//Handle buttons
		ImageButton btnAdd=findViewById(R.id.btnAdd);
		TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.ColorAccent, tv, true);
        // Tints the add button with the theme accent colour.
        btnAdd.getBackground().setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScheduleDialog scheduleDialog=ScheduleDialog.newInstance(R.string.scheduler);
				scheduleDialog.setListener(new ScheduleDialog.ScheduleListener() {
					
					@Override
					public void onSchedule(long start, long end,long repeat) {
						ScheduledAlarm alarm=new ScheduledAlarm(-1,start,end,repeat);
						alarm.schedule(context);
						// Only alarms that got an id from scheduling are shown.
						if(alarm.id!=-1)
						{
							//Add new alarm to list, sorted by time
							int index=0;
							// The index is the count of leading alarms at or before start, so ties
							// go last. For example, with times 10, 20, 20, 30 and start 20, the
							// index is 3.
							for(int i=0;i<alarms.size() && alarms.get(i).time<=start;i++,index++);
							if(index>alarms.size())
								index=alarms.size();
							
							alarms.add(index,alarm);
							alarmAdapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onCancel() {}
				});
				
				// activityRef must still hold an activity when the button is clicked.
				scheduleDialog.show(ExpandableRecordingScheduler.this.activityRef.get().getSupportFragmentManager(),
						context.getResources().getString(R.string.scheduler));
			}
		});

		// super is called so the restored state is not written straight back to preferences.
		super.setState(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_option_scheduler_expanded",false));
	}

	/**
	 * Expands/Collapses the list item.
	 * @param expanded True if list item expanded
	 */
	@Override
	protected void setState(Boolean expanded)
	{
		super.setState(expanded);

		// Persisted so the next construction reopens in the same state.
		PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putBoolean("pref_option_scheduler_expanded",expanded).apply();
	}
}
