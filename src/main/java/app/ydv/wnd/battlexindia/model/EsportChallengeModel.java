/*
 * Read-only record of one esports challenge: ids, game name, fee and prize amounts, match time as
 * a string, status, a player count, and two lists holding the players and the results as
 * Winner_Model rows. With private fields and only getters, values arrive only by reflection, and
 * either list can be null.
 */
package app.ydv.wnd.battlexindia.model;

import java.util.ArrayList;
import java.util.List;

public class EsportChallengeModel {
    private long id;
    private long gameId;
    private String challengeId;
    private String gamename;
    private double entryFee;
    private double prizePool;
    private String matchAt;
    private long userId;
    private String matchstatus;
    /**
     * Stored apart from players, so it need not equal players.size().
     */
    private int playersCount;
    private List<EsportPlayerModel> players;
    private ArrayList<Winner_Model> results;

    public long getId() { return id; }
    public long getGameId() { return gameId; }
    public String getChallengeId() { return challengeId; }
    public String getGamename() { return gamename; }
    public double getEntryFee() { return entryFee; }
    public double getPrizePool() { return prizePool; }
    public String getMatchAt() { return matchAt; }
    public long getUserId() { return userId; }
    public String getMatchstatus() { return matchstatus; }
    public int getPlayersCount() { return playersCount; }
    public List<EsportPlayerModel> getPlayers() { return players; }
    public ArrayList<Winner_Model> getResults() { return results; }
}
