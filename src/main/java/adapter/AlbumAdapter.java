/*
 * Feeds the AlbumItem list it was given to an AdapterView, one inflated row per tag. It holds that
 * list itself, so the count and the rows always follow whatever the list currently contains.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.photoso.R;

import items.AlbumItem;

import java.util.ArrayList;

/**
 * Lists the album tags in the album picker; each row's TextView (id txt) shows one tag.
 */
public class AlbumAdapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    private ArrayList<AlbumItem> albumItems;

    public AlbumAdapter(Context ctx, ArrayList<AlbumItem> albumItems) {
        this.albumItems = albumItems;
        l_Inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return albumItems.size();
    }

    @Override
    public Object getItem(int i) {
        return albumItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered. The parent is passed so the
            // row gets its layout params, but attachToRoot is false because the AdapterView adds
            // the row itself. The text is set on every call, since a recycled row still shows
            // another tag.
            convertView = l_Inflater.inflate(R.layout.item_album, viewGroup, false);
        }
        ((TextView) convertView.findViewById(R.id.txt)).setText(albumItems.get(position).getTag());
        return convertView;
    }
}
