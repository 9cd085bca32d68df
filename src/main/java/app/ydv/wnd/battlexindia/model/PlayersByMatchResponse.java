/*
 * Just a public list of LudoPlayer, null until assigned.
 */
package app.ydv.wnd.battlexindia.model;

import java.util.List;

public class PlayersByMatchResponse {
    public List<LudoPlayer> players;
}
