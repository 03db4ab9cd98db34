// Stand-in for androidx.databinding:viewbinding's one interface, which the registry does not serve.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
