/*
 * Callback with one method that receives the int index of a selected image.
 */
package com.solberia.controller.listener;

public interface OnVideoImageSelected
{
    void onImageSelected( int imageIndex );
}
