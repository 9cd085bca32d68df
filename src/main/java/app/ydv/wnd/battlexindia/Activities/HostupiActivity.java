/*
 * Runs a wallet deposit through a UPI payment gateway and credits the user's balances once the
 * gateway confirms it. onCreate reads the amount, gateway keys and coupon details from the
 * launching intent, shows a loading dialog and starts OrderApiTask, which posts a create-order
 * request and loads the returned payment page in a WebView. Every navigation in that page goes
 * through handlePaymentUrl, which sends app links to installed payment apps and calls
 * checkOrderStatus when the callback page or a success status appears. A confirmed order leads to
 * updateWalletBalance, which writes new balances and then records the deposit, any coupon bonus
 * and the coupon usage. The paymentProcessing and paymentCompleted flags keep the status check and
 * the credit from overlapping or repeating.
 */
package app.ydv.wnd.battlexindia.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ActivityHostupiBinding;
import app.ydv.wnd.battlexindia.model.ApiResponse;
import app.ydv.wnd.battlexindia.model.CouponResponse;
import app.ydv.wnd.battlexindia.model.TransactionModel;
import app.ydv.wnd.battlexindia.model.User;
import app.ydv.wnd.battlexindia.model.UserResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class HostupiActivity extends AppCompatActivity {

    ActivityHostupiBinding binding;
    MyApi myApi;
    /**
     * transactionId is fixed in onCreate and becomes the deposit's transaction id; callbackUrl is
     * sent with the order and is also the prefix that handlePaymentUrl watches for.
     */
    String transactionId, callbackUrl, apiKey, secretKey;
    /**
     * couponAmount is parsed as a double when crediting, and balanceType picks which balance
     * receives that bonus.
     */
    private String email, phoneno, amount, couponName, couponAmount, balanceType;
    long userId, couponId;
    private Dialog dialog;
    /**
     * Cached balances, first filled by loadData and refreshed in checkOrderStatus just before a
     * credit; boxed values are read through safeD so a null counts as zero.
     */
    private Double currentDepo = 0.0, currentBonus = 0.0, currentWin = 0.0;
    /**
     * True while a status check is in flight, so a second callback navigation cannot start another
     * one.
     */
    private boolean paymentProcessing = false;
    /**
     * True once a credit has been started; reset only when the wallet update fails, so a later
     * check can retry the credit.
     */
    private boolean paymentCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHostupiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // myApi must exist before loadData runs, because loadData uses it at once.
        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);

        // The profile request is asynchronous, so its callback runs after onCreate returns and
        // then replaces the intent's phone number with the profile's, and sets email.
        loadData();

        userId = SharedPrefManager.getInstance(this).getUserId();

        amount = getIntent().getStringExtra("amount");
        phoneno = getIntent().getStringExtra("Phoneno");
        apiKey = getIntent().getStringExtra("api_key");
        secretKey = getIntent().getStringExtra("secret_key");
        callbackUrl = "https://hostupi.com/success.php";

        // A missing coupon id reads as 0.
        couponId = getIntent().getLongExtra("coupon_id", 0);
        couponName = getIntent().getStringExtra("coupon_code");
        couponAmount = getIntent().getStringExtra("bonusAmount");
        balanceType = getIntent().getStringExtra("balanceType");

        // WRITE_EXTERNAL_STORAGE is only requested below Android 10 (API 29), under request code
        // 1001.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        }

        // The loading dialog stays up until OrderApiTask.onPostExecute dismisses it, whatever the
        // outcome.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // The dialog is made non-cancellable only when it has a window, so the user cannot
            // dismiss it while the order is being created.
            dialog.setCancelable(false);
        }

        // Built from the current time in milliseconds, so each screen opening gets its own deposit
        // id.
        transactionId = "TRAN" + System.currentTimeMillis();
        String newOrderId = "Order" + System.currentTimeMillis();
        createOrder(amount, newOrderId, phoneno);
    }

    private void createOrder(String amount, String orderIdNo, String phoneno) {
        new OrderApiTask().execute();
    }

    /**
     * Returns true when the WebView must not load the url itself, either because a status check
     * was started or because the link was handed to another app.
     */
    private boolean handlePaymentUrl(WebView view, String url, String orderId) {
        Uri uri = Uri.parse(url);
        // Gateways can report the result as a status query parameter, so a url ending in
        // "?status=success" counts as a callback even without the callback prefix.
        String redirectStatus = uri.getQueryParameter("status");
        // Either the gateway redirected to our callback page or reported success in the query
        boolean isCallback = (callbackUrl != null && !callbackUrl.trim().isEmpty() && url.startsWith(callbackUrl))
                || "success".equalsIgnoreCase(redirectStatus);

        if (isCallback) {
            // The status check runs on every matching navigation; the flags inside
            // checkOrderStatus drop repeats.
            checkOrderStatus(orderId, amount, phoneno);
            return true;
        }

        // Hand UPI/app links over to the installed payment apps
        if (url.startsWith("intent://") || url.startsWith("upi://") || url.startsWith("paytmmp://") || url.startsWith("market://")) {
            try {
                Intent intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A page's intent link may only reach browsable activities, as from a browser, never a named component
                if (url.startsWith("intent://")) { intent.addCategory(Intent.CATEGORY_BROWSABLE); intent.setComponent(null); intent.setSelector(null); }
                // Checking resolveActivity first turns a missing payment app into a toast instead
                // of an ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
                else Toast.makeText(this, "Payment app not installed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) { Log.e("HOSTUPI_WEBVIEW", "UPI intent error", e); }
            // Returns true even when the intent failed, because the WebView cannot load these
            // schemes itself.
            return true;
        }
        // Ordinary http(s) pages are left for the WebView to load.
        return false;
    }

    /**
     * Asks the gateway for the order's status and, on the main thread, credits the wallet only
     * when the reply names this order, this amount and a success status.
     */
    private void checkOrderStatus(String orderId, String amount, String phoneno) {
        // Any call while a check is running or after a credit has started returns at once.
        if (paymentProcessing || paymentCompleted) return;
        paymentProcessing = true;

        JSONObject json = new JSONObject();
        // A failed put clears the flag again so the next callback can retry.
        try { json.put("order_id", orderId); } catch(JSONException e) { paymentProcessing = false; return; }

        // OkHttp 3 form of RequestBody.create, taking the media type first and the JSON string
        // second.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Request request = new Request.Builder()
                .url(getString(R.string.hostupi_base_url) + "/api/check-status")
                .post(body)
                .addHeader("X-API-Key", apiKey)
                .addHeader("X-API-Secret", secretKey)
                .addHeader("Content-Type", "application/json")
                .build();

        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // request and the profile refresh run on a separate thread.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            try (Response response = client.newCall(request).execute()) {
                // The body can be read only once, so it is kept as a string for both the error
                // message and the JSON parse.
                String responseBody = response.body() != null ? response.body().string() : "";

                // A non-2xx reply is thrown into the outer catch, which clears the flag and shows
                // the HTTP code with the body.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + ": " + responseBody);
                JSONObject jsonResponse = new JSONObject(responseBody);
                // The credit writes whole balances, so once the payment is reported they are read
                // afresh, not kept from when the screen opened; if that fails, nothing is credited.
                JSONObject paid = jsonResponse.optJSONObject("data");
                if (paid != null && "success".equalsIgnoreCase(paid.optString("payment_status"))) {
                    // Synchronous Retrofit call, allowed here because this is the background
                    // thread; if it throws, the outer catch runs and the UI block below never
                    // does, so nothing is credited.
                    User fresh = myApi.fetchProfileData(userId).execute().body().getUser();
                    currentDepo = safeD(fresh.getDepoBalance());
                    currentBonus = safeD(fresh.getBonusBalance());
                    currentWin = safeD(fresh.getWinBalance());
                }

                // Toasts and the credit must run on the main thread; paymentCompleted is only ever
                // set there.
                runOnUiThread(() -> {
                    try {
                        String status = jsonResponse.optString("status");
                        // The top-level status says whether the check call itself worked; the
                        // payment's own result is in data.payment_status.
                        if (!"success".equalsIgnoreCase(status)) {
                            paymentProcessing = false;
                            Toast.makeText(this, jsonResponse.optString("message", "Status verification failed"), Toast.LENGTH_LONG).show();
                            return;
                        }

                        JSONObject data = jsonResponse.getJSONObject("data");
                        String paymentStatus = data.optString("payment_status");
                        String receivedOrderId = data.optString("order_id");
                        // A missing amount reads as -1 and so fails the match for any positive
                        // expected amount; a null or non-numeric amount extra makes parseDouble
                        // throw into the catch below.
                        double receivedAmount = data.optDouble("amount", -1);
                        double expectedAmount = Double.parseDouble(amount);

                        Log.d("HOSTUPI_STATUS", "Payment: " + paymentStatus);
                        Log.d("HOSTUPI_STATUS", "Order ID: " + receivedOrderId);
                        Log.d("HOSTUPI_STATUS", "Amount: " + receivedAmount);
                        Log.d("HOSTUPI_STATUS", "UTR: " + data.optString("utr"));

                        // Only credit when the gateway confirms this very order and amount
                        boolean validOrder = orderId.equals(receivedOrderId);
                        // Tolerance for floating point: expected 100 with 100.004 received passes,
                        // while 99.5 fails and nothing is credited.
                        boolean validAmount = Math.abs(receivedAmount - expectedAmount) < 0.01;

                        if ("success".equalsIgnoreCase(paymentStatus) && validOrder && validAmount) {
                            // Rechecked on the main thread just before crediting, so the credit
                            // starts at most once until a failure resets the flag.
                            if (paymentCompleted) {
                                paymentProcessing = false;
                                return;
                            }
                            paymentCompleted = true;
                            paymentProcessing = false;
                            Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
                            // The amount the gateway reported is credited; it is within 0.01 of
                            // the requested amount here.
                            updateWalletBalance(phoneno, receivedAmount, orderId);
                        } else if ("pending".equalsIgnoreCase(paymentStatus)) {
                            // Clearing the flag on pending lets the next callback navigation check
                            // again.
                            paymentProcessing = false;
                            Toast.makeText(this, "Payment is still pending. Please check again.", Toast.LENGTH_LONG).show();
                        } else {
                            paymentProcessing = false;
                            Toast.makeText(this, "Payment not successful: " + paymentStatus, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        paymentProcessing = false;
                        Log.e("HOSTUPI_STATUS", "Parsing error", e);
                        Toast.makeText(this, "Unable to verify payment", Toast.LENGTH_LONG).show();
                    }
                });

            } catch (Exception e) {
                paymentProcessing = false;
                Log.e("HOSTUPI_STATUS", "Status API failed", e);
                runOnUiThread(() -> Toast.makeText(this, "Payment status check failed: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    /**
     * Writes absolute balances, not increments, so the cached values must be current; the payment
     * plus any coupon bonus is added and sent in one update.
     */
    private void updateWalletBalance(String phoneno, double amountPaid, String orderId) {

        // Only checkOrderStatus sets paymentCompleted before calling here, so any other path is
        // refused.
        if (!paymentCompleted) {
            Log.e("PAYMENT_GUARD", "Wallet update rejected because payment is not completed.");
            return;
        }

        // With a cached deposit balance of 50 and 100 paid, newDepo is 150.
        double newDepo = safeD(currentDepo) + amountPaid;

        double bonusAmt = 0;
        if (couponAmount != null && !couponAmount.trim().isEmpty()) {
            // A bonus that does not parse stays 0, and a negative one is clamped to 0, so a bad
            // coupon value never lowers a balance.
            try { bonusAmt = Double.parseDouble(couponAmount); } catch (Exception ignored) { }
            if (bonusAmt < 0) bonusAmt = 0;
        }

        Map<String, Object> updateData = new HashMap<>();
        updateData.put("depoBalance", newDepo);

        // With a bonus of 20: "winBalance" adds 20 to the win balance and leaves the deposit at
        // 150, "depoBalance" writes 170, and "bonusBalance" or any other value adds 20 to the
        // bonus balance; a null balanceType adds no bonus field to the update.
        if (bonusAmt > 0 && balanceType != null) {
            switch (balanceType) {
                case "winBalance":
                    updateData.put("winBalance", safeD(currentWin) + bonusAmt);
                    break;
                case "depoBalance":
                    // Same map key, so this replaces the plain newDepo written above.
                    updateData.put("depoBalance", newDepo + bonusAmt);
                    break;
                case "bonusBalance":
                default:
                    updateData.put("bonusBalance", safeD(currentBonus) + bonusAmt);
            }
        }

        // Captured as final locals so the anonymous callback sees the values as they were when the
        // update was sent.
        final double finalBonusAmt = bonusAmt;
        final String depositTransactionId = transactionId;
        // Derived from the gateway's order id, so the coupon record is tied to that order.
        final String couponTransactionId = "COUPON_" + orderId;

        Log.d("PAYMENT_TRANSACTION", "Deposit Transaction ID: " + depositTransactionId);

        myApi.updateUser(userId, updateData).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, retrofit2.Response<UserResponse> resp) {
                // Success needs a 2xx reply, a body, and the body's own success flag.
                if (resp.isSuccessful() && resp.body() != null && resp.body().isSuccess()) {

                    // Keeps the cache equal to what the server now holds.
                    currentDepo = newDepo;

                    // Logs the deposit with the requested amount string from the intent.
                    saveUsersTransactionDetails(
                            "Deposit",
                            amount,
                            "HostUPI",
                            "Success",
                            "Wallet credited by deposit",
                            depositTransactionId
                    );

                    if (finalBonusAmt > 0) {
                        // The note casts the bonus to int, so 20.75 shows as 20 while the saved
                        // amount keeps 20.75.
                        String note = "Coupon " + (couponName != null ? couponName : "")
                                + " cashback ₹" + (int) finalBonusAmt + " → " + balanceType;

                        saveUsersTransactionDetails(
                                "Coupon Bonus",
                                String.valueOf(finalBonusAmt),
                                "Coupon",
                                "Success",
                                note,
                                couponTransactionId
                        );

                        // Coupon usage is stored only when a positive bonus was credited.
                        storeCouponUsageOnServer(userId, couponId, amountPaid, finalBonusAmt);
                    }

                    Toast.makeText(HostupiActivity.this, "Payment Successful", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(HostupiActivity.this, Add_Money_Activity.class);
                    // CLEAR_TOP goes back to an Add_Money_Activity already on the stack and
                    // removes the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    // Reset so a later status check can try the credit again.
                    paymentCompleted = false;
                    Toast.makeText(HostupiActivity.this, "Failed to update balance", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                paymentCompleted = false;
                Log.e("WALLET_UPDATE_ERROR", t.getMessage(), t);
                Toast.makeText(HostupiActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one transaction record to the server; the result is only logged and never changes the
     * flow.
     */
    private void saveUsersTransactionDetails(String details, String amount, String paymentMode, String status, String consequence, String transactionId) {
        // This local userId, a string form of the stored id, hides the field of the same name.
        long userIdLong = SharedPrefManager.getInstance(this).getUserId();
        String userId = String.valueOf(userIdLong);

        // Day-month-two-digit-year date and 24-hour time, taken from the device clock in its
        // default locale.
        String date = new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());

        Log.d("TRANSACTION", "Saving: " + transactionId + " | " + details + " | ₹" + amount);

        // email comes from loadData and is still null if the profile was never loaded.
        myApi.storeUserTransaction(userId, details, email, amount, date, time, transactionId, paymentMode, status)
                .enqueue(new Callback<TransactionModel>() {
                    @Override
                    public void onResponse(Call<TransactionModel> call, retrofit2.Response<TransactionModel> response) {
                        if (response.isSuccessful()) {
                            Log.d("TRANSACTION", "Saved successfully: " + transactionId);
                        } else {
                            Log.e("TRANSACTION", "Save failed: HTTP " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<TransactionModel> call, Throwable t) {
                        Log.e("TRANSACTION", "API error: " + t.getMessage(), t);
                    }
                });
    }

    /**
     * Records on the server that the coupon was used for this deposit; failures are only logged.
     */
    private void storeCouponUsageOnServer(long userId, long couponId, double depositAmount, double bonusGiven) {
        Log.d("COUPON_USAGE", "Calling store usage: userId=" + userId + " couponId=" + couponId +
                " deposit=" + depositAmount + " bonus=" + bonusGiven);
        // The API takes the user id as an int, so the long is cast down.
        myApi.storeCouponUsage((int) userId, couponId, depositAmount, bonusGiven)
                .enqueue(new Callback<CouponResponse>() {
                    @Override
                    public void onResponse(Call<CouponResponse> call, retrofit2.Response<CouponResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            Log.d("COUPON_USAGE", "Stored successfully");
                        } else {
                            // Prefers the server's message when the body parsed, otherwise falls
                            // back to the HTTP code.
                            String msg = response.body() != null ? response.body().getMessage() : "HTTP " + response.code();
                            Log.e("COUPON_USAGE", "Store failed: " + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<CouponResponse> call, Throwable t) {
                        Log.e("COUPON_USAGE", "Store error: " + t.getMessage());
                    }
                });
    }

    /**
     * Fetches the profile to fill the cached balances, phone number and email.
     */
    private void loadData() {
        long uId = SharedPrefManager.getInstance(this).getUserId();
        myApi.fetchProfileData(uId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getUser() != null) {
                    User model = response.body().getUser();
                    // Nulls become 0.0 through safeD, so the later addition in updateWalletBalance
                    // never unboxes a null.
                    currentDepo = safeD(model.getDepoBalance());
                    currentBonus = safeD(model.getBonusBalance());
                    currentWin = safeD(model.getWinBalance());

                    phoneno = model.getPhoneno();
                    email = model.getEmail();
                } else {
                    Toast.makeText(HostupiActivity.this, "Failed to load user data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) { }
        });
    }

    /**
     * Maps a null Double to 0.0.
     */
    private double safeD(Double v) { return v == null ? 0.0 : v; }

    /**
     * Replaces the default back action with a confirmation dialog, because leaving stops any
     * status check after payment and so no credit happens.
     */
    @Override
    public void onBackPressed() {
        // Inflated without a parent because the AlertDialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);

        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialogView.findViewById(R.id.dialogMessage);
        Button dialogPositive = dialogView.findViewById(R.id.dialogPositive);
        Button dialogNegative = dialogView.findViewById(R.id.dialogNegative);

        dialogTitle.setText("Cancel Payment?");
        dialogMessage.setText("Are you sure you want to cancel this payment?\n\nIf you have already completed the payment, please don't exit. Otherwise, you can safely return to the wallet.");
        dialogPositive.setText("Yes, Exit");
        dialogNegative.setText("Stay Here");
        dialogNegative.setVisibility(View.VISIBLE);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // CLEAR_TOP with SINGLE_TOP reuses an existing Add_Money_Activity instead of creating a
        // new one.
        dialogPositive.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(HostupiActivity.this, Add_Money_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });

        dialogNegative.setOnClickListener(v -> alertDialog.dismiss());

        // Showing a dialog from a finishing activity can throw a window-token error, so it is
        // skipped then.
        if (!isFinishing()) {
            alertDialog.show();
            if (alertDialog.getWindow() != null) {
                // The transparent window lets the layout's own background show, and MATCH_PARENT
                // widens it to the screen.
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.getWindow().setLayout(
                        android.view.WindowManager.LayoutParams.MATCH_PARENT,
                        android.view.WindowManager.LayoutParams.WRAP_CONTENT
                );
            }
        }
    }

    /**
     * Posts the create-order request off the main thread, then on the main thread loads the
     * returned payment url in the WebView.
     */
    private class OrderApiTask extends AsyncTask<Void, Void, String> {
        /**
         * Kept so onPostExecute can log the HTTP code when doInBackground returned null.
         */
        private int responseCode = -1;

        @Override protected String doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(getString(R.string.hostupi_base_url) + "/api/create-order");
                JSONObject json = new JSONObject();
                json.put("amount", amount);
                // The order id used later is the one the gateway returns, not this one.
                json.put("order_id", "ORD_" + System.currentTimeMillis());

                String customerName = getIntent().getStringExtra("customerName");
                // A blank or missing customer name is replaced by a fixed default.
                if (customerName == null || customerName.trim().isEmpty()) customerName = "Ludo Player";

                json.put("customer_name", customerName);
                json.put("description", "Wallet Deposit - " + getString(R.string.app_name));

                // Phone and callback url are sent only when non-empty.
                if (phoneno != null && !phoneno.trim().isEmpty()) json.put("customer_mobile", phoneno);
                if (callbackUrl != null && !callbackUrl.trim().isEmpty()) json.put("callback_url", callbackUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Connect and read each time out after 20 seconds, ending in the catch and a null
                // result.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(true);
                conn.setRequestProperty("X-API-Key", apiKey);
                conn.setRequestProperty("X-API-Secret", secretKey);
                conn.setRequestProperty("Content-Type", "application/json");

                byte[] postData = json.toString().getBytes("UTF-8");
                conn.getOutputStream().write(postData);

                responseCode = conn.getResponseCode();

                // Non-2xx replies are read from the error stream, so the gateway's error JSON
                // still reaches onPostExecute and its message is shown.
                InputStream is = responseCode >= 200 && responseCode < 300 ? conn.getInputStream() : conn.getErrorStream();

                // getErrorStream can return null when the server sent no body.
                if (is == null) throw new IOException("Empty server response. HTTP " + responseCode);

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
                reader.close();

                return response.toString();

            } catch (Exception e) {
                Log.e("HOSTUPI_CREATE_ORDER", "Order creation failed", e);
                // null tells onPostExecute that the request itself failed, as distinct from a
                // failure reply from the gateway.
                return null;
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        @Override protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is dismissed first so every outcome below leaves it closed.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            if (result == null) {
                Toast.makeText(HostupiActivity.this, "Unable to create payment order", Toast.LENGTH_LONG).show();
                Log.e("HOSTUPI_CREATE_ORDER", "HTTP Code: " + responseCode);
                return;
            }

            try {
                JSONObject jsonResponse = new JSONObject(result);
                String status = jsonResponse.optString("status");

                if ("success".equalsIgnoreCase(status)) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    // This gateway order id is captured by the WebViewClient and later compared
                    // with the id in the status reply.
                    String orderId = data.getString("order_id");
                    String paymentUrl = data.getString("payment_url");
                    // An empty url is thrown as a parse error so it reaches the same toast as a
                    // bad reply.
                    if (paymentUrl.isEmpty()) throw new JSONException("Payment URL missing");

                    Log.d("HOSTUPI_CREATE_ORDER", "Order ID: " + orderId);
                    Log.d("HOSTUPI_CREATE_ORDER", "Payment URL: " + paymentUrl);

                    WebView webView = findViewById(R.id.webViewPayment);
                    WebSettings webSettings = webView.getSettings();
                    // Scripts, DOM storage and pop-up windows are enabled for the payment page's
                    // own scripts.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setSupportMultipleWindows(true);

                    webView.setWebViewClient(new WebViewClient() {
                        @Override public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            Log.d("HOSTUPI_WEBVIEW", "Page loaded: " + url);
                        }
                        // Newer WebViews call this request-based override; the string form below
                        // serves older ones, and both go to the same handler.
                        @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            return handlePaymentUrl(view, request.getUrl().toString(), orderId);
                        }
                        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return handlePaymentUrl(view, url, orderId);
                        }
                        @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Errors from images or scripts in the page are ignored; only a failed
                            // main page shows a toast.
                            if (request.isForMainFrame())
                                Toast.makeText(HostupiActivity.this, "Failed to load payment page", Toast.LENGTH_SHORT).show();
                        }
                    });

                    webView.loadUrl(paymentUrl);

                } else {
                    // Falls back from "message" to "error" to a fixed text.
                    String message = jsonResponse.optString("message", jsonResponse.optString("error", "Order creation failed"));
                    Toast.makeText(HostupiActivity.this, message, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("HOSTUPI_CREATE_ORDER", "Response parsing error: " + result, e);
                Toast.makeText(HostupiActivity.this, "Invalid HostUPI response", Toast.LENGTH_LONG).show();
            }
        }
    }
}
