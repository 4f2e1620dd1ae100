package com.norrenex.lib_ui_base.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListUtility
{
    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers, so every
     * row shows without scrolling the list itself. The adapter must already be set.
     */
    public static void setListViewHeightBasedOnChildren( ListView listView )
    {
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        for( int i = 0; i < listAdapter.getCount(); i++ )
        {
            View listItem = listAdapter.getView( i, null, listView );
            listItem.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * ( listAdapter.getCount() - 1 );
        listView.setLayoutParams( params );
    }
}
