/*
 * Write-only body for a player update: two setters, no getters, and Gson writes the fields under
 * user_id and win_status.
 */
package app.ydv.wnd.battlexindia.model;

import com.google.gson.annotations.SerializedName;

/** Same field names as the multipart player update. */
public class UpdatePlayerRequest {
    @SerializedName("user_id")
    private long userId;
    @SerializedName("win_status")
    private String winStatus;

    public void setUserId(long userId) { this.userId = userId; }
    public void setWinStatus(String winStatus) { this.winStatus = winStatus; }
}
