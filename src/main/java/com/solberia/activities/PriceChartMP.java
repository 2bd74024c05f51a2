/*
 * Shows a product's price history as a line chart that can overlay series picked from a list.
 * onCreate styles the chart and requests chart data for the productId intent extra. The response
 * handler stores the model, builds one CategoryAPI per series that maps its point indexes to date
 * labels, and fills the list through MpChartAdapter. Selections come back through chartSetData,
 * which rebuilds the x labels, entries, colours and y range in setDataToChart. The adapter, which
 * implements the callback route, is only created after priceChartModel and categoryDateFilters are
 * set.
 */
package com.solberia.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solberia.R;
import com.solberia.adapters.MpChartAdapter;
import com.solberia.models.chart.ItemsSelected;
import com.solberia.models.chart.PriceChart;
import com.solberia.models.chart.Series;
import com.solberia.views.MpChartMarkerView;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriceChartMP extends AppCompatActivity implements MpChartAdapter.OnChartChangeListener {
    /**
     * Response from the price chart request. Each series' data points are lists whose element 0 is
     * a category index and element 1 a price, both read as Long.
     */
    private PriceChart priceChartModel;
    /**
     * Holds one entry per series, in the same order as priceChartModel's series, so
     * ItemsSelected.getPosition() indexes both.
     */
    ArrayList<CategoryAPI> categoryDateFilters;
    CategoryAPI categoryAPI;
    /**
     * Cached left axis; setDataToChart sets its minimum and maximum on each redraw.
     */
    private YAxis leftAxis;
    private MaterialProgressWheel materialProgressWheel;
    private String productId;
    private ListView listView;
    private LineChart mChart;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_chart_mp);
        Utilities.hitScreen("Price Chart Screen");
        materialProgressWheel = (MaterialProgressWheel) findViewById(R.id.priceChartMp_line_chart_mpw_progressBar);
        listView = (ListView) findViewById(R.id.price_chart_MP_listView);
        mChart = (LineChart) findViewById(R.id.chart1);
        ImageButton back_button = (ImageButton) findViewById(R.id.mpchart_toolbar_back_button);
        //receive product ID
        try {
            // getStringExtra gives null when the extra is absent, and the request below is then
            // sent with a null id.
            productId = getIntent().getStringExtra("productId");
        } catch (Exception e) {
        }
        // The chart is styled below after the request is made; data only reaches the chart when
        // chartSetData is called for a selection.
        getDataFromAPI();

        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataText("");

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MpChartMarkerView mv = new MpChartMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        mChart.setMarkerView(mv);

        mChart.setExtraRightOffset(35f);

        leftAxis = mChart.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        // Only the left axis is shown, so the y range computed in setDataToChart is applied to it
        // alone.
        mChart.getAxisRight().setEnabled(false);


        //to change order in x axis to bottom
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        leftAxis.setGridColor(ContextCompat.getColor(this, R.color.chart_grid));
        leftAxis.setGridLineWidth(0.4f);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.chart_grid));
        mChart.getXAxis().setTextColor(ContextCompat.getColor(this, R.color.chart_grid));


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PriceChartMP.this.onBackPressed();
            }
        });

    }

    /**
     * Redraws the chart for itemsSelected, where index 0 feeds the first set of lists and every
     * later index the second set. It merges the selected series' date labels into sorted x labels,
     * places each price at the x index of its date, colours the sets, pads the y range by 2% and
     * hands the result to the chart. isCatched is false for calls from the adapter and true only
     * for the single retry made from the catch block.
     */
    private void setDataToChart(ArrayList<ItemsSelected> itemsSelected, boolean isCatched) {
        if (itemsSelected.size() == 0) {
            mChart.clearValues();
            mChart.setNoDataTextDescription("");
            mChart.setNoDataText("");
        } else {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<String> xValsOne = new ArrayList<>();
            ArrayList<String> xValsTwo = new ArrayList<>();
            ArrayList<Long> priceArrayListOne = new ArrayList<>();
            ArrayList<Long> priceArrayListTwo = new ArrayList<>();
            ArrayList<Entry> yVals;
            ArrayList<Entry> yValsTwo = new ArrayList<>();
            // Holds the x position for the next entry. It is not reset per point, so a date
            // missing from xVals reuses the previous point's position.
            int indexYonX = 0;


            //x axis for chart
            yVals = new ArrayList<>();
            // The first pass builds xVals. The first item's dates are appended as they are, later
            // items' dates only when not already present, and the labels are then sorted.
            for (int index = 0; index < itemsSelected.size(); index++) {
                if (itemsSelected.get(index).isStatusSelected()) {
                    if (index == 0) {
                        xValsOne.addAll(categoryDateFilters.get(itemsSelected.get(index).getPosition()).getDates());
                    } else {
                        xValsTwo.addAll(categoryDateFilters.get(itemsSelected.get(index).getPosition()).getDates());
                    }

                    for (int i = 0; i < xValsOne.size(); i++) {
                        xVals.add(xValsOne.get(i));
                    }
                    xValsOne.clear();
                    for (int i = 0; i < xValsTwo.size(); i++) {
                        if (!xVals.contains(xValsTwo.get(i)))
                            xVals.add(xValsTwo.get(i));
                    }
                    // Sorting compares the labels as strings, so the axis follows time order only
                    // if the date strings sort that way.
                    Collections.sort(xVals);
                    mChart.zoomOut();

                    // A single label is padded to three so the lone point sits in the middle: [d]
                    // becomes [d, d], then [d, d, " "], then ["", d, " "].
                    if (xVals.size() == 1) {
                        xVals.add(xVals.get(0));
                        xVals.add(" ");
                        xVals.set(0, "");
                        mChart.zoom(1.2f, 0f, 0f, .2f);
                        mChart.setPinchZoom(false);

                    }

                }
            }

            // The second pass turns each selected series' points into entries and collects its
            // prices for the y range.
            for (int index = 0; index < itemsSelected.size(); index++) {
                if (itemsSelected.get(index).isStatusSelected()) {
                    int serCounter = itemsSelected.get(index).getPosition();
                    for (int dataCounter = 0; dataCounter < priceChartModel.getSeries().get(serCounter).getData().size(); dataCounter++) {
                        Long date1 = (Long) priceChartModel.getSeries().get(serCounter).getData().get(dataCounter).get(0);
                        Long price = (Long) priceChartModel.getSeries().get(serCounter).getData().get(dataCounter).get(1);
                        if (index == 0) {
                            priceArrayListOne.add(price);
                        } else {
                            priceArrayListTwo.add(price);
                        }
                        String dateFilter = "";
                        // The point's category index is looked up in its series' own index list to
                        // get the date label. If it is absent, dateFilter stays empty and the
                        // point keeps the previous x position, unless "" is itself a label (as
                        // after padding), in which case it goes to x index 0.
                        if (categoryDateFilters.get(serCounter).getIndexDate().contains(Integer.valueOf(date1.toString()))) {
                            int indexFilterY = categoryDateFilters.get(serCounter).getIndexDate().indexOf(Integer.valueOf(date1.toString()));
                            dateFilter = categoryDateFilters.get(serCounter).getDates().get(indexFilterY);
                        }

                        if (xVals.contains(dateFilter)) {
                            indexYonX = xVals.indexOf(dateFilter);
                        }
                        if (index == 0) {
                            // The date label is stored as the entry's data object, next to the
                            // price and the x index.
                            yVals.add(new Entry(price, indexYonX, dateFilter));
                        } else {
                            yValsTwo.add(new Entry(price, indexYonX, dateFilter));
                        }

                    }
                }
                // create a dataset and give it a type
                LineDataSet set1;
                // A data set is made for every element of itemsSelected, selected or not. Index 0
                // uses yVals and every other index shares yValsTwo.
                if (index == 0) {
                    set1 = new LineDataSet(yVals, itemsSelected.get(index).getTitle());
                } else {
                    set1 = new LineDataSet(yValsTwo, itemsSelected.get(index).getTitle());
                }
                set1.setFillAlpha(110);
                set1.setFillColor(Color.RED);
                set1.enableDashedHighlightLine(10f, 5f, 0f);
                // Colours depend on index and isCatched so each series keeps its colour after the
                // swap retry. Normally index 0 is blue and index 1 green; after the swap, the
                // series now at 0 (formerly 1) is still green and the one at 1 is still blue.
                if (index == 0) {
                    if (isCatched) {
                        set1.setColor(ContextCompat.getColor(this, R.color.chart_green));
                        set1.setCircleColor(ContextCompat.getColor(this, R.color.chart_green));
                        // Below API 18 a flat fill colour is used; from API 18 the gradient
                        // drawable fills the area under the line.
                        if (Build.VERSION.SDK_INT < 18) {
                            set1.setFillColor(ContextCompat.getColor(this, R.color.chart_bg_green));
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_green_gradian);
                            set1.setFillDrawable(drawable);
                        }

                    } else {
                        set1.setColor(ContextCompat.getColor(this, R.color.chart_blue));
                        set1.setCircleColor(ContextCompat.getColor(this, R.color.chart_blue));
                        if (Build.VERSION.SDK_INT < 18) {
                            set1.setFillColor(ContextCompat.getColor(this, R.color.chart_bg_blue));
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue_gradian);
                            set1.setFillDrawable(drawable);
                        }
                    }
                } else {
                    if (isCatched) {
                        set1.setColor(ContextCompat.getColor(this, R.color.chart_blue));
                        set1.setCircleColor(ContextCompat.getColor(this, R.color.chart_blue));
                        if (Build.VERSION.SDK_INT < 18) {
                            set1.setFillColor(ContextCompat.getColor(this, R.color.chart_bg_blue));
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue_gradian);
                            set1.setFillDrawable(drawable);
                        }

                    } else {
                        set1.setColor(ContextCompat.getColor(this, R.color.chart_green));
                        set1.setCircleColor(ContextCompat.getColor(this, R.color.chart_green));
                        if (Build.VERSION.SDK_INT < 18) {
                            set1.setFillColor(ContextCompat.getColor(this, R.color.chart_bg_green));
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_green_gradian);
                            set1.setFillDrawable(drawable);
                        }

                    }
                }

                set1.setLineWidth(1f);
                set1.setCircleRadius(4f);
                set1.setDrawCircleHole(true);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);

                dataSets.add(set1); // add the datasets
            }


            // Min and max over the collected prices feed the left-axis range. Reading element 0
            // requires each scanned list to hold at least one price.
            Long min = 0L, max = 0L;
            if (itemsSelected.size() != 0) {


                if (itemsSelected.size() == 1) {
                    xVals.addAll(xValsOne);

                    Long[] priseArrY = new Long[priceArrayListOne.size()];
                    priseArrY = priceArrayListOne.toArray(priseArrY);
                    min = priseArrY[0];
                    max = priseArrY[0];
                    for (Long i : priseArrY) {
                        if (max < i) {
                            max = i;
                        }
                        if (min > i) {
                            min = i;
                        }
                    }
                } else {
                    //1
                    Long[] priseArrY = new Long[priceArrayListOne.size()];
                    priseArrY = priceArrayListOne.toArray(priseArrY);
                    Long minOne = priseArrY[0];
                    Long maxOne = priseArrY[0];
                    for (Long i : priseArrY) {
                        if (maxOne < i) {
                            maxOne = i;
                        }
                        if (minOne > i) {
                            minOne = i;
                        }
                    }
                    //2
                    priseArrY = new Long[priceArrayListTwo.size()];
                    priseArrY = priceArrayListTwo.toArray(priseArrY);
                    Long minTwo = priseArrY[0];
                    Long maxTwo = priseArrY[0];
                    for (Long i : priseArrY) {
                        if (maxTwo < i) {
                            maxTwo = i;
                        }
                        if (minTwo > i) {
                            minTwo = i;
                        }
                    }

                    // With two or more items the range spans both lists. For example, 100–250 and
                    // 180–300 give min 100 and max 300.
                    min = minOne < minTwo ? minOne : minTwo;
                    max = (maxOne > maxTwo ? maxOne : maxTwo);
                }


//y coordinator value
                leftAxis.setAxisMaxValue(max + (int) (max * 0.02));
                leftAxis.setAxisMinValue(min - (int) (min * 0.02));
                // Lets the axis begin at the padded minimum rather than at zero.
                leftAxis.setStartAtZero(false);

                // When two items left the padded three-label form ["", d, " "], two more labels
                // are appended, giving ["", d, " ", "", " "].
                if (xVals.size() == 3 ) {
                    if(xVals.get(0).equalsIgnoreCase("") && itemsSelected.size()==2) {
                        xVals.add("");
                        xVals.add(" ");
                        xVals.set(2,xVals.get(2));
                    }
                }
                //------set to chart
                try {
                    // Building the line data and setting it sit inside the try, so a failure here
                    // falls through to the swapped retry.
                    LineData data = new LineData(xVals, dataSets);
                    mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
                    mChart.invalidate();
                    Legend l = mChart.getLegend();
                    l.setForm(Legend.LegendForm.LINE);
                    // The legend form is set, but the legend is then disabled, so no legend is
                    // drawn.
                    mChart.getLegend().setEnabled(false);
                    mChart.setData(data);
                    List<ILineDataSet> sets = mChart.getData().getDataSets();

                    // Each set's draw-values flag is inverted. With the library default of drawing
                    // values, this hides the price labels on the points.
                    for (ILineDataSet iSet : sets) {

                        LineDataSet set = (LineDataSet) iSet;
                        set.setDrawValues(!set.isDrawValuesEnabled());
                    }
                    mChart.invalidate();
                }catch (Exception e){
                    // retry with the two selected series swapped
                    if (isCatched || itemsSelected.size() < 2) {
                        return;
                    }
                    ItemsSelected selectOne =  itemsSelected.get(0);
                    itemsSelected.set(0,itemsSelected.get(1));
                    itemsSelected.set(1,selectOne);
                    setDataToChart(itemsSelected,true);
                }
            }
        }
    }

    /**
     * Requests the chart for productId. On success the model is stored and converted before the
     * progress wheel is hidden. On error only the wheel is hidden, and the list gets no adapter.
     */
    private void getDataFromAPI() {
        WebApi.makeGetPriceChart(productId, new GApiRequest.GWebListener<PriceChart>() {
            @Override
            public void onResponce(PriceChart response) {
                priceChartModel = response;
                chaneToStandardModelNew();
                materialProgressWheel.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onError(String message) {
                materialProgressWheel.setVisibility(View.INVISIBLE);

            }
        }).send();
    }

    //this method will call from selecting series from adapter
    @Override
    public void chartSetData(ArrayList<ItemsSelected> itemsSelected) {
        // Calls from the adapter are first attempts, so isCatched is false and a failure may still
        // retry once with the first two items swapped.
        setDataToChart(itemsSelected, false);
    }

    /**
     * Converts the response into lookup tables. categoryAPI pairs every category index with its
     * label, and each series gets a CategoryAPI listing the index and label of each of its points,
     * in point order. It then lists the series names through MpChartAdapter.
     */
    private void chaneToStandardModelNew() {
        ArrayList<String> datesModelNew = new ArrayList<>();
        ArrayList<Integer> dateIndexModelNew = new ArrayList<>();
        datesModelNew.addAll(priceChartModel.getCategories());

        for (int i = 0; i < priceChartModel.getCategories().size(); i++) {
            dateIndexModelNew.add(i);
        }
        categoryAPI = new CategoryAPI(dateIndexModelNew, datesModelNew);
        ArrayList<String> categoryDatesModelNewFilter = new ArrayList<>();
        ArrayList<Integer> categorydateIndexModelNewFilter = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        categoryDateFilters = new ArrayList<>();
        for (int serCounter = 0; serCounter < priceChartModel.getSeries().size(); serCounter++) {

            for (int dataCounter = 0; dataCounter < priceChartModel.getSeries().get(serCounter).getData().size(); dataCounter++) {
                Long date1 = (Long) priceChartModel.getSeries().get(serCounter).getData().get(dataCounter).get(0);
                Long price = (Long) priceChartModel.getSeries().get(serCounter).getData().get(dataCounter).get(1);
                // The point's category index selects its label, so an index outside the categories
                // list throws here.
                String date = priceChartModel.getCategories().get(date1.intValue());
                categoryDatesModelNewFilter.add(date);
                categorydateIndexModelNewFilter.add(date1.intValue());
            }

            // The constructor copies the lists' contents, so clearing them afterwards for the next
            // series leaves the stored CategoryAPI intact.
            categoryDateFilters.add(new CategoryAPI(categorydateIndexModelNewFilter, categoryDatesModelNewFilter));
            categoryDatesModelNewFilter.clear();
            categorydateIndexModelNewFilter.clear();
            titles.add(priceChartModel.getSeries().get(serCounter).getName());
        }
        //set title to list
        MpChartAdapter mpChartAdapter = new MpChartAdapter(titles, this, this);
        // This activity is passed twice to the adapter; as the
        // MpChartAdapter.OnChartChangeListener it implements, its chartSetData redraws the chart.
        listView.setAdapter(mpChartAdapter);

    }

    /**
     * Holds two parallel lists, dates and indexDate, where position k of each describes the same
     * point. A category index is found in indexDate, and its label is read at the same position in
     * dates.
     */
    class CategoryAPI {
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<Integer> indexDate = new ArrayList<>();

        public CategoryAPI() {
        }

        /**
         * Copies the given lists' contents. The getters return the internal lists directly, so
         * changes made through them reach this object.
         */
        public CategoryAPI(ArrayList<Integer> indexDate, ArrayList<String> dates) {
            this.indexDate.addAll(indexDate);
            this.dates.addAll(dates);
        }

        public ArrayList<String> getDates() {
            return dates;
        }

        public ArrayList<Integer> getIndexDate() {
            return indexDate;
        }
    }


}
