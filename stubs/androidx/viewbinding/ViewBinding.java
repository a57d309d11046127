// Stand-in for androidx.viewbinding.ViewBinding (the databinding-compiler runtime is not served):
// the interface the checked-in binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
