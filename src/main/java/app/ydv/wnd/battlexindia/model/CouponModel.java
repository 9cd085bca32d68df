package app.ydv.wnd.battlexindia.model;

/** A deposit coupon: its bonus goes to the balance named by balanceType. */
public class CouponModel {
    public long id;
    public String name;
    public String title;
    public String description;
    public String type;
    public String bonusAmount;
    public String balanceType;
}
