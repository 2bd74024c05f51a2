/*
 * Carries one flag, false until setOnlyShowExistingProducts changes it, read back through
 * isOnlyShowExistsProducts.
 */
package com.solberia.productlist.events;

public class ShowExistsProductValueChangedEvent {
    private boolean onlyShowExistsProducts=false;

    public boolean isOnlyShowExistsProducts(){
        return onlyShowExistsProducts;
    }

    public void setOnlyShowExistingProducts(boolean show){
        onlyShowExistsProducts=show;
    }
}
