/*
 * Wrapper whose only content is a User; getUser returns null when none was set.
 */
package app.ydv.wnd.battlexindia.model;

public class ApiResponse {
    private User user;

    public User getUser() { return user; }
}
