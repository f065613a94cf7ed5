package unnamed;

/**
 * Lifecycle callbacks for a socket user.
 */
public interface SocketEventListener2
{
    void onStart3();
    void onStop3();

    void onPause();
    void onResume();
}
