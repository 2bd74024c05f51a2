/*
 * A SwitchPreference whose row is rebuilt for right-to-left reading. The title and summary get the
 * app's iran typeface and right gravity. The switch is then moved ahead of the text container, so
 * it sits at the start of the horizontal row. Toggle behavior stays with SwitchPreference.
 */
package com.solberia.views;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.app.AppController;

public class RtlSwitchPreference extends SwitchPreference
{
	public RtlSwitchPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RtlSwitchPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RtlSwitchPreference(Context context)
	{
		super(context);
	}

	@Override
	protected View onCreateView(final ViewGroup parent)
	{
		final View view = super.onCreateView(parent);
		final LinearLayout layout = (LinearLayout) view;
		// Assumes the platform row holds the text container at index 1 and the switch at index 2.
		final View mTitleContainer = layout.getChildAt(1);
		final View mSwitch = layout.getChildAt(2);
		final TextView title = (TextView) ((RelativeLayout) mTitleContainer).getChildAt(0);
		title.setTypeface(AppController.getInstance().iran);
		final TextView summary = (TextView) ((RelativeLayout) mTitleContainer).getChildAt(1);
		summary.setTypeface(AppController.getInstance().iran);
		((RelativeLayout) mTitleContainer).setGravity(Gravity.RIGHT);
		// Only these two children are added back, so anything else the row held, such as the child
		// at index 0, is dropped.
		layout.removeAllViews();
		layout.addView(mSwitch);
		layout.addView(mTitleContainer);
		return view;
	}
}
