/*
 * Shows wallpaper previews from URLs in a RecyclerView grid of square cells. Tapping a cell opens
 * FullScreenWallpaper with the item's image URL. Items come in through the constructor and through
 * addItem, which appends to the same list and notifies only the inserted range. getArrayList
 * returns that list itself.
 */
package adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoso.R;

import db.Prefs;

import items.WallpaperItem;

import java.util.ArrayList;

import main.FullScreenWallpaper;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {

    private AppCompatActivity context;
    private ArrayList<WallpaperItem> arrayList;

    public WallpaperAdapter(AppCompatActivity context, ArrayList<WallpaperItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        return new Holder(itemview);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Load the smaller preview variant for the grid
        String previewurl = arrayList.get(position).getPreviewurl().replace("_640.", "_340.");
        // Every "_640." in the URL becomes "_340.", so "img_640.jpg" loads as "img_340.jpg". A URL
        // without that text is loaded unchanged.
        Glide
                .with(context)
                .load(previewurl)
                .into(holder.img);
        // Both sides come from Prefs.getscreensize, making the cells square.
        holder.img.getLayoutParams().width = Prefs.getscreensize(context);
        holder.img.getLayoutParams().height = Prefs.getscreensize(context);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotofullscreen = new Intent(context, FullScreenWallpaper.class);
                // The "photo" extra carries the item's imgurl, not the shrunken preview URL.
                gotofullscreen.putExtra("photo", arrayList.get(position).getImgurl());
                context.startActivity(gotofullscreen);
            }
        });


    }

    public void addItem(ArrayList<WallpaperItem> items) {
        // start is the size before appending. With 20 items and 10 new ones, rows 20 to 29 are
        // announced as inserted. An empty batch announces zero rows.
        int start = arrayList.size();
        arrayList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // Clears the Glide request and the image so a recycled cell neither shows nor later
        // receives the previous wallpaper.
        Glide.with(context).clear(holder.img);
        holder.img.setImageBitmap(null);
    }

    public ArrayList<WallpaperItem> getArrayList() {
        return arrayList;
    }
    class Holder extends RecyclerView.ViewHolder {
        ImageView img;

        private Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
