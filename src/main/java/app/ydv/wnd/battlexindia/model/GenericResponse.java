/*
 * Carries one message string, null when nothing has set it; there is no setter.
 */
package app.ydv.wnd.battlexindia.model;

public class GenericResponse {
    private String message;

    public String getMessage() { return message; }
}
