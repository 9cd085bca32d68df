/*
 * One player in a challenge's list: user id, username and a profile string, all read-only.
 */
package app.ydv.wnd.battlexindia.model;

public class EsportPlayerModel {
    private long userId;
    private String username;
    private String profile;

    public long getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getProfile() { return profile; }
}
