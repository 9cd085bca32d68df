/*
 * One result row: username, prize, kill count, status and note, all kept as strings, so any
 * numeric use needs parsing.
 */
package app.ydv.wnd.battlexindia.model;

public class Winner_Model {
    private String username;
    private String prize;
    private String kill;
    private String playerStatus;
    private String note;

    public String getUsername() { return username; }
    public String getPrize() { return prize; }
    public String getKill() { return kill; }
    public String getPlayerStatus() { return playerStatus; }
    public String getNote() { return note; }
}
