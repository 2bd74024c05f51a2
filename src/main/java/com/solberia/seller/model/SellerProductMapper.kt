/*
 * Turns parsed seller products into non-null models: transform walks the list, asks getConfig for
 * the cheapest config, and copies fields across, using 0 for both prices when none qualifies.
 */
package com.solberia.seller.model

class SellerProductMapper {

    companion object {
        /**
         * Output keeps input order, and an empty input gives an empty list.
         */
        fun transform(apiModels: List<SellerProductApiModel>): MutableList<SellerProductModel> {
            val models = mutableListOf<SellerProductModel>()

            for (apiModel in apiModels) {
                val config = getConfig(apiModel.productConfigs)

                models.add(
                    SellerProductModel(
                        faTitle = apiModel.faTitle!!,
                        enTitle = apiModel.enTitle!!,
                        imagePath = apiModel.imagePath!!,
                        productId = apiModel.productId!!,
                        isSpecialOffer = apiModel.isSpecialOffer!!,
                        isExclusive = apiModel.isExclusive!!,
                        status = apiModel.status!!,
                        isActive = apiModel.isActive!!,
                        price = config?.price ?: 0,
                        listPrice = config?.listPrice ?: 0
                    )
                )
            }

            return models
        }

        // Picks the config with the lowest non-zero price.
        private fun getConfig(configs: List<SellerProductConfigModel>?): SellerProductConfigModel? {
            configs ?: return null

            var minimum = Long.MAX_VALUE
            var config: SellerProductConfigModel? = null
            for (item in configs) {
                // A null price is not equal to 0L, so it reaches the force-unwrap below and
                // throws.
                if (item.price == 0L) continue

                // Strict less-than keeps the earliest config on ties: prices 0, 500, 300, 300
                // select the first 300.
                if (item.price!! < minimum) {
                    config = item
                    minimum = item.price
                }
            }
            // Null when the list is empty or every price is 0.
            return config
        }
    }
}
