/*
 * Two match lists for one user, those created and those joined; either is null if never filled.
 */
package app.ydv.wnd.battlexindia.model;

import java.util.List;

public class UserMatchesResponse {
    private List<LudoMatch> createdMatches;
    private List<LudoMatch> joinedMatches;

    public List<LudoMatch> getCreatedMatches() { return createdMatches; }
    public List<LudoMatch> getJoinedMatches() { return joinedMatches; }
}
