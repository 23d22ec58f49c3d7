/*
 * Shows the device's image folders as a three-column grid, one cell per folder, with the folder's
 * first image in date-taken-descending order as its cover. Each time the view is made, on resume
 * and on pull-to-refresh, a GetImagesTask runs getfolders off the main thread and hands the list
 * to onPostExecute. onPostExecute hides the progress view and installs a fresh GalleryAdapter on
 * the recycler view. The inflated root ll is shared with onPostExecute, so tasks are started only
 * from points that run after onCreateView has set it. The up button finishes the hosting activity.
 */
package fragments;

import adapter.GalleryAdapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.photoso.R;

import items.GalleryItem;

import java.util.ArrayList;

public class GalleryFragment extends Fragment{

    /**
     * Holds whether the current image's folder path is already listed; getfolders sets it in the
     * scan and reads it right after, in the same loop pass.
     */
    boolean flag;
    /**
     * Reset to an empty list before each load and replaced by the task result in onPostExecute,
     * which passes it to the adapter.
     */
    public ArrayList<GalleryItem> all_folders;
    /**
     * Inflated root; the task finds the progress view and the recycler view through it.
     */
    RelativeLayout ll;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ll=(RelativeLayout)inflater.inflate(R.layout.fragment_gallery, container, false);
        // Final so the refresh listener below can switch the indicator off.
        final SwipeRefreshLayout pullToRefresh = ll.findViewById(R.id.pulltoRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                all_folders = new ArrayList<>();
                all_folders.clear();
                new GetImagesTask().execute();
                // The indicator is turned off as soon as the task is queued; the grid itself
                // changes later, in onPostExecute.
                pullToRefresh.setRefreshing(false);
            }
        });

        all_folders = new ArrayList<>();
        all_folders.clear();
        // onResume follows onCreateView and starts its own load, so the first showing runs two
        // tasks, and each replaces the adapter when it ends.
        new GetImagesTask().execute();

        return ll;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow in the action bar closes the whole activity rather than popping this
        // fragment.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Scans the media store and returns a new list with one entry per distinct folder path, so a
     * load never changes the list that the grid shows. It is run from GetImagesTask on a
     * background thread, and finds nothing once the fragment has left its activity.
     */
    public  ArrayList<GalleryItem> getfolders() {

        ArrayList<GalleryItem> folders = new ArrayList<>();
        Context context = getContext();
        if (context == null) {
            return folders;
        }
        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the file path and the bucket display name are read per image.
        String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        // Newest first, so the first image seen for a folder becomes its cover and later ones from
        // that folder are ignored.
        Cursor cursor = context.getContentResolver().query(allImagesuri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN +" DESC");
        GalleryItem item ;

        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {
                String folder = cursor.getString(column_index_folder_name);
                String absolutePathOfImage = cursor.getString(column_index_data);

                // Folder key is the path up to the last slash, e.g. "/sdcard/DCIM/Camera/a.jpg"
                // gives "/sdcard/DCIM/Camera"; two folders with the same display name in different
                // places stay separate.
                String folderpaths =  absolutePathOfImage.substring(0,absolutePathOfImage.lastIndexOf("/"));

                // The first image starts the list directly, because the scan below needs at least
                // one entry to set flag.
                if (folders.size() == 0) {

                        item = new GalleryItem();
                        item.setFoldername(folder);
                        item.setFolderpath(folderpaths);
                        item.setCoverpath(absolutePathOfImage);
                        folders.add(item) ;

                }
                else {

                    // Linear scan per image, so work grows with images times folders; 1000 images
                    // in 10 folders take up to 10 comparisons each.
                    for(int p=0;p<folders.size();p++)
                    {
                        if(folders.get(p).getFolderpath().equals(folderpaths))
                        {
                            flag = true;
                            break;
                        }
                        else {
                            flag = false;
                        }
                    }
                    // A path not yet listed gets a new entry with this image as cover.
                    if(!flag)
                    {
                        item = new GalleryItem();
                        item.setFoldername(folder);
                        item.setFolderpath(folderpaths);
                        item.setCoverpath(absolutePathOfImage);
                        folders.add(item) ;
                    }
                }
            }
            // The cursor is closed only after all rows are read.
            cursor.close();
        }
        return folders;
    }
    @Override
    public void onResume() {
        // Reloads on every return to the screen so the grid reflects the media store as it is now.
        super.onResume();
        all_folders = new ArrayList<>();
        all_folders.clear();
        new GetImagesTask().execute();
    }
    /**
     * Inner (non-static) class, so it reads the fragment's ll and getActivity when its result
     * arrives.
     */
    class GetImagesTask extends AsyncTask<Void, Void, ArrayList<GalleryItem>> {

        @Override
        protected ArrayList<GalleryItem> doInBackground(Void... voids) {
            return getfolders();          // get folders and its folder path with cover photo of each folders
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryItem> result) {
            super.onPostExecute(result);
                // The task's own list becomes all_folders, so a later reset by a lifecycle method
                // does not touch the shown grid.
                all_folders = result;

                ll.findViewById(R.id.pb).setVisibility(View.GONE);

                RecyclerView recyclerView = ll.findViewById(R.id.recyclerview);

                // Three cells per row.
                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Tells the recycler view its size does not depend on adapter contents, so item
                // changes skip a full relayout.
                recyclerView.setHasFixedSize(true);

                // The adapter gets the list that this task's getfolders filled.
                GalleryAdapter galleryAdapter = new GalleryAdapter((AppCompatActivity) getActivity(), all_folders);
                // Replaces any adapter set by an earlier load.
                recyclerView.setAdapter(galleryAdapter);
        }
    }
}
