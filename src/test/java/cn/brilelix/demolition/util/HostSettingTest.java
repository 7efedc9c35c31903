package cn.brilelix.demolition.util;

import android.content.Context;

import cn.brilelix.demolition.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class HostSettingTest extends ServerTest {

    @Test
    public void fileUrlsFollowTheServerSetting() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(server.url() + "/", FileUtil.getFileHostUrl(context));

        prefs.edit().hostUrl().put("").apply();
        assertEquals("http://203.0.113.10:7838/", FileUtil.getFileHostUrl(context));
    }
}
