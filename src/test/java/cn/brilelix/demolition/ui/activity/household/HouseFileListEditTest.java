/*
 * Covers the file list of one archive category of a household. Tapping a category on the editor's
 * archive tab opens the list. A tapped file is downloaded to local storage before the file viewer
 * opens, deletes remove a row both on the server and in the list, and the upload button starts the
 * picture-upload screen with the category and household IDs. openFromTheArchiveTab stores the list
 * activity in files, and list and row read from it, so every test calls it first.
 */
package cn.brilelix.demolition.ui.activity.household;

import android.content.Intent;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.ui.activity.project.FileViewActivity_;
import cn.brilelix.demolition.util.FileUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseFileListEditTest extends ServerTest {

    private HouseFileListEditActivity files;

    private XRecyclerView list() {
        return files.findViewById(R.id.xrecycleview);
    }

    /**
     * Copies the stream in chunks of up to 4096 bytes until read returns nothing more, then closes
     * it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The list's row showing the file's name. */
    private View row(String name) {
        // Only rows currently attached as children are searched, so the row must be on screen, and
        // a miss fails with the file name.
        for (int i = 0; i < list().getChildCount(); i++)
            if (texts(list().getChildAt(i)).contains(name))
                return list().getChildAt(i);
        throw new AssertionError("no row shows " + name);
    }

    private void openFromTheArchiveTab(String category) {
        // SELECTED(3) opens the archive tab, and the four category names show once its reply has
        // arrived.
        HouseHoldEditActivity editor = Robolectric.buildActivity(HouseHoldEditActivity_.class, HouseHoldEditActivity_
                .intent(RuntimeEnvironment.getApplication()).ID(1).SELECTED(3).name("王建国").get()).setup().get();
        View archive = editor.mTypes.get(3).getmFileFragment().getView();
        waitFor(() -> texts(archive).containsAll(Arrays.asList("身份证明", "户口簿", "房产证明", "现场照片")));
        click(archive, category);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(HouseFileListEditActivity_.class.getName(), intent.getComponent().getClassName());
        files = Robolectric.buildActivity(HouseFileListEditActivity_.class, intent).setup().get();
    }

    @Test
    public void aCategoryListsFilesThatDownloadOpenAndDelete() throws Exception {
        signIn();
        // Storage permissions are granted so the download can write under the SD card path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File kept = new File(FileUtil.SDCARD_PATH + "/demolition/hh1_idnote.txt");
        // The local copy is removed first, so the byte comparison below proves it was downloaded
        // in this run.
        kept.delete();
        openFromTheArchiveTab("身份证明");
        waitFor(() -> texts(list()).containsAll(Arrays.asList("身份证明说明.txt", "身份证正面.png")));
        // The first text on the list screen is the category name.
        assertEquals("身份证明", texts(files).get(0));

        click(list(), "身份证明说明.txt");
        // The viewer is started only after the download, so a started activity is awaited before
        // the bytes are compared with what the server serves.
        waitFor(() -> shadowOf(files).peekNextStartedActivity() != null);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(FileViewActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("hh1_idnote.txt", open.getStringExtra("fileName"));
        byte[] served = read(new URL(server.url() + "/files/hh1_idnote.txt").openStream());
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
        // The progress overlay is gone once the download has finished.
        assertEquals(View.GONE, files.progressRoot.getVisibility());

        row("身份证正面.png").findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(list()).contains("身份证正面.png"));
        // The server's own list for category 41 of household 1, asked with the signed-in token,
        // must no longer name the file.
        assertFalse(new String(read(new URL(server.url() + "/API/People/DocumentList?classID=41&PeopleID=1&token="
                + prefs.token().get()).openStream()), StandardCharsets.UTF_8).contains("身份证正面.png"));

        click(files.getWindow().getDecorView(), "上传图片");
        Intent upload = shadowOf(files).getNextStartedActivity();
        assertEquals(HouseHoldPicUploadActivity_.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets the category as the string 41 and the household as the int 1.
        assertEquals("41", upload.getStringExtra("classID"));
        assertEquals(1, upload.getIntExtra("PeopleID", 0));
    }

    @Test
    public void aSecondDeleteTappedWhileTheFirstIsAnsweredDropsItsOwnRow() throws Exception {
        signIn();
        openFromTheArchiveTab("身份证明");
        // Both rows must be loaded before their names are read from mList.
        waitFor(() -> files.mList.size() == 2);
        String first = files.mList.get(0).getFile_Name(), second = files.mList.get(1).getFile_Name();
        row(first).findViewById(R.id.btnDelete).performClick();
        // the server drops it; its answer then waits for the main looper
        for (long end = System.currentTimeMillis() + 15000; data("People/DocumentList?classID=41&PeopleID=1")
                .toString().contains(first); Thread.sleep(20))
            assertTrue(System.currentTimeMillis() < end);
        // The second delete is tapped while the first answer is still queued, and the list must
        // still end empty, so each answer has to drop the row it was sent for.
        row(second).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> files.mList.isEmpty());
    }
}
