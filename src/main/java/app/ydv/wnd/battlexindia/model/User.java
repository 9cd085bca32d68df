/*
 * A user's profile and three balances. The balances are boxed Double, so each can be null, and
 * unboxing a null balance into a double throws NullPointerException. id is a primitive long and
 * reads 0 when never set.
 */
package app.ydv.wnd.battlexindia.model;

public class User {
    private long id;
    private String username;
    private String phoneno;
    private String email;
    private Double depoBalance;
    private Double winBalance;
    private Double bonusBalance;

    public long getId() { return id; }
    public String getUsername() { return username; }
    public String getPhoneno() { return phoneno; }
    public String getEmail() { return email; }
    public Double getDepoBalance() { return depoBalance; }
    public Double getWinBalance() { return winBalance; }
    public Double getBonusBalance() { return bonusBalance; }
}
