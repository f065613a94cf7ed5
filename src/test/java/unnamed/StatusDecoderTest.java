/*
 * Checks, under Robolectric with a plain Application, how StatusDecoder reads the status field of
 * a server reply and how ResourceHelper, once init has been given the application, looks up the
 * app's strings by resource id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusDecoderTest {

    @Test
    public void readsTheStatusOfAReplyAndItsPayloadPosition() {
        assertEquals(0, StatusDecoder.getStatus("{\"status\":0,\"msg\":\"\"}"));
        // Text that is not JSON gives 1000 instead of throwing.
        assertEquals(1000, StatusDecoder.getStatus("not json"));
        assertEquals(1, StatusDecoder.getStatusFromResponse("[{\"status\":1,\"msg\":\"\"},{}]", 0, "status"));
        // Index 3 lies past the one-element array, which gives -1.
        assertEquals(-1, StatusDecoder.getStatusFromResponse("[{\"status\":1}]", 3, "status"));
    }

    @Test
    public void looksUpTheAppsResourcesByName() {
        ResourceHelper.init(RuntimeEnvironment.getApplication());
        assertEquals("阿凡题", ResourceHelper.getString(R.string.app_name));
    }
}
