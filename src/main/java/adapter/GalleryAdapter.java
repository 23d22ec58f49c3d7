/*
 * Shows a RecyclerView of folders, each row with the folder name and a Glide image of its cover
 * file. Tapping a row opens PictureActivity with that folder's path and name in the "path" and
 * "name" extras. The adapter keeps the caller's list itself and reads it at bind and click time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoso.R;

import items.GalleryItem;

import java.util.ArrayList;

import main.PictureActivity;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

    private AppCompatActivity context;
    private ArrayList<GalleryItem> allfolders;

    public GalleryAdapter(AppCompatActivity context, ArrayList<GalleryItem> allfolders) {
        this.context = context;
        this.allfolders = allfolders;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView pools holders per
        // view type, so a holder is only ever reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        holder.txtfoldername.setText(allfolders.get(position).getFoldername());

        Glide.with(context)
                .load("file://" + allfolders.get(position).getCoverpath())
                .thumbnail(.2f)
                .into(holder.img);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotogallery = new Intent(context, PictureActivity.class);
                // Uses the position captured at bind time and reads the list when the click
                // happens.
                gotogallery.putExtra("path", allfolders.get(position).getFolderpath());
                gotogallery.putExtra("name", allfolders.get(position).getFoldername());
                context.startActivity(gotogallery);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allfolders.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView txtfoldername;
        ImageView img;

        private Holder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            txtfoldername = itemView.findViewById(R.id.txtfoldername);
            img = itemView.findViewById(R.id.img);
        }
    }
}
