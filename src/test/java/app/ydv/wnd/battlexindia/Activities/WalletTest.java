/*
 * Robolectric tests of the deposit flow. The Add Money screen shows balances and coupons and
 * passes the amount, gateway keys and chosen coupon to one of two gateway activities. Each gateway
 * activity is then built directly from a hand-made intent. Its payment page's order id comes from
 * the WebView's loaded URL. A redirect is fed to its WebViewClient once while the order is unpaid
 * and once after StubServer.markPaid. The results are checked in the stub state: balances,
 * transactions and coupon usage. setUp starts the stubs and logs in user 1 before every test.
 */
package app.ydv.wnd.battlexindia.Activities;

import static app.ydv.wnd.battlexindia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.TestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * The very tall screen lets the coupon rows these tests reach by adapter position be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class WalletTest {

    /**
     * The application context, used for the clipboard service and for building gateway intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStubs();
        TestSupport.logIn(1);
    }

    // ------------------------------------------------------------ Add Money and coupons

    private Add_Money_Activity openAddMoney() {
        Add_Money_Activity activity = Robolectric.buildActivity(Add_Money_Activity.class).setup().get();
        // The screen is ready only once both coupon rows are attached and the balance line has
        // been filled from the backend.
        idleUntil(() -> activity.binding.couponRecycler.getChildCount() == 2
                && activity.binding.balanceTxt.getText().length() > 0);
        return activity;
    }

    private static View couponRow(Add_Money_Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws rather than returning a missing view.
        return activity.binding.couponRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsApplyPinsToTheTopCopyAndTermsExpand() {
        Add_Money_Activity activity = openAddMoney();
        // The three balances are joined into one line, each shown with two decimal places.
        assertEquals("Deposit ₹100.00 · Winnings ₹50.00 · Bonus ₹10.00", activity.binding.balanceTxt.getText().toString());

        // Applying the coupon in row 1 moves it to the top as Applied; applying the new row 1 then
        // swaps them back, and the coupon that lost its place reads Apply again.
        couponRow(activity, 1).findViewById(R.id.btnApplyCoupon).performClick();
        idleUntil(() -> "BANK20".equals(text(couponRow(activity, 0), R.id.tvCouponCode))
                && "Applied".equals(text(couponRow(activity, 0), R.id.btnApplyCoupon)));
        couponRow(activity, 1).findViewById(R.id.btnApplyCoupon).performClick();
        idleUntil(() -> "CASH50".equals(text(couponRow(activity, 0), R.id.tvCouponCode))
                && "Apply".equals(text(couponRow(activity, 1), R.id.btnApplyCoupon)));
        assertEquals("Applied", text(couponRow(activity, 0), R.id.btnApplyCoupon));
        assertEquals("Cashback", text(couponRow(activity, 0), R.id.chipOfferTag));
        assertEquals("Bank Offer", text(couponRow(activity, 1), R.id.chipOfferTag));

        // Copy puts the top coupon's code on the system clipboard and confirms it with a toast.
        couponRow(activity, 0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CASH50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: CASH50", ShadowToast.getTextOfLatestToast());

        View full = couponRow(activity, 0).findViewById(R.id.tvFullDescription);
        // Each tap on the terms toggles the full description, first to visible and then back to
        // gone.
        couponRow(activity, 0).findViewById(R.id.tvTerms).performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        couponRow(activity, 0).findViewById(R.id.tvTerms).performClick();
        assertEquals(View.GONE, full.getVisibility());
    }

    @Test
    public void addMoneyWithoutAnAmountStartsNothing() {
        Add_Money_Activity activity = openAddMoney();
        // Both gateway buttons are tapped with the amount empty; neither may start an activity,
        // and only the latest toast is checked.
        activity.binding.hostupiBtn.performClick();
        activity.binding.zapupiBtn.performClick();
        assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addMoneyWithACouponStartsHostupiWithEveryExtra() {
        Add_Money_Activity activity = openAddMoney();
        // Row 0 holds coupon 11 at this point, so coupon 11 is the one the gateway extras must
        // carry.
        couponRow(activity, 0).findViewById(R.id.btnApplyCoupon).performClick();
        activity.binding.amountEdt.setText("100");
        Intent[] started = new Intent[1];
        // The keys come from the payment settings fetch; tap until it has returned.
        idleUntil(() -> {
            activity.binding.hostupiBtn.performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0].getStringExtra("api_key") != null;
        });
        Intent intent = started[0];
        assertEquals(HostupiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100", intent.getStringExtra("amount"));
        assertEquals("9876543210", intent.getStringExtra("Phoneno"));
        assertEquals("hu_test_key", intent.getStringExtra("api_key"));
        assertEquals("hu_test_secret", intent.getStringExtra("secret_key"));
        // The coupon travels as its id, its code, the bonus amount as a string and the name of the
        // balance it credits.
        assertEquals(11L, intent.getLongExtra("coupon_id", 0));
        assertEquals("CASH50", intent.getStringExtra("coupon_code"));
        assertEquals("50", intent.getStringExtra("bonusAmount"));
        assertEquals("bonusBalance", intent.getStringExtra("balanceType"));

        // The Zapupi button uses its own key extra, apiKey, but passes the same coupon id.
        activity.binding.zapupiBtn.performClick();
        Intent zap = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZapupiActivity.class.getName(), zap.getComponent().getClassName());
        assertEquals("zap_test_key", zap.getStringExtra("apiKey"));
        assertEquals(11L, zap.getLongExtra("coupon_id", 0));
    }

    // ------------------------------------------------------------ the gateways

    private static Intent gatewayIntent(Context context, Class<?> gateway, long couponId, String code,
                                        String bonus, String balanceType) {
        // Carries both gateways' key sets, so one intent suits either activity; callers pass 0 and
        // nulls when no coupon is used.
        return new Intent(context, gateway).putExtra("amount", "100").putExtra("Phoneno", "9876543210")
                .putExtra("api_key", "hu_test_key").putExtra("secret_key", "hu_test_secret")
                .putExtra("apiKey", "zap_test_key").putExtra("apiToken", "zap_test_token")
                .putExtra("coupon_id", couponId).putExtra("coupon_code", code)
                .putExtra("bonusAmount", bonus).putExtra("balanceType", balanceType);
    }

    private static ShadowWebView webViewOf(android.app.Activity activity) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webViewPayment));
        // The activity loads its payment page asynchronously, so a URL must exist before the order
        // id can be read from it.
        idleUntil(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    private static JsonObject user(int id) {
        // Indexes the users array by id - 1, which assumes the stub keeps users in id order
        // starting at 1.
        return StubServer.state().getAsJsonArray("users").get(id - 1).getAsJsonObject();
    }

    /**
     * Expects a deposit balance of 250: the 150 set during the test plus the 100 deposited. So the
     * credit is added to the balance current at payment time, not to the 100 read at the start.
     * The coupon adds 50 to bonus 10 for 60, or to winnings 50 for 70.
     */
    private static void assertCredited(String mode, String bonusBalance, double bonusValue, long couponId) {
        JsonObject rahul = user(1);
        assertEquals(250.0, rahul.get("depoBalance").getAsDouble(), 0.001);
        assertEquals(bonusValue, rahul.get(bonusBalance).getAsDouble(), 0.001);
        JsonArray transactions = StubServer.state().getAsJsonArray("transactions");
        // Waits for exactly two transactions, the deposit and the coupon bonus, and one coupon
        // usage record.
        idleUntil(() -> transactions.size() == 2 && StubServer.state().getAsJsonArray("couponUsages").size() == 1);
        JsonObject deposit = transactions.get(0).getAsJsonObject();
        JsonObject bonus = transactions.get(1).getAsJsonObject();
        // The two transactions may be stored in either order, so they are swapped when the first
        // is not the deposit.
        if (!"Deposit".equals(deposit.get("details").getAsString())) {
            JsonObject swap = deposit;
            deposit = bonus;
            bonus = swap;
        }
        assertEquals("100", deposit.get("amount").getAsString());
        assertEquals(mode, deposit.get("payment_mode").getAsString());
        assertEquals("Coupon Bonus", bonus.get("details").getAsString());
        assertEquals("Coupon", bonus.get("payment_mode").getAsString());
        JsonObject usage = StubServer.state().getAsJsonArray("couponUsages").get(0).getAsJsonObject();
        assertEquals(String.valueOf(couponId), usage.get("coupon_id").getAsString());
        // The usage records the deposit amount as a decimal string, 100.0, while the deposit
        // transaction keeps 100.
        assertEquals("100.0", usage.get("deposit_amount").getAsString());
    }

    @Test
    public void hostupiDepositStaysPendingUntilPaidThenCreditsTheWalletAndCoupon() {
        HostupiActivity activity = Robolectric.buildActivity(HostupiActivity.class,
                gatewayIntent(app, HostupiActivity.class, 11, "CASH50", "50", "bonusBalance")).setup().get();
        ShadowWebView web = webViewOf(activity);
        // The order id is the last path segment of the payment page URL, and the stub has recorded
        // that order with amount 100.
        String orderId = Uri.parse(web.getLastLoadedUrl()).getLastPathSegment();
        assertEquals(100.0, StubServer.state().getAsJsonObject("hostupiOrders").getAsJsonObject(orderId)
                .get("amount").getAsDouble(), 0.001);

        WebView view = activity.findViewById(R.id.webViewPayment);
        String redirect = "https://hostupi.com/success.php?order_id=" + orderId;
        // Returning true means the redirect is handled by the activity instead of being loaded by
        // the WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, redirect));
        // The first redirect arrives while the order is unpaid; it must show the pending toast and
        // leave the deposit balance at 100.
        idleUntil(() -> "Payment is still pending. Please check again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100.0, user(1).get("depoBalance").getAsDouble(), 0.001);
        user(1).addProperty("depoBalance", 150.0); // a prize credited meanwhile elsewhere

        // The same redirect after the order is marked paid must credit the wallet and finish the
        // activity.
        StubServer.markPaid(orderId);
        web.getWebViewClient().shouldOverrideUrlLoading(view, redirect);
        idleUntil(() -> activity.isFinishing());
        assertCredited("HostUPI", "bonusBalance", 60.0, 11);
        // After the credit the gateway reopens Add Money.
        assertEquals(Add_Money_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hostupiWithWrongKeysShowsTheGatewaysMessage() {
        // Only the secret key is wrong; the gateway's error message is shown and no order is
        // recorded.
        Intent intent = gatewayIntent(app, HostupiActivity.class, 0, null, null, null).putExtra("secret_key", "wrong");
        Robolectric.buildActivity(HostupiActivity.class, intent).setup();
        idleUntil(() -> "Invalid API credentials".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubServer.state().getAsJsonObject("hostupiOrders").size());
    }

    @Test
    public void hostupiBackAsksThenReturnsToAddMoney() {
        HostupiActivity activity = Robolectric.buildActivity(HostupiActivity.class,
                gatewayIntent(app, HostupiActivity.class, 0, null, null, null)).setup().get();
        // Back opens a custom confirmation dialog, reached through the dialogTitle and
        // dialogPositive views.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel Payment?", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.dialogPositive).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_Money_Activity.class.getName(), back.getComponent().getClassName());
        // The return intent carries exactly CLEAR_TOP and SINGLE_TOP, so an existing Add Money
        // screen is reused.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal main-frame GET redirect, built for the shouldOverrideUrlLoading overload that
     * takes a request, which this test uses for Zapupi.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void zapupiDepositWithCouponQrSaveAndBack() throws Exception {
        ZapupiActivity activity = Robolectric.buildActivity(ZapupiActivity.class,
                gatewayIntent(app, ZapupiActivity.class, 12, "BANK20", "20", "winBalance")).setup().get();
        ShadowWebView web = webViewOf(activity);
        String orderId = Uri.parse(web.getLastLoadedUrl()).getLastPathSegment();
        WebView view = activity.findViewById(R.id.webViewPayment);

        // The activity registers the page bridge as AndroidInterface; saveImage is reached through
        // reflection because the bridge's class is not visible to this test.
        Object qr = web.getJavascriptInterface("AndroidInterface");
        Method saveImage = qr.getClass().getMethod("saveImage", String.class);
        saveImage.setAccessible(true);
        // A few bytes, Base64-encoded, are enough; the test checks only that the save toast
        // appears.
        saveImage.invoke(qr, Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Base64.DEFAULT));
        idleUntil(() -> "QR saved in Gallery ✅".equals(ShadowToast.getTextOfLatestToast()));

        // Zapupi's success redirect carries the order id in the query string, not in the path.
        WebResourceRequest redirect = request("https://success.com/?order_id=" + orderId);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, redirect));
        idleUntil(() -> "Payment Pending ⏳".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100.0, user(1).get("depoBalance").getAsDouble(), 0.001);
        user(1).addProperty("depoBalance", 150.0); // a prize credited meanwhile elsewhere

        StubServer.markPaid(orderId);
        web.getWebViewClient().shouldOverrideUrlLoading(view, redirect);
        idleUntil(() -> activity.isFinishing());
        // Coupon 12 credits winnings, so 50 plus 20 gives 70, and the deposit still totals 250.
        assertCredited("Zapupi", "winBalance", 70.0, 12);
        assertEquals(Add_Money_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second Zapupi screen without a coupon tests back navigation, which here uses the
        // dialog's standard positive button.
        ZapupiActivity again = Robolectric.buildActivity(ZapupiActivity.class,
                gatewayIntent(app, ZapupiActivity.class, 0, null, null, null)).setup().get();
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work, so the return intent is started before the test checks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Add_Money_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
