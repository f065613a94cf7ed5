package unnamed;

/**
 * Event bus event posted once a login (password, third-party or new account) has succeeded.
 */
public class LoginEvent {
}
