/*
 * Hosts the cart flow. It reads three optional int flags from the launching intent and hides the
 * toolbar toggle in favour of a back button. On first creation it places a
 * CartSaveShippingStepFragment into the cartContent container.
 */
package com.solberia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.fragment.CartSaveShippingStepFragment;
import com.solberia.models.DTOOpenCart;
import com.solberia.webservice.GApiRequest;

public class CartActivity extends BaseActivity {

    public String visitor_id;
    /**
     * Each flag stays -1 unless the launching intent carries the matching extra.
     */
    public int isGift = -1;
    public int paperId = -1;
    public int sendInvoice = -1;
    protected GApiRequest<DTOOpenCart> openCartRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        toolbarAction("cartActivity");
        toggleBtn.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        ImageView cartbtn = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_cartButton);
        // The cart button may be absent from the inflated layout, hence the null check; tapping it
        // simply closes this activity.
        if (cartbtn != null) {
            cartbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartActivity.this.finish();
                }
            });
        }


        Intent intent = getIntent();
        try {
            // getIntExtra returns the -1 default when the key is missing.
            isGift = intent.getIntExtra("isGift", -1);
        } catch (Exception ignored) {
        }

        try {
            paperId = intent.getIntExtra("paperId", -1);
        } catch (Exception ignored) {
        }

        try {
            sendInvoice = intent.getIntExtra("sendInvoice", -1);
        } catch (Exception ignored) {
        }

        // The shipping step fragment is added into cartContent on first creation; a recreated
        // activity keeps the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cartContent, new CartSaveShippingStepFragment())
                    .commit();
        }

    }

    @Override
    public void makeApiRequests() {

    }

    @Override
    protected void onResume() {
        // Delegates to the base class's onResumeWithNavSide instead of the plain onResume.
        super.onResumeWithNavSide();
    }
}
