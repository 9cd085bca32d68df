package app.ydv.wnd.battlexindia.model;

/** Payment settings: the admin commission and the keys of the two UPI gateways. */
public class PaymentModel {
    private double admin_commission;
    private String hostupi_api_key;
    private String hostupi_secret_key;
    private String zapupi_api_key;
    private String zapupi_api_token;

    public double getAdmin_commission() { return admin_commission; }
    public String getHostupi_api_key() { return hostupi_api_key; }
    public String getHostupi_secret_key() { return hostupi_secret_key; }
    public String getZapupi_api_key() { return zapupi_api_key; }
    public String getZapupi_api_token() { return zapupi_api_token; }
}
