/*
 * Steps TestCompressService through its items one at a time. Each result message records an
 * outcome for the current index, advances the index and starts the item at the new index. Message
 * codes other than 137 and 135 are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.service.TestCompressService;

public class TestCompressHandler extends Handler {
    final TestCompressService service;

    public TestCompressHandler(TestCompressService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 137: {
                Logger.debug("TestCompressService", "Uploading failed, index is " + TestCompressService.getIndex(service));

                int status = StatusDecoder.getStatusFromResponse(TestCompressService.getResult(service), 0, "status");
                // Status 0 records the image_search_id from the result; any other status, say 3,
                // is recorded as the outcome itself.
                if (status == 0) {
                    long searchId = StatusDecoder.getLongAt(TestCompressService.getResult(service), 1, "image_search_id");
                    TestCompressService.recordResult(service, TestCompressService.getIndex(service), searchId);
                } else {
                    TestCompressService.recordResult(service, TestCompressService.getIndex(service), status);
                }
                // The index must advance before runItem, or the same item would be started
                // again.
                TestCompressService.nextIndex(service);
                TestCompressService.runItem(service, TestCompressService.getIndex(service));
            }
            break;

            case 135: {
                Logger.debug("TestCompressService", "Uploading succeed, index is " + TestCompressService.getIndex(service));
                // This path records -1 as the outcome instead of reading the result.
                TestCompressService.recordResult(service, TestCompressService.getIndex(service), -1L);
                TestCompressService.nextIndex(service);
                TestCompressService.runItem(service, TestCompressService.getIndex(service));
            }
            break;
        }
    }
}
