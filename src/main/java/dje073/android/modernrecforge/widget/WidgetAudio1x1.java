package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforgepro.R;

/**
 * Class used to manage 1x1 widget
 */
public class WidgetAudio1x1 extends BaseWidgetProvider 
{
	/**
	 * Constructor of class
	 */
	public WidgetAudio1x1()
	{
		// Only the layout and provider class differ from other widget sizes.
		layoutId=R.layout.widgetlayout1x1;
		providerClass=WidgetAudio1x1.class;
	}
}
