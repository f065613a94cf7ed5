/*
 * Reads two values, through ConfigReader, from the configuration shipped in the app's assets: the
 * TD_ENABLED switch, which must be on, and the OBTEZO_CHANNEL string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LeshangxueApplication.class)
public class ConfigReaderTest {

    @Test
    public void readsTheShippedChannelAndTalkingDataSwitchFromTheAssets() {
        assertTrue(ConfigReader.getBoolean("TD_ENABLED", RuntimeEnvironment.getApplication()));
        // Unlike getBoolean, getString is called without a context.
        assertEquals("cn_afanti_ppuc", ConfigReader.getString("OBTEZO_CHANNEL"));
    }
}
