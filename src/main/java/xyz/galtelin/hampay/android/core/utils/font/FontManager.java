/*
 * Loads the typeface from the app's assets once and shares it through a synchronized, lazily
 * created singleton. A load failure falls back to the default typeface.
 */
package xyz.galtelin.hampay.android.core.utils.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The gateway's typeface, loaded once from the app's assets.
 */
public final class FontManager {

    private static final String FONT_PATH = "fonts/IRAN Sans.ttf";
    private static FontManager instance;
    private final Typeface typeface;

    private FontManager(Context context) {
        Typeface loaded;
        try {
            // createFromAsset throws a RuntimeException for a missing or bad font file; catching
            // it gives Typeface.DEFAULT instead of a crash.
            loaded = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        } catch (RuntimeException e) {
            loaded = Typeface.DEFAULT;
        }
        typeface = loaded;
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the singleton does not hold on
            // to an activity.
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
