/*
 * Tests the Google Drive and Dropbox media items under Robolectric with native graphics, so the
 * test PNGs are really encoded and decoded. Each test gets a fresh temporary folder and a loopback
 * file server for it. served writes a blank PNG of a given size there and returns its URL. Image
 * loads finish later, so tests poll the item's Oloklirwthike flag with Host.idleUntil before
 * checking the bitmap and the adapter's change count, and bitmaps are compared as "WxH" strings.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.dropbox.client2.DropboxAPI;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import albezo.myvideos3dplus.host.LoopbackFileServer;

/** The Google Drive and Dropbox items, their images served on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudItemsTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private LoopbackFileServer server;

    @Before
    public void serve() throws IOException {
        server = new LoopbackFileServer(folder.getRoot(), 0);
    }

    @After
    public void stop() {
        // Runs after every test, so no server outlives its test.
        server.stop();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the pixel size matters to the tests; the pixels are left as createBitmap makes
        // them.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private String served(String name, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(folder.getRoot(), name))) {
            out.write(png(width, height));
        }
        return server.url(name);
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** A list's adapter that counts its notifyDataSetChanged calls. */
    private static ArrayAdapter<String> counting(int[] changed) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), 0);
        adapter.registerDataSetObserver(new DataSetObserver() {
            // The count lives in a one-element array because the anonymous class cannot assign to
            // a local of the enclosing method.
            @Override public void onChanged() { changed[0]++; }
        });
        return adapter;
    }

    private static File video(int height) {
        // Width is height * 16 / 9 in integer math: 720 gives 1280. 3725000 ms is 3725 s, which
        // shows as 62:05.
        return new File().setVideoMediaMetadata(new File.VideoMediaMetadata().setWidth(height * 16 / 9)
                .setHeight(height).setDurationMillis(3725000L));
    }

    @Test
    public void driveItemReadsMetadataAndLoadsItsImageIntoTheAdapter() throws IOException {
        // Fixes the locale and zone so the formatted date does not depend on the machine running
        // the test.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        File file = video(720).setCreatedDate(new DateTime(1741608000000L))    // 2025-03-10 12:00 UTC
                .setWebContentLink("https://drive.example/uc?id=a1&export=download")
                .setThumbnail(new File.Thumbnail().encodeImage(png(4, 3)));
        GoogleDriveMediaItem item = new GoogleDriveMediaItem(file);
        item.ReadTaMetadata();
        assertEquals("HD 1280x720 62:05", item.EinaiHDorSDorNothing + " " + item.videoDiastaseis + " " + item.todurationStr);
        assertEquals("Monday, 10 Mar 2025", item.getCreatedTime());
        item.FindThePlayUrl("token");
        // The expected play URL keeps only the id and drops the export parameter.
        assertEquals("https://drive.example/uc?id=a1", item.toUrl);
        item.tothumb = file.getThumbnail();
        item.TryForTheThumb();
        // A thumbnail taken from the file's own metadata stays at its 4x3 size. Images loaded from
        // a URL are scaled instead.
        assertEquals("4x3", size(item.image));

        int[] changed = {0};
        ArrayAdapter<String> adapter = counting(changed);
        item.setImgUrl(served("thumb.png", 200, 100));
        item.loadImage(adapter);
        Host.idleUntil(() -> item.Oloklirwthike, 10000);
        // 200x100 scaled so the longer side is 90 gives 90x45.
        assertEquals("90x45", size(item.image));
        // A successful load notifies the adapter exactly once.
        assertEquals(1, changed[0]);
    }

    @Test
    public void driveItemLabelsSdAndNothingAndAFailedLoadLeavesNoImage() {
        GoogleDriveMediaItem sd = new GoogleDriveMediaItem(video(719));
        sd.ReadTaMetadata();
        GoogleDriveMediaItem none = new GoogleDriveMediaItem(video(0));
        none.ReadTaMetadata();
        GoogleDriveMediaItem bare = new GoogleDriveMediaItem(new File());
        bare.ReadTaMetadata();
        // Height 719 is labelled SD, one below the 720 labelled HD. Height 0, or no metadata at
        // all, leaves the label empty.
        assertEquals("SD,,", sd.EinaiHDorSDorNothing + "," + none.EinaiHDorSDorNothing + "," + bare.EinaiHDorSDorNothing);
        assertEquals("|", bare.videoDiastaseis + "|" + bare.todurationStr);

        int[] changed = {0};
        ArrayAdapter<String> adapter = counting(changed);
        sd.setImgUrl(server.url("missing.png"));
        sd.loadImage(adapter);
        Host.idleUntil(() -> sd.Oloklirwthike, 10000);
        assertNull(sd.image);
        // A load that gets no image leaves image null and never notifies the adapter.
        assertEquals(0, changed[0]);
    }

    @Test
    public void dropBoxItemExposesItsEntryAndLoadsItsThumbnail() throws IOException {
        DropboxAPI.Entry entry = new DropboxAPI.Entry();
        entry.bytes = 1234;
        entry.hash = "h1";
        entry.clientMtime = "Mon, 10 Mar 2025 12:00:00 +0000";
        entry.icon = "page_white_film";
        entry.path = "/Movies/clip.mp4";
        DropBoxMediaItem item = new DropBoxMediaItem(entry);
        assertEquals("1234 h1 Mon, 10 Mar 2025 12:00:00 +0000 page_white_film clip.mp4", item.getSize() + " "
                + item.getSource() + " " + item.getCreatedTime() + " " + item.getPicture() + " " + item.getName());

        item.setImgUrl(served("thumb.png", 50, 100));
        item.loadImage();
        Host.idleUntil(() -> item.Oloklirwthike, 10000);
        assertEquals("45x90", size(item.image));

        DropBoxMediaItem empty = new DropBoxMediaItem(entry);
        empty.setImgUrl("");
        // With an empty URL, ToKalesa is checked right after the call, without idling.
        empty.loadImage();
        assertEquals(false, empty.ToKalesa);
    }

    @Test
    public void imagesScaleSoTheirLongerSideIs90dp() throws IOException {
        // Each row is the file name, width, height and the expected size. Both smaller and larger
        // images are scaled to a longer side of 90, and the last row is already at that size.
        String[][] cases = {{"wide.png", "300", "120", "90x36"}, {"tall.png", "60", "120", "45x90"},
                {"square.png", "30", "30", "90x90"}, {"already.png", "90", "45", "90x45"}};
        for (String[] c : cases) {
            String url = served(c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            Bitmap drive = GoogleDriveMediaItem.getBitmapFromURL(url);
            Bitmap dropBox = DropBoxMediaItem.getBitmapFromURL(url);
            // The file name is the assertion message, so a failure names its case. Both item
            // classes must give the same size and an unrecycled bitmap.
            assertEquals(c[0], c[3] + " false " + c[3] + " false", size(drive) + " " + drive.isRecycled() + " "
                    + size(dropBox) + " " + dropBox.isRecycled());
        }
    }
}
