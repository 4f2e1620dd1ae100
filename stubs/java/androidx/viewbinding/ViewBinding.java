// Stand-in for androidx.viewbinding (not served by any registry): the members the checked-in
// binding classes call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding
{
    View getRoot();
}
