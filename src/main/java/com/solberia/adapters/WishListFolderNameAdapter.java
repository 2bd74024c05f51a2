/*
 * Adapts a list of wish-list folders for a spinner, binding each folder's title into a row through
 * the typeface helper. The closed spinner and its drop-down use separate row layouts but the same
 * binding.
 */
package com.solberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.xei.Framework;

import java.util.ArrayList;

/**
 * Folder names for the add-to-wish-list spinner. The item id is the folder id.
 */
public class WishListFolderNameAdapter extends BaseAdapter {

    private final ArrayList<DTOFavoriteFolder> folders;
    private final LayoutInflater inflater;

    public WishListFolderNameAdapter(Context context, ArrayList<DTOFavoriteFolder> folders) {
        // A null list becomes an empty one, so the count is 0 and no method touches null. The
        // given list is kept as is, so later changes to it show after notifyDataSetChanged.
        this.folders = folders != null ? folders : new ArrayList<DTOFavoriteFolder>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public DTOFavoriteFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the folder id is the item id, the spinner's selected item id can be used
        // directly as a folder id.
        return folders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.row_wish_list_folder_name);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.row_wish_list_folder_name_dropdown);
    }

    /**
     * Reuses convertView when one is given. Both row layouts must contain the
     * rowWishListFolderName_tv_title view.
     */
    private View bindView(int position, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null)
            convertView = inflater.inflate(layoutRes, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.rowWishListFolderName_tv_title);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, folders.get(position).getTitle());
        return convertView;
    }
}
