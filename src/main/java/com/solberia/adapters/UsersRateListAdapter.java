/*
 * Fills a list with the rating factors of the first category in one user-rating object, one row
 * per factor with a title, a rater count and a bar. getCount returns 0 when the category list is
 * missing or empty. getItem, getItemId and getView read the same first-category list without that
 * guard, so they rely on being called only for positions below getCount.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.DTOCategoryRateInfo;
import com.solberia.models.DTORateFactorInfo;
import com.solberia.models.DTOUserRateInfo;
import com.solberia.views.RightToLeftProgressBar;

public class UsersRateListAdapter extends BaseAdapter {

    private DTOUserRateInfo usersRatesInfo;

    public UsersRateListAdapter(DTOUserRateInfo usersRatesInfo) {

        this.usersRatesInfo = usersRatesInfo;
    }


    @Override
    public int getCount() {
        // A null anywhere along this chain, or an empty category list, gives 0 rows instead of an
        // exception.
        try {
            return ((DTOCategoryRateInfo) usersRatesInfo.getCategories().get(0)).getRateFctorInfos().size();
        } catch (NullPointerException ex) {
            return 0;
        } catch (IndexOutOfBoundsException ex) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        return ((DTOCategoryRateInfo) usersRatesInfo.getCategories().get(0)).getRateFctorInfos().get(position);

    }

    @Override
    public long getItemId(int position) {
        // The factor's own id is used, not the position.
        return ((DTORateFactorInfo) ((DTOCategoryRateInfo) usersRatesInfo.getCategories().get(0))
                .getRateFctorInfos().get(position)).getId();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DTORateFactorInfo rateInfo = (DTORateFactorInfo) ((DTOCategoryRateInfo) usersRatesInfo.getCategories().get(0))
                .getRateFctorInfos().get(position);
        Context context = parent.getContext();

        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.row_lv_rate, parent, false);
        TextView ratingTitle = (TextView) view.findViewById(R.id.rowLvRate_TV_ratingTitle);
        TextView rate = (TextView) view.findViewById(R.id.rowLvRate_TV_rate);
        RightToLeftProgressBar pb = (RightToLeftProgressBar) view.findViewById(R.id.rowLvRate_progressBar);
        TextView ratingCounter = (TextView) view.findViewById(R.id.rowLvRate_TV_ratingCounter);

        ratingTitle.setText(rateInfo.getTitle());
        ratingCounter.setText((rateInfo.getRateCounter())+" "+
                context.getResources().getString(R.string.nafar));
        // Divides the average by 20, e.g. 90 gives 4.5: the bar gets 4, because the int cast drops
        // the fraction, and the label shows 4.5.
        float x = (float) (rateInfo.getRateAverage() / 20.0);
        pb.setProgress((int) x);
        // %.1f uses the default locale, so the decimal separator follows the device settings.
        rate.setText(String.format("%.1f", x));

        return view;
    }
}
