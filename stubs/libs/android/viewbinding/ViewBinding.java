// Stand-in for the view binding runtime interface (not served by any registry): only the member the data binding classes use.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
