/*
 * Holds a success flag, false unless set, and a message, null unless set; neither has a setter.
 */
package app.ydv.wnd.battlexindia.model;

public class CouponResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
