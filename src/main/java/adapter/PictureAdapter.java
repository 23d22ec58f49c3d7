/*
 * Binds a RecyclerView grid of local photos, loading each with Glide into a square cell. Photos
 * found in the selection list are dimmed. Both lists are public and held by reference, so their
 * owner changes content or selection and then notifies the adapter. The adapter handles no clicks.
 * Recycled cells have their Glide request cleared.
 */
package adapter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.photoso.R;

import db.Prefs;

import items.PictureItem;

import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {

    public ArrayList<PictureItem> photosList = new ArrayList<>();
    public ArrayList<PictureItem> selected_photosList = new ArrayList<>();
    private AppCompatActivity context;

    public PictureAdapter(AppCompatActivity context, ArrayList<PictureItem> photosList, ArrayList<PictureItem> selected_photosList) {
        this.context = context;
        this.photosList = photosList;
        this.selected_photosList = selected_photosList;
    }

    @NonNull
    @Override
    public PictureAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        return new Holder(itemview);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets its own view type, so holders are pooled per position and never reused
        // for another row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        Glide
                .with(context)
                .load(photosList.get(position).getFilepath())
                .thumbnail(.2f)
                .into(holder.img);
        // Width and height both come from Prefs.getscreensize, so each cell is square. The value
        // is read again on every bind.
        holder.img.getLayoutParams().width = Prefs.getscreensize(context);
        holder.img.getLayoutParams().height = Prefs.getscreensize(context);

        Log.d("IMAGES", "IMAGES ARE " + photosList.get(position).getFilepath());
        // Selected photos are shown dimmed
        if (selected_photosList.contains(photosList.get(position))) {
            // List.contains compares with PictureItem.equals and scans the whole selection for
            // each bound row.
            holder.rl.setAlpha(.25f);
        } else {
            // Alpha is reset to full whenever the photo is not selected. Without this, a reused
            // holder could keep the dimmed value.
            holder.rl.setAlpha(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // Clearing the request keeps a pending load from landing in a holder now bound elsewhere.
        // Nulling the bitmap drops the old image.
        Glide.with(context).clear(holder.img);
        holder.img.setImageBitmap(null);
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView img, imgfullscreen;
        CheckBox chk;
        RelativeLayout rl;

        private Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            chk = itemView.findViewById(R.id.checkbox);
            rl = itemView.findViewById(R.id.rl);
        }
    }
}
