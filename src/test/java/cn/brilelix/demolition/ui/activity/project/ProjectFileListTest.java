/*
 * Drives the project file list screen against the test server: a category opened from the project
 * detail lists its files, and tapping a file gets a local copy under shared storage and then
 * starts the file viewer. The `kept` path is that local copy. Each test deletes it or writes it
 * first to choose between a fresh download and reuse. Storage permission is granted explicitly,
 * since without it a tap shows a message and a permission request instead of a download.
 */
package cn.brilelix.demolition.ui.activity.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ServerTest;
import cn.brilelix.demolition.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProjectFileListTest extends ServerTest {

    /** p1_note.txt as the server holds it (seed.json). */
    private static final byte[] NOTE = "解放路旧城改造项目立项说明。\n项目已列入2018年度城市建设计划。\n".getBytes(StandardCharsets.UTF_8);
    private final File kept = new File(FileUtil.SDCARD_PATH + "/demolition/p1_note.txt");

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The listing loads asynchronously, so this waits for the first file row to be drawn; callers
     * can then tap it at once.
     */
    private ProjectFileListActivity openList(Intent intent) {
        ProjectFileListActivity activity = Robolectric.buildActivity(ProjectFileListActivity_.class, intent).setup().get();
        waitFor(() -> texts(activity).contains("立项说明.txt"));
        return activity;
    }

    private ProjectFileListActivity openList() {
        return openList(ProjectFileListActivity_.intent(RuntimeEnvironment.getApplication())
                .title("项目立项").PID(1).TYPE("PROJECT").classID("5").get());
    }

    /**
     * Peeks first so the wait doesn't consume the intent, then pops it, so the next call sees only
     * a later start.
     */
    private static Intent opened(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(Activity list) {
        click(list.findViewById(R.id.xrecycleview), "立项说明.txt");
    }

    /**
     * Creates the parent directories first, because Files.write does not create a missing
     * directory.
     */
    private void keep(byte[] bytes) throws Exception {
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), bytes);
    }

    @Test
    public void aCategoryListsItsFilesAndATapDownloadsAndOpensOne() throws Exception {
        signIn();
        grantStorage();
        // No copy on disk forces the download path.
        kept.delete();
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity_.class,
                ProjectDetailActivity_.intent(RuntimeEnvironment.getApplication()).projectID(1).get()).setup().get();
        waitFor(() -> texts(detail).contains("项目立项"));
        click(detail.getWindow().getDecorView(), "项目立项");
        ProjectFileListActivity list = openList(shadowOf(detail).getNextStartedActivity());
        // The title row comes first, then the two files in the order the server lists them.
        assertEquals(Arrays.asList("项目立项", "立项说明.txt", "项目立项批复.pdf"), texts(list).subList(0, 3));

        tap(list);
        Intent intent = opened(list);
        assertEquals(FileViewActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1_note.txt", intent.getStringExtra("fileName"));
        assertArrayEquals(NOTE, Files.readAllBytes(kept.toPath()));
        // The progress overlay must be hidden again once the download has finished.
        assertEquals(View.GONE, list.progressRoot.getVisibility());

        FileViewActivity preview = Robolectric.buildActivity(FileViewActivity_.class, intent).setup().get();
        // The intent carries only the bare file name, yet the viewer ends up holding the full path
        // of the kept copy.
        assertEquals(kept.getPath(), preview.fileName);
    }

    @Test
    public void aKeptCopyIsReusedOnlyWhenItsLengthMatches() throws Exception {
        signIn();
        grantStorage();
        ProjectFileListActivity list = openList();
        // Content that differs from the server's but has the same length: the file is opened, and
        // the bytes on disk stay as written, so no download happened. The 3-byte "old" below
        // differs in length, so it gets overwritten with NOTE.
        byte[] sameLength = new byte[NOTE.length];
        keep(sameLength);
        tap(list);
        assertEquals("p1_note.txt", opened(list).getStringExtra("fileName"));
        assertArrayEquals(sameLength, Files.readAllBytes(kept.toPath()));

        keep("old".getBytes(StandardCharsets.UTF_8));
        tap(list);
        assertEquals("p1_note.txt", opened(list).getStringExtra("fileName"));
        assertArrayEquals(NOTE, Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void withoutPermissionOrServerATapShowsTheCodesMessage() throws Exception {
        signIn();
        ProjectFileListActivity list = openList();
        tap(list);
        // Without permission the tap shows this message and starts the system permission request
        // instead of opening anything.
        waitFor(() -> "无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());

        grantStorage();
        kept.delete();
        // With no copy and no server the tap fails, and the progress overlay must not stay shown.
        server.stop();
        tap(list);
        waitFor(() -> "获取数据错误".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.progressRoot.getVisibility() == View.GONE);

        keep(NOTE);
        // Clears the last toast so the wait below can only be met by a new one.
        ShadowToast.reset();
        tap(list);
        waitFor(() -> "获取数据错误".equals(ShadowToast.getTextOfLatestToast()));
        // Even a full copy is not opened while the server is down, so reuse depends on a server
        // reply.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
