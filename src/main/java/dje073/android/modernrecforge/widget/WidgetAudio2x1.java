package dje073.android.modernrecforge.widget;

import dje073.android.modernrecforgepro.R;

/**
 * Class used to manage 2x1 widget
 */
public class WidgetAudio2x1 extends BaseWidgetProvider 
{
	/**
	 * Constructor of class
	 */
	public WidgetAudio2x1()
	{
		// The 2x1 size differs from the others only by layout and class.
		layoutId=R.layout.widgetlayout2x1;
		providerClass=WidgetAudio2x1.class;
	}
}
