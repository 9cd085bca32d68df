/*
 * A Ludo match record whose entry fee and prize pool are strings, not numbers. Only matchstatus
 * and roomid have setters, so code can change those two in place while the other fields keep the
 * values they were loaded with.
 */
package app.ydv.wnd.battlexindia.model;

public class LudoMatch {
    private long id;
    private long userId;
    private String gamename;
    private String entryfee;
    private String prizepool;
    private String matchstatus;
    private String roomid;

    public long getId() { return id; }
    public long getUserId() { return userId; }
    public String getGamename() { return gamename; }
    public String getEntryfee() { return entryfee; }
    public String getPrizepool() { return prizepool; }
    public String getMatchstatus() { return matchstatus; }
    public void setMatchstatus(String matchstatus) { this.matchstatus = matchstatus; }
    public String getRoomid() { return roomid; }
    public void setRoomid(String roomid) { this.roomid = roomid; }
}
