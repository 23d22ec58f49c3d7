/*
 * Lists album tags, each row showing the tag in upper case with a delete icon. Tapping the icon
 * deletes the tag through DatabaseHandler and shows a toast. It then removes the item from the
 * list the caller passed in and calls notifyDataSetChanged so the rows are redrawn.
 */
package adapter;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoso.R;

import db.DatabaseHandler;

import items.AlbumItem;

import java.util.ArrayList;

public class ManageAlbumsAdapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    private ArrayList<AlbumItem> albumItems;
    private AppCompatActivity ctx;


    public ManageAlbumsAdapter(AppCompatActivity ctx, ArrayList<AlbumItem> albumItems) {
        this.albumItems = albumItems;
        this.ctx = ctx;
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
        // Row ids are just positions, so they shift after a removal.
        return i;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled convertView is offered. The ViewHolder tag saves
        // repeated findViewById calls on reused rows.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.item_manage_album, null);
            holder = new ViewHolder();
            holder.txt = convertView.findViewById(R.id.txt);
            holder.imgdeletetag = convertView.findViewById(R.id.imgdeletetag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt.setText(albumItems.get(position).getTag().toUpperCase());
        holder.imgdeletetag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseHandler db = new DatabaseHandler(ctx);
                // The tag is passed to deletetag upper-cased, the same form the row displays.
                db.deletetag(albumItems.get(position).getTag().toUpperCase());
                Toast.makeText(ctx, "Deleted Album " + albumItems.get(position).getTag().toUpperCase(), Toast.LENGTH_SHORT).show();
                // position comes from this getView call. notifyDataSetChanged rebinds the visible
                // rows with their new positions, so later clicks target the shifted items.
                albumItems.remove(albumItems.get(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView txt;
        ImageView imgdeletetag;
    }
}
