package com.solberia.xei.analytics.emarsys.predict;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One recommended product, as the fields the recommendation service returns for it.
 */
public class RecommendedItem implements Serializable {

    private final HashMap<String, Object> data;

    RecommendedItem(Map<String, Object> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, Object> getData() {
        return Collections.unmodifiableMap(data);
    }
}
