package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforgepro.R;

/**
 * Class used to manage 4x1 widget
 */
public class WidgetAudio4x1 extends BaseWidgetProvider 
{
	/**
	 * Constructor of class
	 */
	public WidgetAudio4x1()
	{
		// The 4x1 size differs from the others only by layout and class.
		layoutId=R.layout.widgetlayout4x1;
		providerClass=WidgetAudio4x1.class;
	}
}
