/*
 * Builds a vertical list item in code: a clickable header row (icon, then title) above a content
 * frame that starts hidden. Each header click flips the expanded flag through setState, which
 * shows or hides the frame. Callers fill the header with setTitle and setIcon, and the frame with
 * setContentLayout. The constructor keeps weak references to its context and, when that context is
 * a FragmentActivity, to the activity.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * A list item with a header (icon and title) and a content below it. A click on the header
 * expands or collapses the content.
 */
public class ExpandableView extends LinearLayout
{
	/**
	 * Activity the view lives in (null if the context is not an activity)
	 */
	protected final WeakReference<FragmentActivity> activityRef;
	/**
	 * Context the view was built with
	 */
	protected final WeakReference<Context> contextRef;
	private final ImageView icon;
	private final TextView title;
	private final FrameLayout content;
	/**
	 * Starts false to match the content's initial GONE visibility. setState keeps the two in step.
	 */
	private boolean expanded=false;

	public ExpandableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		contextRef=new WeakReference<>(context);
		// Holds null when the context is not a FragmentActivity, so get() on this reference can
		// return null even while the view is alive.
		activityRef=new WeakReference<>((context instanceof FragmentActivity) ? (FragmentActivity) context : null);
		LinearLayout header=new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		icon=new ImageView(context);
		header.addView(icon);
		title=new TextView(context);
		header.addView(title);
		// The header's click listener flips the current state, so clicks alternate between
		// expanding and collapsing.
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(!expanded);
			}
		});
		addView(header);
		content=new FrameLayout(context);
		// GONE rather than INVISIBLE, so the collapsed content takes no space and the item shrinks
		// to its header.
		content.setVisibility(GONE);
		addView(content);
	}

	public void setTitle(int resId)
	{
		title.setText(resId);
	}

	public void setIcon(int resId)
	{
		icon.setImageResource(resId);
	}

	/**
	 * Inflates the layout as the content
	 */
	public void setContentLayout(Context context, int layoutId)
	{
		// Inflates with attachToRoot true, so the layout's root becomes a child of the content
		// frame. A second call adds a second layout beside the first.
		LayoutInflater.from(context).inflate(layoutId, content, true);
	}

	/**
	 * Expands/Collapses the content.
	 * @param expanded True to show the content
	 */
	protected void setState(Boolean expanded)
	{
		this.expanded=expanded;
		content.setVisibility(expanded ? VISIBLE : GONE);
	}
}
