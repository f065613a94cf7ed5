/*
 * Handler that applies playback events to a whiteboard playback fragment on the thread whose
 * Looper it was created on, choosing the action by msg.what. Codes 1 to 3 carry a serialized
 * DrawModel and draw a line, an image or text. Codes 4 and 5 clear the boards or the images. Code
 * 6 hides both control bars and records the controls as hidden; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class PlaybackHandler extends Handler {
    final WhiteBoardPlaybackFragment fragment;

    public PlaybackHandler(WhiteBoardPlaybackFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any failure, such as a missing "message" entry or a value of the wrong type, is printed
        // and swallowed, so the handler keeps processing later messages.
        try {
            switch (msg.what) {
                case 1: {
                    // Senders of codes 1 to 3 must put the DrawModel into the message's data
                    // Bundle under the key "message".
                    WhiteBoardPlaybackFragment.DrawModel value = (WhiteBoardPlaybackFragment.DrawModel)
                            msg.getData()
                                    .getSerializable("message");
                    fragment.drawLine(value.getValue().getWbLine());
                    break;
                }
                case 2: {
                    WhiteBoardPlaybackFragment.DrawModel model = (WhiteBoardPlaybackFragment.DrawModel)
                            msg.getData()
                                    .getSerializable("message");
                    fragment.showImageModel(model);
                    break;
                }
                case 3: {
                    WhiteBoardPlaybackFragment.DrawModel model = (WhiteBoardPlaybackFragment.DrawModel)
                            msg.getData()
                                    .getSerializable("message");
                    fragment.showTextModel(model);
                    break;
                }
                case 4: {
                    fragment.clearBoards();
                    break;
                }
                case 5: {
                    fragment.clearImages();
                    break;
                }
                case 6: {
                    // Hides both control bars and also records the hidden state on the fragment,
                    // so the fragment's visibility flag stays in step with the views.
                    fragment.bottomControls.setVisibility(View.GONE);
                    fragment.topControls.setVisibility(View.GONE);
                    WhiteBoardPlaybackFragment.setControlsVisible(fragment, false);
                    break;
                }
                default:
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
