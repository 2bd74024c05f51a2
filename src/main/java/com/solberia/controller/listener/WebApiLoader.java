/*
 * Callback with one no-argument method that a caller invokes to start its API requests.
 */
package com.solberia.controller.listener;

public interface WebApiLoader
{
    void makeApiRequests();
}
