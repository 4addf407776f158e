/*
 * Binds FileItems to rows of the given layout. Each row gets a folder or file icon, chosen by
 * checking the item's path on disk, and the item's name. When markChecked is set, it also reads
 * the ListView's checked state and paints the checked row with the theme's control-highlight
 * colour. Because the list only asks for rows again after a notify, a new check shows up only once
 * the caller notifies the adapter.
 */
package recorder;

import dje073.android.modernrecforgepro.R;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the file browser: an icon (folder or file) and the item's name. With markChecked, the
 * row checked in the list is drawn highlighted (the caller notifies the adapter after a click).
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {

    private final int resource;
    private final ListView list;
    private final boolean markChecked;

    public FileListAdapter(Context context, int resource, ArrayList<FileItem> items, ListView list, boolean markChecked) {
        super(context, resource, items);
        this.resource = resource;
        this.list = list;
        this.markChecked = markChecked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the icon, text and background from its previous item, so every
        // binding below sets each of them again.
        View view = (convertView != null) ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // isDirectory reads the file system on every bind. A path that no longer exists gets the
        // file icon.
        FileItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(
                new File(item.getPath()).isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
        if (markChecked) {
            TypedValue highlight = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.colorControlHighlight, highlight, true);
            // Also sets transparent on unchecked rows, so a recycled row that was once checked
            // loses its highlight.
            view.setBackgroundColor(list.isItemChecked(position) ? highlight.data : Color.TRANSPARENT);
        }
        return view;
    }
}
