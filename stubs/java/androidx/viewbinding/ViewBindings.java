// Stand-in for androidx.viewbinding (not served by any registry): the members the checked-in
// binding classes call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings
{
    /**
     * Finds a view with the given id among the direct children of rootView, or null.
     */
    @SuppressWarnings( "unchecked" )
    public static <T extends View> T findChildViewById( View rootView, int id )
    {
        if( rootView instanceof ViewGroup )
        {
            ViewGroup group = (ViewGroup) rootView;
            for( int i = 0; i < group.getChildCount(); i++ )
            {
                View child = group.getChildAt( i ).findViewById( id );
                if( child != null )
                {
                    return (T) child;
                }
            }
        }
        return null;
    }
}
