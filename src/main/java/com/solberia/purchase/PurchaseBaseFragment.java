/*
 * Base for purchase step fragments, holding the PurchaseFragmentCallback the host sets so a step
 * can ask it to replace or add the next step.
 */
package com.solberia.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PurchaseBaseFragment extends Fragment {
    private PurchaseFragmentCallback purchaseFragmentCallback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public PurchaseFragmentCallback getPurchaseFragmentCallback() {
        return purchaseFragmentCallback;
    }

    public void setPurchaseFragmentCallback(PurchaseFragmentCallback purchaseFragmentCallback) {
        this.purchaseFragmentCallback = purchaseFragmentCallback;
    }
}
