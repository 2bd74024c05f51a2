/*
 * Builds and drives a side drawer menu whose order the constructor fixes. Home, product categories
 * and shopping bag sit at positions 0 to 2, followed by the passed menu items. Settings comes next
 * on API level 11 or higher, and FAQ and contact us are always the last two rows. getView and the
 * click handler choose icon, divider and destination by position, counting the trailing rows back
 * from the end of dataSet. dataSet is static, so creating a new adapter replaces the list that
 * every instance reads.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.activities.ContactUsActivity;
import com.solberia.activities.FAQActivity;
import com.solberia.activities.MainActivity;
import com.solberia.activities.SettingActivity;
import com.solberia.activities.WebViewActivity;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTONavigationMenu;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.product_categories.view.ProductCategoriesActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.utilities.Util;
import com.solberia.xei.Utilities;

import java.util.ArrayList;

public class SideMenuAdapter extends BaseAdapter{


    private Activity context;
    /**
     * Shared by all instances. Each constructor call replaces it with a fresh list.
     */
    public static  ArrayList<DTONavigationMenu> dataSet ;
    FragmentManager mFragmentManager;



    public SideMenuAdapter(Activity context, ArrayList<DTONavigationMenu> menuItems, FragmentManager fragmentManager) {
        this.context=context;
        dataSet = new ArrayList<>();
        this.mFragmentManager = fragmentManager;


        DTONavigationMenu home = new DTONavigationMenu();
        home.setTitle(context.getString(R.string.home));
        // getView and the click handler test for these fixed positions 0, 1 and 2, so inserting a
        // row before menuItems shifts every hard-coded index.
        dataSet.add(0, home);

        DTONavigationMenu products = new DTONavigationMenu();
        products.setTitle(context.getString(R.string.products_category_list));
        dataSet.add(1, products);

        DTONavigationMenu care = new DTONavigationMenu();
        care.setTitle(context.getString(R.string.shopping_bag));
        dataSet.add(2, care);

        isLogin();

        dataSet.addAll(menuItems);

        // Settings is added only on API level 11 or higher. getView and the click handler repeat
        // the same check to know whether size-3 is the settings row. For example, 4 menu items
        // give a size of 10, with settings at 7, FAQ at 8 and contact us at 9.
        if(Util.getApiLevel()>=11){
            DTONavigationMenu setting = new DTONavigationMenu();
            setting.setTitle(context.getString(R.string.settings));
            dataSet.add(dataSet.size(), setting);
        }


        DTONavigationMenu faq = new DTONavigationMenu();
        faq.setTitle(context.getString(R.string.faq_title));
        // FAQ and contact us are always the last two rows, at size-2 and size-1.
        dataSet.add(dataSet.size(), faq);


        DTONavigationMenu contactUs = new DTONavigationMenu();
        contactUs.setTitle(context.getString(R.string.contact_us));
        dataSet.add(dataSet.size(), contactUs);

    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        rowView = inflater.inflate(R.layout.row_sidemenu_static, parent, (false));
        TextView titleTextView = (TextView) rowView.findViewById(R.id.menu_title);
        titleTextView.setText(dataSet.get(position).getTitle());

        // Shows the cart item count. It is made visible only on the shopping bag row.
        TextView countTextView = (TextView) rowView.findViewById(R.id.menu_TV_digibinOrCardCount);

        // One match-parent params object per row. Every branch below gives it a 42 dp right margin
        // before applying it to the title.
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        NetworkImageView img = (NetworkImageView) rowView.findViewById(R.id.menu_icon);
        ImageView img2 = (ImageView) rowView.findViewById(R.id.menu_icon2);


        View line = rowView.findViewById(R.id.up_line);

        String cartString;

        // The cart count falls back to 0 when there is no open cart.
        if (OpenCart.getOpenCart() != null) {

            int count = OpenCart.getOpenCart().getCartItemCount();
            cartString = "" + count;

        } else {
            cartString = "" + 0;
        }

        String digiBinCreditString;

        if (User.getLoginResult() != null) {
            if (User.getLoginResult().getRemainingDigibonCredit() != 0) {
                digiBinCreditString = User.getLoginResult().getRemainingDigibonCredit() + "";
            }
        }

         if (Util.getApiLevel()>=11) {
            // The divider shows on position 2 whether or not the user is logged in. It shows on
            // position 3 only when logged out, on the settings row at size-3, and on position 7
            // only when logged in. With size 10, a logged-in user sees dividers at 2 and 7.
            if (position == 2 && !isLogin() || position == 3 && !isLogin() || position == 2 && isLogin() ||
                    position == dataSet.size()-3 || position ==7 && isLogin()) {

                line.setVisibility(View.VISIBLE);

            }
        } else  {
            // Without a settings row, the end-relative divider moves to the FAQ row at size-2 and
            // the logged-in index becomes 6.
            if (position == 2 && !isLogin() || position == 3 && !isLogin() || position == 2 && isLogin() ||
                    position == dataSet.size()-2 || position ==6 && isLogin()) {

                line.setVisibility(View.VISIBLE);

            }

        }


        // Every branch shows a local drawable in img2 and hides the NetworkImageView img.
        if (position == 0) {
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            img2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_home_grey600_24dp));
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context ,42),0);
            titleTextView.setLayoutParams(tvLayoutParams);

        } else if (position == 1) {
            img2.setImageResource(R.drawable.ic_list_grey600_24dp);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);

        } else if (position == 2) {
            img2.setImageResource(R.drawable.ic_shopping_cart_grey600_24dp);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);

            countTextView.setVisibility(View.VISIBLE);

            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);

            countTextView.setText(cartString);

        }else if (Util.getApiLevel()>=11 && position == dataSet.size()-3) {
            img2.setImageResource(R.drawable.ic_settings_24dp);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);
        }else if (position == dataSet.size()-2) {
            img2.setImageResource(R.drawable.ic_help_outline_24dp);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);
        }else if (position == dataSet.size()-1) {
            img2.setImageResource(R.drawable.dk);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);


        }else {
            // Any remaining position is one of the passed menu items.
            img2.setImageResource(R.drawable.ic_star_1);
            img2.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tvLayoutParams.setMargins(0, 0, Utilities.convertDpToPx(context , 42),0);
            titleTextView.setLayoutParams(tvLayoutParams);
        }

        // The listener captures position. On each click it first calls handleDrawer(true) on the
        // context cast to BaseActivity, so a host of another type throws ClassCastException.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).handleDrawer(true);
                Intent i;

                if (position == 0) {
                    // When MainActivity is already the host, the drawer is closed from the right
                    // edge instead of starting a screen.
                    if (context instanceof MainActivity){
                        ((BaseActivity)context).drawerLayout.closeDrawer(Gravity.RIGHT);

                    }else {
                        // Otherwise MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP and an
                        // EXIT extra set to true. If MainActivity is already in the task, the flag
                        // finishes the activities above it.
                        i = new Intent(context, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("EXIT", true);
                        context.startActivity(i);
                    }


                } else if (position == 1) {
                    context.startActivity(ProductCategoriesActivity.getIntent(context, 0));
                } else if (position == 2) {
                    i = new Intent(context, BasketActivity.class);
                    context.startActivity(i);
                }else if (position == 1) {
                    context.startActivity(ProductCategoriesActivity.getIntent(context, 0));
                } else if (position == dataSet.size()-2) {
                    Intent intent = new Intent(context, FAQActivity.class);
                    context.startActivity(intent);
                } else if (position == dataSet.size()-1) {
                    i = new Intent(context, ContactUsActivity.class);
                    context.startActivity(i);
                } else if (Util.getApiLevel()>=11 && position == dataSet.size()-3){

                    Intent intent = new Intent(context, SettingActivity.class);
                    context.startActivity(intent);


                } else {
                    // Menu items navigate by link type. ProductList opens ProductsListActivity
                    // with the link value as text plus the title, and URL opens WebViewActivity
                    // with the value under the url extra. Any exception, such as from a null link
                    // type, is dropped and the click does nothing.
                    try {
                        if (dataSet.get(position).getLinkType().equals("Product")) {

                        } else if (dataSet.get(position).getLinkType().equals("ProductList")) {

                            i = ProductsListActivity.getIntent("" + dataSet.get(position).getLinkValue(),
                                    dataSet.get(position).getTitle(), context);
                            context.startActivity(i);

                        } else if (dataSet.get(position).getLinkType().equals("MainPage")) {

                        } else if (dataSet.get(position).getLinkType().equals("URL")) {

                            i = new Intent(context, WebViewActivity.class);
                            i.putExtra("url", dataSet.get(position).getLinkValue());
                            context.startActivity(i);

                        }
                    } catch (Exception ex) {

                    }


                }
            }
        });
        return rowView;
    }

    private boolean isLogin() {

        // Reads the login state from User on every call, so divider placement follows the current
        // login each time getView runs.
        if (User.isLogedIn())
            return true;
        else
            return false;

    }
}
