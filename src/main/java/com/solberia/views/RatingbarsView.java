/*
 * Shows one row per rating: a title and a bar of five RightToLeftProgressBar segments filled up to
 * the rating value. Callers pass RatingBundle items and a color constant to setRateView. It splits
 * them into parallel title and rate lists, clears any old rows, stores the color and calls
 * initView to inflate and fill the rows. Every constructor only sets vertical orientation, so rows
 * stack top to bottom.
 */
package com.solberia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.RatingBundle;

import java.util.ArrayList;

public class RatingbarsView extends LinearLayout{

    /**
     * Values for setRateView's colorId; any other value sets the segments' progress but leaves
     * their drawables as the layout defines them.
     */
    public static final int COLOR_GREEN = 0;
    public static final int COLOR_GRAY = 1;
	private ArrayList<String> mTitles;
	private ArrayList<Float> mRates;
	/**
	 * Color chosen in setRateView and read by initView for every filled segment of every row.
	 */
	private int colorId;
	/**
	 * Scratch value for the title being built; after initView it holds only the last row's title.
	 */
	String strTitles;

	public RatingbarsView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public RatingbarsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
	}

	public RatingbarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}


	public RatingbarsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOrientation(LinearLayout.VERTICAL);
	}



	
	/**
	 * Needs mTitles and mRates set to lists of equal length, as setRateView does. Rows are
	 * appended after any children still present.
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for(int i=0; i<mTitles.size(); i++){

			View rowView = inflater.inflate(R.layout.comment_user_rate_factor, this, false);

			TextView titleTextView = (TextView) rowView.findViewById(R.id.comment_user_rate_txt);
			LinearLayout ratebar = (LinearLayout) rowView.findViewById(R.id.comment_user_rate_ll);

			// Brackets are stripped, so a title such as [Service] shows as Service.
			strTitles = mTitles.get(i).replace("[","");
			strTitles = strTitles.replace("]", "");

			titleTextView.setText(strTitles);
			titleTextView.setTypeface(AppController.getInstance().iran_new);
			float x = mRates.get(i);
			int j;

			// Full segments fill from child 4 downward, so a rate of 3.4 sets children 4, 3 and 2
			// to progress 10 and leaves j at 3.
			for (j=0; j< (int) x; j++)
			{
				((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgress(10);
				if (colorId==COLOR_GREEN)
				{
					// The shade depends on the whole rate, not on the segment: above 2.5, every
					// filled segment in the row gets the dark drawable.
					if (x>2.5)
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_green_dark));
					else
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress2));
				}
				else if (colorId==COLOR_GRAY)
				{
					if (x>2.5)
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_gray_dark));
					else
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_gray_light));
				}
			}

			// The fractional part goes to the next segment, at child 4-j. For 3.4 the leftover is
			// about 0.4, so child 1 gets progress 4 on the same 0 to 10 scale the full segments
			// use.
			float prec = x - (int) x;
			
			if(prec>0){
			((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgress((int) (prec*10));
				if (colorId== COLOR_GREEN)
				{
					if (x>2.5)
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_green_dark));
					else
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress2));
				}
				else if (colorId==COLOR_GRAY)
				{
					if (x>2.5)
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_gray_dark));
					else
						((RightToLeftProgressBar) ratebar.getChildAt(4-j)).setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress_gray_light));
				}
			
			}

			addView(rowView);
		}
		
		

	}

	private void setmTitles(ArrayList<String> ts) {
		mTitles = ts;
		
	}

	private void setmRates(ArrayList<Float> rs) {
		mRates = rs;
		
	}

	/**
	 * Entry point that rebuilds every row from ratingBundles; an empty list leaves the view with
	 * no rows.
	 */
	public void setRateView(ArrayList<RatingBundle> ratingBundles, int colorId){
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Float> rates = new ArrayList<>();
		for(RatingBundle ratingBundle : ratingBundles){
			titles.add(ratingBundle.getTitle());
			rates.add(ratingBundle.getRate());
		}

		setmTitles(titles);
		setmRates(rates);

		// Old rows are removed first, otherwise initView would add the new rows beneath them.
		if(getChildCount()!=0){
			removeAllViews();
		}
		this.colorId = colorId;
		initView();
	}
}
