/*
 * Shows the price-chart layout, with no logic beyond what BaseActivity supplies.
 */
package com.solberia.activities;

import android.os.Bundle;

import com.solberia.R;

public class PriceChartActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_price_chart);
    }
}
