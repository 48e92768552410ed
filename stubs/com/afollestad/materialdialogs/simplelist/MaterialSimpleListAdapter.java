// Stand-in for material-dialogs' MaterialSimpleListAdapter: an ArrayAdapter showing each item's text and icon.
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {

    public MaterialSimpleListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(getItem(position).icon, null, null, null);
        view.setCompoundDrawablePadding(view.getPaddingStart());
        return view;
    }
}
