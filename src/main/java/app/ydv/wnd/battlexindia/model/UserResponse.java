/*
 * Only a success flag, which reads false unless something sets it.
 */
package app.ydv.wnd.battlexindia.model;

public class UserResponse {
    private boolean success;

    public boolean isSuccess() { return success; }
}
