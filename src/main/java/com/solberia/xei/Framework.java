/*
 * A lazily created, process-wide singleton that holds a MultiTypefaceHelper built from the English
 * and Persian font paths in FrameworkConfig. init must run with a context before
 * getMultiTypefaceHelper, which returns null until then.
 */
package com.solberia.xei;

import android.content.Context;

import com.solberia.xei.typography.MultiTypefaceHelper;

public final class Framework{

    private static Framework mInstance;

    private MultiTypefaceHelper mMultiTypefaceHelper;

    private Framework() {
    }

    public synchronized static Framework getInstance() {
        if (mInstance == null) {
            mInstance = new Framework();
        }
        return mInstance;
    }

    public void init(Context context){
        mMultiTypefaceHelper=new MultiTypefaceHelper(context, FrameworkConfig.FONT_PATH_ENGLISH, FrameworkConfig.FONT_PATH_PERSIAN);
    }

    public MultiTypefaceHelper getMultiTypefaceHelper(){
        return mMultiTypefaceHelper;
    }
}
