package com.solberia.webservice;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.solberia.xei.FrameworkConfig;

public class SolberiaImageLoader extends ImageLoader {

    public SolberiaImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener imageListener) {

        // fall back to the default image when the url can't be processed
        String spaceFreeUrl = FrameworkConfig.URL_IMAGE_FALLBACK;

        //encode white space
        try{
            // If requestUrl is null, replace throws and the fallback logo URL assigned above is
            // loaded instead.
            spaceFreeUrl = requestUrl.replace(" ", "%20");
        }catch (Exception e){

        }

        // call super
        return super.get(spaceFreeUrl, imageListener);
    }



}
