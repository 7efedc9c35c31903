package cn.brilelix.demolition.picture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import device.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PicturesTest extends ServerTest {

    private File a, b, c;

    /** The phone: its media store and three pictures in two albums, newest first: c, b, a. */
    @Before
    public void phone() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        a = image("DCIM/Camera/a.jpg", 1000);
        b = image("DCIM/Camera/b.png", 2000);
        c = image("Pictures/Screenshots/c.png", 3000);
    }

    private static File image(String path, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), path.endsWith("png") ? "png" : "jpg", file);
        file.setLastModified(time);
        return file;
    }

    /** Opens the upload screen as the archive list does, with the permissions granted or not. */
    private HouseHoldPicUploadActivity openUpload(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseHoldPicUploadActivity_.class)
                .putExtra("classID", "44").putExtra("PeopleID", 2);
        return Robolectric.buildActivity(HouseHoldPicUploadActivity_.class, intent).setup().get();
    }

    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static void chooseInDialog(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择本地图片", shadowOf(dialog).getItems()[0].toString());
        assertEquals("拍照", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(item);
    }

    /** Starts the album picker the caller asked for and opens the album. */
    private static PhotoFolderSelectActivity openAlbum(Intent request, String album) {
        PhotoFolderSelectActivity picker = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, request).setup().get();
        RecyclerView albums = picker.findViewById(R.id.xrecycleview);
        waitFor(() -> texts(albums).contains("Camera") && texts(albums).contains("Screenshots"));
        click(albums, album);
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
        grid(picker).getChildAt(position).findViewById(R.id.selector).performClick();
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return recy;
    }

    /** Picks pictures for the upload screen through the album picker, as the user does. */
    private void pickInto(HouseHoldPicUploadActivity upload, int... positions) {
        chooseInDialog(0);
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(PhotoFolderSelectActivity_.class.getName(), request.getComponent().getClassName());
        PhotoFolderSelectActivity picker = openAlbum(request, "Camera");
        for (int position : positions)
            tick(picker, position);
        shadowOf(picker).clickMenuItem(R.id.confirm);
        shadowOf(upload).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String documents(int peopleId, String classId) throws Exception {
        URL url = new URL(server.url() + "/API/People/DocumentList?token=" + prefs.token().get()
                + "&PeopleID=" + peopleId + "&classID=" + classId + "&page=0&pagesize=10");
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void uploadsPickedPicturesToTheHouseholdsArchive() throws Exception {
        signIn();
        HouseHoldPicUploadActivity upload = openUpload(ALL);
        assertEquals("选择图片", ((android.widget.TextView) upload.findViewById(R.id.barTitle)).getText().toString());
        pickInto(upload, 0, 1);

        RecyclerView recy = photos(upload);
        assertEquals(2, recy.getChildCount());
        for (int i = 0; i < 2; i++)
            assertEquals(View.VISIBLE, recy.getChildAt(i).findViewById(R.id.del).getVisibility());
        recy.getChildAt(1).performClick();
        Intent preview = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(SelectPreviewActivity_.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));

        upload.findViewById(R.id.rightText).performClick();
        waitFor(upload::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        String list = documents(2, "44");
        assertTrue(list, list.contains("b.png") && list.contains("a.jpg"));
    }
}
