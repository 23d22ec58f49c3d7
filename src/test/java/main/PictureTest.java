/*
 * Robolectric tests of PictureActivity on a real temporary folder. openFolder writes three images
 * whose dates and shapes differ, plus two files that must be left out, and opens the activity on
 * that folder. Tests touch the grid through Screens.touch and drive the selection action mode by
 * calling its callback directly. They follow the screens it starts and check the files on disk,
 * the shared photolist, Prefs and toasts.
 */
package main;

import static main.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.ads.AdView;
import com.photoso.R;

import db.DatabaseHandler;
import db.Prefs;

import items.PictureItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 5 to 12 on real files: the photo grid, selecting, delete, move, new album, share,
 * slideshow and the full-screen photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    File newest, middle, oldest;
    PictureActivity grid;
    RecyclerView cells;

    /**
     * The modification time sets the grid's newest-first order; the assertion fails the test if
     * the file system refuses it.
     */
    static File dated(File file, long modified) {
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Before
    public void openFolder() throws Exception {
        // Fixes the cell size so the grid layout does not depend on a measured screen.
        Prefs.setscreensize(RuntimeEnvironment.getApplication(), 100);
        File folder = Files.createTempDirectory("Camera").toFile();
        // Each photo has its own shape and date: old.jpg is a 30 by 30 square (time 1000), Mid.PNG
        // a 20 by 40 portrait (2000) and new.JPEG a 40 by 20 landscape (3000). The expected order
        // is therefore new, Mid, old, and the upper-case extensions must still be recognised.
        oldest = dated(image(new File(folder, "old.jpg"), 0x2E7D32, 30, 30), 1000);
        middle = dated(image(new File(folder, "Mid.PNG"), 0x6A1B9A, 20, 40), 2000);
        newest = dated(image(new File(folder, "new.JPEG"), 0x0288D1, 40, 20), 3000);
        // note.txt and anim.gif are newer than every photo but empty, and the expected photolist
        // leaves both out.
        dated(Files.createFile(new File(folder, "note.txt").toPath()).toFile(), 4000);
        dated(Files.createFile(new File(folder, "anim.gif").toPath()).toFile(), 5000);
        grid = Robolectric.buildActivity(PictureActivity.class, new Intent()
                .putExtra("path", folder.getPath()).putExtra("name", "Camera")).setup().get();
        cells = grid.findViewById(R.id.grid);
    }

    static List<String> paths(List<PictureItem> items) {
        List<String> paths = new ArrayList<>();
        for (PictureItem item : items) {
            paths.add(item.getFilepath());
        }
        return paths;
    }

    /**
     * 1 for a landscape image shown, -1 for a portrait one, 0 for none.
     */
    static int shape(ImageView view) {
        Drawable shown = view.getDrawable();
        // A square image such as old.jpg also gives 0, so tests wait for 1 or -1 to know a photo
        // was actually decoded.
        return shown == null ? 0 : Integer.signum(shown.getIntrinsicWidth() - shown.getIntrinsicHeight());
    }

    /**
     * A long press on the newest photo and a tap on the oldest.
     */
    void select() {
        // The long press starts selection mode, so the following tap adds a photo to the selection
        // instead of opening it.
        touch(cells, cells.getChildAt(0), true);
        touch(cells, cells.getChildAt(2), false);
    }

    void action(int item) {
        // Calls the action mode callback directly with a RoboMenuItem of that id, so select() must
        // have started mActionMode first.
        grid.mActionModeCallback.onActionItemClicked(grid.mActionMode, new RoboMenuItem(item));
    }

    void assertMovedTo(String album) {
        // The album folder sits under DCIM on external storage, and each moved file's name begins
        // with the album name in the case given.
        String[] moved = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album).list();
        assertEquals(2, moved.length);
        assertTrue(moved[0].startsWith(album) && moved[1].startsWith(album));
        assertFalse(newest.exists() || oldest.exists());
        assertEquals(Arrays.asList(middle.getPath()), paths(PictureActivity.photolist));
    }

    @Test
    public void listsImagesNewestFirstAndOpensTheTappedOne() {
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), paths(PictureActivity.photolist));
        // The title comes from the "name" extra.
        assertEquals("Camera", grid.getSupportActionBar().getTitle());
        ImageView cell = cells.getChildAt(0).findViewById(R.id.img);
        // Cells match the 100 stored as the screen size in openFolder.
        assertEquals(100, cell.getWidth());
        assertEquals(100, cell.getHeight());
        assertTrue(((ViewGroup) grid.findViewById(R.id.adll)).getChildAt(0) instanceof AdView);

        // Cell 1 is Mid.PNG. Waiting for a portrait drawable (-1) shows the file itself was
        // loaded, not just its path passed on.
        touch(cells, cells.getChildAt(1), false);
        FullScreenImage full = follow(grid, FullScreenImage.class);
        assertEquals(middle.getPath(), full.getIntent().getStringExtra("photo"));
        ImageView photo = full.findViewById(R.id.img);
        waitFor(() -> shape(photo) == -1);
    }

    @Test
    public void longPressStartsSelectionAndTapsToggle() {
        select();
        assertEquals("2", grid.mActionMode.getTitle());
        // Idling lets posted view updates run. Selected cells are then dimmed to .25, while
        // unselected ones stay at 1.
        idle(100);
        assertEquals(.25f, cells.getChildAt(0).getAlpha(), 0);
        assertEquals(1f, cells.getChildAt(1).getAlpha(), 0);
        // Tapping a selected cell deselects it, so the count in the title drops from 2 to 1.
        touch(cells, cells.getChildAt(2), false);
        assertEquals("1", grid.mActionMode.getTitle());
    }

    @Test
    public void deleteAfterConfirmRemovesTheFiles() {
        select();
        action(R.id.it_delete);
        // Confirming the dialog carries out the deletion. The sorted count then rises from 0 to 2,
        // one per deleted photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();
        assertFalse(newest.exists() || oldest.exists());
        assertEquals(Arrays.asList(middle.getPath()), paths(PictureActivity.photolist));
        assertEquals(2, Prefs.getsortedcount(grid));
        assertEquals("Deleted 2 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveToPickedAlbum() {
        // With Family the only tag, row 0 of the album list is Family.
        new DatabaseHandler(grid).addnewtag("Family");
        select();
        action(R.id.it_addtag);
        ListView albums = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Idling lets the ListView lay out its rows, so getChildAt(0) exists.
        idle(100);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        // Family is upper-cased to FAMILY for both the folder and the toast.
        assertMovedTo("FAMILY");
        assertEquals("Moved photos to album: FAMILY", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the album picker, taps addnew to open the name dialog, types the name and taps add,
     * each time on the latest dialog.
     */
    void newAlbum(String name) {
        action(R.id.it_addtag);
        ShadowDialog.getLatestDialog().findViewById(R.id.addnew).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etadd)).setText(name);
        add.findViewById(R.id.txtadd).performClick();
    }

    @Test
    public void newAlbumNeedsAnUnusedName() {
        new DatabaseHandler(grid).addnewtag("Family");
        select();
        newAlbum("");
        assertEquals("Please enter the Album name", ShadowToast.getTextOfLatestToast());
        // "family" clashes with "Family" regardless of case, so no folder is made. The selection
        // stays in place for the next try.
        newAlbum("family");
        assertEquals("Album already exists. Please enter another name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/FAMILY").exists());
        newAlbum("Trips");
        assertMovedTo("TRIPS");
        // The new tag is stored upper-cased after Family, so it sits at index 1.
        assertEquals("TRIPS", new DatabaseHandler(grid).getallTags().get(1).getTag());
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        select();
        action(R.id.it_share);
        Intent share = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The stream extras are file URIs in selection order: newest, then oldest.
        assertEquals(Arrays.asList(Uri.fromFile(newest), Uri.fromFile(oldest)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void slideshowShowsThePhotosInTurn() {
        shadowOf(grid).clickMenuItem(R.id.it_slideshow);
        ImageView slide = follow(grid, SlideShowActivity.class).findViewById(R.id.img);
        // The show starts with new.JPEG, a landscape (1). After SlideShowActivity's 3000 ms delay
        // it shows Mid.PNG, a portrait (-1).
        waitFor(() -> shape(slide) == 1);
        idle(3000);
        waitFor(() -> shape(slide) == -1);
    }
}
