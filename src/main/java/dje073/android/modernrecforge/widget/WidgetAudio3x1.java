package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforgepro.R;

/**
 * Class used to manage 3x1 widget
 */
public class WidgetAudio3x1 extends BaseWidgetProvider 
{
	/**
	 * Constructor of class
	 */
	public WidgetAudio3x1()
	{
		// The 3x1 size differs from the others only by layout and class.
		layoutId=R.layout.widgetlayout3x1;
		providerClass=WidgetAudio3x1.class;
	}
}
