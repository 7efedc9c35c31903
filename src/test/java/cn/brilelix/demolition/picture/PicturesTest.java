package cn.brilelix.demolition.picture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.picture.activity.PhotoFolderSelectActivity;
import cn.brilelix.demolition.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.demolition.picture.activity.PhotoPreviewFragment;
import cn.brilelix.demolition.picture.activity.PhotoSelectFragment;
import cn.brilelix.demolition.picture.activity.SelectPreviewActivity_;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.activity.household.HouseHoldPicUploadActivity;
import cn.brilelix.demolition.ui.activity.household.HouseHoldPicUploadActivity_;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import device.MediaStoreProvider;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking, previewing and uploading pictures against the stub server and a media store of files
 * written on the emulated storage.
 */
public class PicturesTest extends ServerTest {

    private File a, b;
    private ExecutorService worker;

    /**
     * The phone's media store, counting its cursors left open. While hold is shut a query waits, as
     * a slow one would, and an interrupt does not stop it.
     */
    public static class Store extends MediaStoreProvider {
        static final AtomicInteger open = new AtomicInteger();
        /**
         * The fields are volatile because the test thread sets them while a background thread
         * reads them in query.
         */
        static volatile CountDownLatch hold;
        static volatile boolean held;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // held is set before waiting, so a test can see that a query has reached the store.
            held = hold.getCount() > 0;
            // The loop makes an interrupt, such as one from shutdownNow or a cancel, not end the
            // wait; only countDown does.
            while (hold.getCount() > 0)
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            open.incrementAndGet();
            // Only cursors from this wrapper are counted, so the count is right as long as the app
            // closes what it gets.
            return new CursorWrapper(super.query(uri, projection, selection, args, order)) {
                @Override
                public void close() {
                    // The isClosed check counts a double close only once.
                    if (!isClosed())
                        open.decrementAndGet();
                    super.close();
                }
            };
        }
    }

    /** The phone: its storage, media store and three pictures in two albums, newest first: c, b, a. */
    @Before
    public void phone() throws Exception {
        // Without a mounted state, the app would see no external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.open.set(0);
        // A latch at zero lets queries through at once; tests that want a slow query replace it.
        Store.hold = new CountDownLatch(0);
        Store.held = false;
        // "media" is MediaStore's authority, so the app's queries reach Store.
        Robolectric.setupContentProvider(Store.class, "media");
        // The times set the order, newest first: c at 3000, then b, then a. Camera holds b and a;
        // Screenshots holds c.
        a = image("DCIM/Camera/a.jpg", 1000);
        b = image("DCIM/Camera/b.png", 2000);
        image("Pictures/Screenshots/c.png", 3000);
    }

    @After
    public void workers() {
        // Restoring the default keeps a single-thread executor from leaking into later tests.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        if (worker != null)
            worker.shutdownNow();
    }

    /** Background work on one thread, so that a test can wait until all that was started is done. */
    private void oneWorker() {
        BackgroundExecutor.setExecutor(worker = Executors.newSingleThreadExecutor());
    }

    private void finishBackground() throws Exception {
        // An empty task on the single thread runs only after every earlier task, so get() returns
        // once those are done.
        worker.submit(() -> { }).get();
    }

    private static File image(String path, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // An 8x8 image is enough for decoding, and the format follows the extension.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), path.endsWith("png") ? "png" : "jpg", file);
        file.setLastModified(time);
        return file;
    }

    /** Opens the upload screen as the archive list does, with the permissions granted or not. */
    private HouseHoldPicUploadActivity openUpload(int peopleId, String... granted) {
        // With no names given, nothing is granted and the screen has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseHoldPicUploadActivity_.class)
                .putExtra("classID", "44").putExtra("PeopleID", peopleId);
        return Robolectric.buildActivity(HouseHoldPicUploadActivity_.class, intent).setup().get();
    }

    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static void chooseInDialog(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The labels are checked so that a changed item order fails here instead of opening the
        // wrong source.
        assertEquals("选择本地图片", shadowOf(dialog).getItems()[0].toString());
        assertEquals("拍照", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(item);
    }

    /** Starts the album picker the caller asked for, sees the albums and opens one. */
    private static PhotoFolderSelectActivity openAlbum(Intent request, String album) {
        PhotoFolderSelectActivity picker = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, request).setup().get();
        RecyclerView albums = picker.findViewById(R.id.xrecycleview);
        // The albums load in the background, so their names are waited for.
        waitFor(() -> texts(albums).contains("Camera") && texts(albums).contains("Screenshots"));
        // Albums are listed newest first, each with its picture count.
        assertEquals(Arrays.asList("Screenshots", "1", "Camera", "2"), texts(albums).subList(0, 4));
        click(albums, album);
        // The grid fragment is added after the click and fills only after its own query.
        waitFor(() -> grid(picker) != null && grid(picker).getChildCount() > 0);
        return picker;
    }

    private static Fragment fragment(Activity activity, String tag) {
        return ((PhotoFolderSelectActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView grid(PhotoFolderSelectActivity picker) {
        Fragment f = fragment(picker, PhotoSelectFragment.TAG);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycleview);
    }

    private static void tick(PhotoFolderSelectActivity picker, int position) {
        // This ticks the checkbox; a click on the row opens the preview instead.
        grid(picker).getChildAt(position).findViewById(R.id.selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence confirmTitle(PhotoFolderSelectActivity picker) {
        return picker.getToolbar().getMenu().findItem(R.id.confirm).getTitle();
    }

    private static List<String> paths(Intent result, String key) {
        List<String> paths = new ArrayList<>();
        for (PicItem item : result.<PicItem>getParcelableArrayListExtra(key))
            paths.add(item.getPath());
        return paths;
    }

    private static RecyclerView photos(Activity upload) {
        RecyclerView recy = upload.findViewById(R.id.photo_recy);
        shadowOf(Looper.getMainLooper()).idle();
        return recy;
    }

    /** Picks pictures for the upload screen through the album picker, as the user does. */
    private void pickInto(HouseHoldPicUploadActivity upload, int... positions) {
        chooseInDialog(0);
        // The picker is started from the intent the upload screen asked for, and its result is
        // handed back at the end.
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(PhotoFolderSelectActivity_.class.getName(), request.getComponent().getClassName());
        PhotoFolderSelectActivity picker = openAlbum(request, "Camera");
        for (int position : positions)
            tick(picker, position);
        shadowOf(picker).clickMenuItem(R.id.confirm);
        shadowOf(upload).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String documents(int peopleId, String classId) throws Exception {
        // Page 0 with size 10 covers the few documents these tests upload.
        URL url = new URL(server.url() + "/API/People/DocumentList?token=" + prefs.token().get()
                + "&PeopleID=" + peopleId + "&classID=" + classId + "&page=0&pagesize=10");
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static View previewView(PhotoFolderSelectActivity picker, int id) {
        Fragment f = fragment(picker, PhotoPreviewFragment.TAG);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    private static String previewCount(PhotoFolderSelectActivity picker) {
        View count = previewView(picker, R.id.count);
        return count == null ? null : ((TextView) count).getText().toString();
    }

    @Test
    public void uploadsPickedPicturesToTheHouseholdsArchive() throws Exception {
        signIn();
        HouseHoldPicUploadActivity upload = openUpload(2, ALL);
        assertEquals("选择图片", ((TextView) upload.findViewById(R.id.barTitle)).getText().toString());
        // Positions 0 and 1 are b and a, newest first.
        pickInto(upload, 0, 1);

        RecyclerView recy = photos(upload);
        assertEquals(2, recy.getChildCount());
        for (int i = 0; i < 2; i++)
            assertEquals(View.VISIBLE, recy.getChildAt(i).findViewById(R.id.del).getVisibility());
        recy.getChildAt(1).performClick();
        Intent preview = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(SelectPreviewActivity_.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));

        // Deleting the first photo removes b and leaves a, which is what the document list check
        // expects.
        recy.getChildAt(0).findViewById(R.id.del).performClick();
        assertEquals(1, photos(upload).getChildCount());
        upload.findViewById(R.id.rightText).performClick();
        // The upload runs in the background and closes the screen only on success.
        waitFor(upload::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        String list = documents(2, "44");
        assertTrue(list, list.contains("a.jpg") && !list.contains("b.png"));
    }

    @Test
    public void picksFromAnAlbumAndPreviewsBeforeReturning() {
        Intent request = PhotoFolderSelectActivity_.intent(RuntimeEnvironment.getApplication()).get();
        PhotoFolderSelectActivity p = openAlbum(request, "Camera");
        assertEquals(2, grid(p).getChildCount());
        tick(p, 0);
        assertEquals("完成(1)", confirmTitle(p));

        grid(p).getChildAt(1).performClick();
        // Row 1 opens as the second of two.
        waitFor(() -> "2/2".equals(previewCount(p)));
        assertEquals(View.GONE, p.getToolbar().getVisibility());
        // Only b, at row 0, was ticked; the previewed picture is a.
        assertFalse(((CheckBox) previewView(p, R.id.checkbox)).isChecked());
        View picture = ((ViewGroup) previewView(p, R.id.viewPager)).getChildAt(0).findViewById(R.id.icon);
        // A down and an up 20 ms apart at one point make a tap. Idling a second lets any delayed
        // tap handling run.
        long time = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, previewView(p, R.id.bar_root).getVisibility());
        previewView(p, R.id.checkbox).performClick();
        assertEquals("完成(2)", ((TextView) previewView(p, R.id.confirm)).getText().toString());
        previewView(p, R.id.back).performClick();
        // The grid is drawn again after the back, so both ticks are waited for, not read at once.
        waitFor(() -> grid(p) != null && grid(p).getChildCount() == 2 && p.getToolbar().getVisibility() == View.VISIBLE
                && ((CheckBox) grid(p).getChildAt(0).findViewById(R.id.selector)).isChecked()
                && ((CheckBox) grid(p).getChildAt(1).findViewById(R.id.selector)).isChecked());

        shadowOf(p).clickMenuItem(R.id.confirm);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // b comes before a because it was ticked first and is also listed first.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), paths(shadowOf(p).getResultIntent(), "mSelItems"));
    }

    @Test
    public void anAlbumOfUppercaseFilesIsListedAndTheMediaStoreClosed() throws Exception {
        // The upper-case extension must still count as a picture; time 4000 puts this album first.
        image("DCIM/100ANDRO/DSC_0001.JPG", 4000);
        PhotoFolderSelectActivity picker = Robolectric.buildActivity(PhotoFolderSelectActivity_.class).setup().get();
        RecyclerView albums = picker.findViewById(R.id.xrecycleview);
        waitFor(() -> texts(albums).contains("Camera"));
        assertEquals(Arrays.asList("100ANDRO", "1", "Screenshots", "1", "Camera", "2"), texts(albums).subList(0, 6));
        // Zero means every cursor the picker opened has been closed.
        assertEquals(0, Store.open.get());
    }

    @Test
    public void aPictureTakenMeanwhileReachesTheGridOnlyWithTheGridsRedraw() throws Exception {
        oneWorker();
        PhotoFolderSelectActivity p = openAlbum(PhotoFolderSelectActivity_.intent(RuntimeEnvironment.getApplication()).get(), "Camera");
        grid(p).getChildAt(0).performClick();
        waitFor(() -> "1/2".equals(previewCount(p)));
        image("DCIM/Camera/d.jpg", 4000);
        // The latch is shut only now, so the query it holds is the one run by going back.
        Store.hold = new CountDownLatch(1);
        previewView(p, R.id.back).performClick();
        // While the query is held, the grid shows the old two pictures.
        waitFor(() -> Store.held && grid(p) != null && grid(p).getChildCount() == 2);
        Store.hold.countDown();
        finishBackground();
        // The query's result has not reached the adapter until the main looper runs, which happens
        // inside waitFor below.
        assertEquals(2, grid(p).getAdapter().getItemCount());
        waitFor(() -> grid(p).getChildCount() == 3);
    }

    @Test
    public void leavingThePreviewWhileItsQueryRunsOnGoesBackToTheGrid() throws Exception {
        oneWorker();
        PhotoFolderSelectActivity p = openAlbum(PhotoFolderSelectActivity_.intent(RuntimeEnvironment.getApplication()).get(), "Camera");
        // The latch is shut before the click, so the preview's own query is held.
        Store.hold = new CountDownLatch(1);
        grid(p).getChildAt(1).performClick();
        waitFor(() -> Store.held && previewView(p, R.id.back) != null);
        previewView(p, R.id.back).performClick();
        // The back is handled before the query is released, and the late result must not bring the
        // preview back.
        shadowOf(Looper.getMainLooper()).idle();
        Store.hold.countDown();
        finishBackground();
        waitFor(() -> grid(p) != null && grid(p).getChildCount() == 2 && p.getToolbar().getVisibility() == View.VISIBLE);
    }

    @Test
    public void singleSelectKeepsOnlyTheLastPicture() {
        // singleSelect: a new tick replaces the one before it.
        Intent request = PhotoFolderSelectActivity_.intent(RuntimeEnvironment.getApplication()).singleSelect(true).get();
        PhotoFolderSelectActivity p = openAlbum(request, "Camera");
        tick(p, 0);
        tick(p, 1);
        assertFalse(((CheckBox) grid(p).getChildAt(0).findViewById(R.id.selector)).isChecked());
        assertTrue(((CheckBox) grid(p).getChildAt(1).findViewById(R.id.selector)).isChecked());
        assertEquals("完成(1)", confirmTitle(p));
        tick(p, 1);
        // With nothing ticked, the confirm item changes its label.
        assertEquals("取消", confirmTitle(p));
        // a is ticked again, so the preview's tick of b below has to replace it; the result is b
        // alone.
        tick(p, 1);

        grid(p).getChildAt(0).performClick();
        waitFor(() -> "1/2".equals(previewCount(p)));
        previewView(p, R.id.checkbox).performClick();
        assertEquals("完成(1)", ((TextView) previewView(p, R.id.confirm)).getText().toString());
        previewView(p, R.id.confirm).performClick();
        assertEquals(Collections.singletonList(b.getPath()), paths(shadowOf(p).getResultIntent(), "mSelItems"));
    }

    @Test
    public void previewOfPickedPicturesDeletesAndReturnsTheRest() {
        signIn();
        HouseHoldPicUploadActivity upload = openUpload(2, ALL);
        pickInto(upload, 0, 1);
        photos(upload).getChildAt(0).performClick();
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The test starts the preview itself from the intent the upload screen asked for.
        Activity preview = Robolectric.buildActivity(SelectPreviewActivity_.class, request).setup().get();
        TextView count = preview.findViewById(R.id.count);
        assertEquals("1/2", count.getText().toString());
        preview.findViewById(R.id.del).performClick();
        assertEquals("1/1", count.getText().toString());
        preview.findViewById(R.id.confirm).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(upload).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // b was deleted, so a is the one left; the key differs from the picker's.
        assertEquals(Collections.singletonList(a.getPath()), paths(shadowOf(preview).getResultIntent(), "miniPicItem"));
        assertEquals(1, photos(upload).getChildCount());
    }

    @Test
    public void confirmIsRefusedWithoutPicturesAndTheChooserOpensAgain() {
        signIn();
        HouseHoldPicUploadActivity upload = openUpload(2, ALL);
        // The chooser opens by itself on arrival. Dismissing it means the check below sees the one
        // opened by the button.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        upload.findViewById(R.id.rightText).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        upload.findViewById(R.id.selectPic).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aHouseholdTheServerLocksKeepsTheScreenOpen() {
        signIn();
        // The stub server answers household 3 with a refusal.
        HouseHoldPicUploadActivity upload = openUpload(3, ALL);
        pickInto(upload, 0);
        upload.findViewById(R.id.rightText).performClick();
        waitFor(() -> "该户已提交或已审核，不能修改".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void takesAPhotoWithTheCameraOnceItIsAllowed() {
        HouseHoldPicUploadActivity upload = openUpload(2);
        // With nothing granted, the screen asks for all three permissions at once.
        assertEquals(3, shadowOf(upload).getLastRequestedPermission().requestedPermissions.length);
        // Taking this entry off the queue means the camera intent is the next one read.
        shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED: storage is allowed and the camera
        // is refused.
        upload.onRequestPermissionsResult(102, ALL, new int[]{0, 0, -1});
        chooseInDialog(1);
        // Choosing the camera asks again, with request code 4.
        assertEquals(4, shadowOf(upload).getLastRequestedPermission().requestCode);
        shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        upload.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Without an output Uri, a camera answers with a thumbnail in the "data" extra.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // The photo is written under partybuild/image on external storage, exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "partybuild/image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(1, photos(upload).getChildCount());
    }
}
