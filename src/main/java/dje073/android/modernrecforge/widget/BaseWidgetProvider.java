/*
 * Gives every home-screen widget the same button wiring. onUpdate builds the subclass's layout,
 * points the logo and settings buttons at activities, and points the play and stop buttons at
 * broadcasts back to the subclass's own class. It then asks AudioService to redraw the live state.
 * onReceive turns those two broadcasts into service commands and passes every other broadcast to
 * AppWidgetProvider. Subclasses must set layoutId and providerClass before onUpdate runs.
 */
package dje073.android.modernrecforge.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.modernrecforge.ActivityMain;
import android.modernrecforge.ActivitySettings;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import dje073.android.modernrecforge.RecordingServiceIntent;
import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforgepro.R;

/**
 * Base of the home-screen widgets WidgetAudio1x1..4x1, which set their layout and class.
 * The buttons are wired as AudioService's widget refresh wires them; the live state is drawn by
 * AudioService, which is asked for a refresh.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider
{
	/**
	 * Layout of the widget
	 */
	protected int layoutId;
	/**
	 * Class of the widget, target of its button broadcasts
	 */
	protected Class<? extends BaseWidgetProvider> providerClass;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// One RemoteViews is built and pushed to every id in the update, so all instances of a
		// widget class share the same wiring.
		RemoteViews views=new RemoteViews(context.getPackageName(), layoutId);
		// The logo and settings intents share request code 0, but they differ in component and
		// action, so the system keeps them as two separate PendingIntents.
		views.setOnClickPendingIntent(R.id.logo, PendingIntent.getActivity(context, 0,
				new Intent(context, ActivityMain.class).setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_OPEN"),
				PendingIntent.FLAG_IMMUTABLE));
		views.setOnClickPendingIntent(R.id.settings, PendingIntent.getActivity(context, 0,
				new Intent(context, ActivitySettings.class).setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_SETTINGS"),
				PendingIntent.FLAG_IMMUTABLE+PendingIntent.FLAG_UPDATE_CURRENT));
		// Play and stop broadcast back to providerClass, so the subclass receives them and the
		// inherited onReceive below handles them.
		views.setOnClickPendingIntent(R.id.play, PendingIntent.getBroadcast(context, 0,
				new Intent(context, providerClass).setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION"),
				PendingIntent.FLAG_IMMUTABLE));
		views.setOnClickPendingIntent(R.id.stop, PendingIntent.getBroadcast(context, 0,
				new Intent(context, providerClass).setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP"),
				PendingIntent.FLAG_IMMUTABLE));
		// This pushes only the click wiring. The state drawn on the widget comes from AudioService
		// after the request below.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		// AudioService draws the current state on all widgets
		context.startService(new Intent(context, AudioService.class).setAction("dje073.android.modernrecforge.service.ACTION_WIDGET"));
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A broadcast that is neither button action falls through to super.onReceive, which is
		// what dispatches the system's update broadcasts to onUpdate.
		if("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION".equals(intent.getAction()))
		{
			// Idle: records a new file with the settings from the preferences. Busy: pauses/resumes.
			Intent serviceIntent=RecordingServiceIntent.create(context);
			serviceIntent.setAction("dje073.android.modernrecforge.service.ACTION");
			// Started in the foreground because this action may begin a recording. Stop uses a
			// plain startService.
			ContextCompat.startForegroundService(context, serviceIntent);
		}
		else if("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP".equals(intent.getAction()))
			context.startService(new Intent(context, AudioService.class).setAction("dje073.android.modernrecforge.service.ACTION_STOP"));
		else
			super.onReceive(context, intent);
	}
}
