/*
 * A ListPreference whose row is rearranged for right-to-left text. After the platform builds the
 * row, the title and summary get the app's iran typeface and are pinned to the right edge. Only
 * onCreateView is changed; value handling stays with ListPreference.
 */
package com.solberia.views;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.app.AppController;

public class RtlListPreference extends ListPreference
{
	public RtlListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RtlListPreference(Context context)
	{
		super(context);
	}

	@Override
	protected View onCreateView(final ViewGroup parent)
	{
		final View view = super.onCreateView(parent);
		// Depends on the platform row layout: a LinearLayout whose second child is a
		// RelativeLayout holding the title at index 0 and the summary at index 1. Any other layout
		// fails these casts.
		final LinearLayout layout = (LinearLayout) view;
		final RelativeLayout relativeLayout = (RelativeLayout) layout.getChildAt(1);
		relativeLayout.setGravity(Gravity.RIGHT);

		final TextView title = (TextView) relativeLayout.getChildAt(0);
		final TextView summary = (TextView) relativeLayout.getChildAt(1);

		title.setTypeface(AppController.getInstance().iran);
		summary.setTypeface(AppController.getInstance().iran);

		{
			final RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			title.setLayoutParams(titleParams);
		}
		{
			final RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) summary.getLayoutParams();
			// The summary's right edge follows the title's, so both lines end at the same right
			// margin.
			titleParams.addRule(RelativeLayout.ALIGN_RIGHT, title.getId());
			titleParams.addRule(RelativeLayout.ALIGN_LEFT, -1);
			summary.setLayoutParams(titleParams);
		}
		return view;
	}
}
