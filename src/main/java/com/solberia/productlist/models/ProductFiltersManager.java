/*
 * Builds a ProductFilters list from a server filter DTO on a background thread and hands it to a
 * callback on the main thread. The DTO and callback come in through the constructor, and execution
 * runs doInBackground, which fills the shared list, and then onPostExecute, which delivers it.
 * Each non-null section of the DTO becomes one group, tagged with a numeric type code: 2
 * categories, 0 brands, 1 colours, 3 price, 4 sizes, 5 stock status and 6 product types. Each
 * category attribute set becomes a further group with type 7. Type 5 is the code ProductFilters
 * searches for when it reads or sets the stock-status choice.
 */
package com.solberia.productlist.models;

import android.os.AsyncTask;

import com.solberia.models.DTOProductFilterAttributes;
import com.solberia.productlist.models.filters.Brand;
import com.solberia.productlist.models.filters.ProductCategory;
import com.solberia.productlist.models.filters.ProductCategoryAttribute;
import com.solberia.productlist.models.filters.ProductColorAttribute;
import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;
import com.solberia.productlist.models.filters.ProductSizeAttribute;
import com.solberia.productlist.models.filters.ProductStatusTypeAttribute;
import com.solberia.productlist.models.filters.ProductTypeAttribute;

import java.util.List;

public class ProductFiltersManager extends AsyncTask<Void, Void, Void> {
    private DTOProductFilterAttributes productFilterAttributes;
    /**
     * Created once per instance. It is filled in the background and then passed to the callback on
     * the main thread, so the callback receives this same object.
     */
    private ProductFilters productFilters = new ProductFilters();
    private OnProductFiltersParsed onProductFiltersParsed;

    /**
     * Called once with the finished list after parsing completes.
     */
    public interface OnProductFiltersParsed {
        void onParse(ProductFilters productFilters);
    }

    public ProductFiltersManager(DTOProductFilterAttributes productFilterAttributes, OnProductFiltersParsed onProductFiltersParsed) {
        this.productFilterAttributes = productFilterAttributes;
        this.onProductFiltersParsed = onProductFiltersParsed;
    }

    /**
     * Sections are added in a fixed order, so the list order follows it: categories, brands,
     * colours, price, sizes, status, product types, then category attributes. A section whose
     * getter returns null adds no group, so positions in the list shift with the input and groups
     * should be found by type or id.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        if (productFilterAttributes.getCategories() != null) {
            List<ProductFilterAttribute> productCategories = ProductCategory.parseFilterAttributes(productFilterAttributes.getCategories());
            ProductFilter categoriesFilter = new ProductFilter();
            // Only the categories group uses a fixed title instead of one from the DTO, and it is
            // the only group given choice type 1.
            categoriesFilter.setTitle("جستجو در گروه ها");
            categoriesFilter.setProductFilterAttributes(productCategories);
            categoriesFilter.setType(2);
            categoriesFilter.setChoiceType(1);
            productFilters.add(categoriesFilter);
        }

        if (productFilterAttributes.getBrands() != null) {
            List<ProductFilterAttribute> productBrands = Brand.parseFilterAttributes(productFilterAttributes.getBrands());
            ProductFilter brandFilter = new ProductFilter();
            brandFilter.setTitle(productFilterAttributes.getBrands().getTitle());
            brandFilter.setProductFilterAttributes(productBrands);
            brandFilter.setType(0);
            productFilters.add(brandFilter);
        }
        if (productFilterAttributes.getColors() != null) {
            List<ProductFilterAttribute> productColors = ProductColorAttribute.parseFilterAttributes(productFilterAttributes.getColors());
            ProductFilter colorFilter = new ProductFilter();
            colorFilter.setTitle(productFilterAttributes.getColors().getTitle());
            colorFilter.setProductFilterAttributes(productColors);
            colorFilter.setType(1);
            productFilters.add(colorFilter);
        }
        if (productFilterAttributes.getSlicePrice() != null) {
            List<ProductFilterAttribute> productPriceRanges = ProductPriceRangeAttribute.parseFilterAttributes(productFilterAttributes.getSlicePrice());
            ProductFilter priceFilter = new ProductFilter();
            priceFilter.setTitle(productFilterAttributes.getSlicePrice().getTitle());
            priceFilter.setProductFilterAttributes(productPriceRanges);
            priceFilter.setType(3);
            productFilters.add(priceFilter);
        }

        if (productFilterAttributes.getSizes() != null) {
            List<ProductFilterAttribute> productSizes = ProductSizeAttribute.parseFilterAttributes(productFilterAttributes.getSizes());
            ProductFilter sizeFilter = new ProductFilter();
            sizeFilter.setTitle(productFilterAttributes.getSizes().getTitle());
            sizeFilter.setProductFilterAttributes(productSizes);
            sizeFilter.setType(4);
            productFilters.add(sizeFilter);
        }

        // The status parser decides the order of the attributes, and ProductFilters relies on
        // index 0 and index 1 of this group.
        if (productFilterAttributes.getStatusType() != null) {
            List<ProductFilterAttribute> productStatusTypes = ProductStatusTypeAttribute.parseFilterAttributes(productFilterAttributes.getStatusType());
            ProductFilter statusTypeFilter = new ProductFilter();
            statusTypeFilter.setTitle(productFilterAttributes.getStatusType().getTitle());
            statusTypeFilter.setProductFilterAttributes(productStatusTypes);
            statusTypeFilter.setType(5);
            productFilters.add(statusTypeFilter);
        }

        if (productFilterAttributes.getProductTypes() != null) {
            List<ProductFilterAttribute> productTypes = ProductTypeAttribute.parseFilterAttributes(productFilterAttributes.getProductTypes());
            ProductFilter productTypeFilter = new ProductFilter();
            productTypeFilter.setTitle(productFilterAttributes.getProductTypes().getTitle());
            productTypeFilter.setProductFilterAttributes(productTypes);
            productTypeFilter.setType(6);
            productFilters.add(productTypeFilter);
        }

        // Each category attribute set in the DTO gives its own group, so several groups can share
        // type 7.
        if (productFilterAttributes.getCategoryAttributes() != null) {
            for (int i = 0; i < productFilterAttributes.getCategoryAttributes().size(); i++) {
                ProductFilter attributesFilter = new ProductFilter();
                attributesFilter.setTitle(productFilterAttributes.getCategoryAttributes().get(i).getTitle());
                attributesFilter.setProductFilterAttributes(ProductCategoryAttribute.parseFilterAttributes(productFilterAttributes.getCategoryAttributes().get(i).getAttributes()));
                attributesFilter.setType(7);
                productFilters.add(attributesFilter);
            }
        }
        // Void has no instance, so null is the only possible return value.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onProductFiltersParsed.onParse(productFilters);
    }
}
