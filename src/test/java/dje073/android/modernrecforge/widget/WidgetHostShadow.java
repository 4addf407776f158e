package dje073.android.modernrecforge.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/// The home screen's widget service for the tests: as Android does, an update for a provider (ComponentName) goes to
/// every widget of that provider. Robolectric's AppWidgetManager takes updates by widget id only.
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {
	/// The views of the latest update for a provider.
	static RemoteViews last;

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		last = views;
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
