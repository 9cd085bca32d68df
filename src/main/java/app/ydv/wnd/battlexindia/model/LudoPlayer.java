/*
 * A player in a Ludo match, read with Gson; win status is the only field with a setter.
 */
package app.ydv.wnd.battlexindia.model;

import com.google.gson.annotations.SerializedName;

public class LudoPlayer {
    private long id;
    /**
     * Gson reads this field from the JSON key user_id, and winStatus from win_status; the other
     * fields use their own names.
     */
    @SerializedName("user_id")
    private long userId;
    private String username;
    private String profile;
    @SerializedName("win_status")
    private String winStatus;

    public long getId() { return id; }
    public long getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getProfile() { return profile; }
    public String getWinStatus() { return winStatus; }
    public void setWinStatus(String winStatus) { this.winStatus = winStatus; }
}
