/*
 * A game entry with an id, a name and an images string; it has getters only and no setters.
 */
package app.ydv.wnd.battlexindia.model;

public class GameModel {
    private long id;
    private String gamename;
    private String images;

    public long getId() { return id; }
    public String getGamename() { return gamename; }
    public String getImages() { return images; }
}
