/*
 * Robolectric tests of the gallery tab. A ContentProvider registered under the MediaStore
 * authority supplies three images, and each test launches the app to the home screen and inspects
 * GalleryFragment's grid. The first test checks grouping, covers and opening a folder. The second
 * runs each background load by hand to see when results reach the grid, and checks that a load
 * finishing after the screen closes does no harm.
 */
package main;

import static main.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.photoso.R;

import fragments.GalleryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Job 4: one gallery cell per MediaStore folder, its newest image as cover, a tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The MediaStore's images: path, folder name and date taken.
     */
    public static class Media extends ContentProvider {
        /**
         * This list is mutable because the second test appends a fourth image, and it is static,
         * so every test shares it.
         */
        static final List<Object[]> IMAGES = new ArrayList<>(Arrays.asList(new Object[][]{
                {"/sdcard/DCIM/Camera/old.jpg", "Camera", 1L},
                {"/sdcard/Pictures/Trip/a.jpg", "Trip", 2L},
                {"/sdcard/DCIM/Camera/new.jpg", "Camera", 3L},
        }));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Object[][] rows = IMAGES.toArray(new Object[0][]);
            // Only the exact order "DATE_TAKEN DESC" is honoured, giving newest first: new.jpg
            // (3), a.jpg (2), old.jpg (1). Any other sort order, and every URI, projection and
            // selection, is ignored.
            if ((MediaStore.Images.Media.DATE_TAKEN + " DESC").equals(sortOrder)) {
                Arrays.sort(rows, (a, b) -> Long.compare((Long) b[2], (Long) a[2]));
            }
            // The cursor carries only the path and bucket name columns, not the date, so the code
            // under test must rely on the sort order to know which image is newest.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (Object[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void oneCellPerFolderWithNewestCoverOpensPictures() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore image queries to
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        GalleryFragment gallery = launchHome(GalleryFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.recyclerview);
        // Folders load in the background, so the test runs the looper until both cells exist.
        waitFor(() -> grid.getChildCount() == 2);
        // With newest first, the first Camera row seen is new.jpg, so it becomes the cover and
        // Camera comes before Trip.
        assertEquals("/sdcard/DCIM/Camera/new.jpg", gallery.all_folders.get(0).getCoverpath());
        assertEquals("/sdcard/Pictures/Trip/a.jpg", gallery.all_folders.get(1).getCoverpath());

        grid.getChildAt(1).performClick();
        Intent open = shadowOf(gallery.getActivity()).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        // The folder path is the parent directory of the image's path.
        assertEquals("/sdcard/Pictures/Trip", open.getStringExtra("path"));
        assertEquals("Trip", open.getStringExtra("name"));
    }

    @After
    public void forgetLaterImages() {
        // Drops every image past the first three so the next test starts from the same three.
        Media.IMAGES.subList(3, Media.IMAGES.size()).clear();
    }

    @Test
    public void aLoadKeepsToItsOwnListAndEndsQuietlyAfterTheScreenCloses() throws Exception {
        ArrayList<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of running, so each load runs only when the
        // test removes and runs it on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        GalleryFragment gallery = launchHome(GalleryFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.recyclerview);
        loads.remove(0).run();
        idle(100);
        assertEquals(2, grid.getChildCount());

        Media.IMAGES.add(new Object[]{"/sdcard/Download/b.jpg", "Download", 4L});
        loads.remove(0).run();
        // The second load has finished, but its result still waits on the main looper, so the
        // adapter still shows two folders. The load fills its own list, not the one the grid is
        // showing.
        assertEquals(2, grid.getAdapter().getItemCount());
        idle(100);
        assertEquals(3, grid.getChildCount());

        // followed is the home screen built by launchHome. After the pause and resume, the screen
        // is destroyed, and only then is the next queued load run and its result delivered; the
        // test passes if neither step throws.
        followed.pause().resume();
        followed.pause().stop().destroy();
        loads.remove(0).run();
        idle(100);
    }
}
