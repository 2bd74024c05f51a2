/*
 * Hands out one shared RecommenderManager, creating an EmarsysRecommendManager on the first call
 * and returning that same object afterwards.
 */
package com.solberia.xei.analytics.emarsys.recommended;

public class RecommenderSystem {
    private static RecommenderManager recommenderManager;

    public static RecommenderManager getInstance(){
        if (recommenderManager == null) {
            recommenderManager = new EmarsysRecommendManager();
        }
        return recommenderManager;
    }
}
