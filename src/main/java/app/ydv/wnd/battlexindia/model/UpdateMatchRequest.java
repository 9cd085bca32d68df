package app.ydv.wnd.battlexindia.model;

/** A partial match update: null fields are left out of the JSON and stay as they are. */
public class UpdateMatchRequest {
    private String roomid;
    private String matchstatus;
    private String gamename;
    private String entryfee;
    private String prizepool;
    private String teamtype;
    private long userId;

    public UpdateMatchRequest(String roomid, String matchstatus, String gamename, String entryfee,
                              String prizepool, String teamtype, long userId) {
        this.roomid = roomid;
        this.matchstatus = matchstatus;
        this.gamename = gamename;
        this.entryfee = entryfee;
        this.prizepool = prizepool;
        this.teamtype = teamtype;
        this.userId = userId;
    }
}
