/*
 * Takes a wallet top-up through a payment gateway page shown in a WebView and, once the gateway
 * reports success, credits the user's wallet on the app's server. onCreate reads the amount,
 * phone, gateway key and coupon details from the Intent, and createOrder then posts a new order on
 * a worker thread and loads the returned payment page. When that page redirects to the success
 * URL, checkOrderStatus asks the gateway for the order's status. On success it re-reads the
 * balances and hands off to updateWalletBalance, which writes the new balances and then records
 * the deposit and any coupon bonus. The paymentProcessing and paymentCompleted flags are shared
 * across these steps, so a repeated redirect is turned away while a check or credit is running or
 * after one has succeeded.
 */
package app.ydv.wnd.battlexindia.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ActivityZapupiBinding;
import app.ydv.wnd.battlexindia.model.ApiResponse;
import app.ydv.wnd.battlexindia.model.CouponResponse;
import app.ydv.wnd.battlexindia.model.TransactionModel;
import app.ydv.wnd.battlexindia.model.User;
import app.ydv.wnd.battlexindia.model.UserResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the order inputs and wallet state as fields because the WebView client and the network
 * callbacks, some on other threads, read them after onCreate has returned.
 */
public class ZapupiActivity extends AppCompatActivity {
    /**
     * userId comes from SharedPrefManager. couponId comes from the coupon_id extra, is 0 when that
     * extra is absent, and is sent to the server only when a positive bonus is credited.
     */
    long userId, couponId;
    /**
     * All of these except email are set from Intent extras in onCreate and are null when an extra
     * is missing. loadData later replaces phoneno and sets email from the profile, so their values
     * depend on whether that call has returned.
     */
    private String amount, phoneno, apiKey, couponAmount, balanceType, email, apiToken, couponName;
    ActivityZapupiBinding binding;

    /**
     * Loading overlay shown from onCreate until the payment page finishes loading or order
     * creation fails on the worker thread.
     */
    private Dialog dialog;
    /**
     * Retrofit API, built once in onCreate and used for profile reads, the balance write, and the
     * transaction and coupon records.
     */
    MyApi myApi;
    /**
     * Deposit transaction ID, fixed when the screen opens, so every credit attempt from this
     * screen records the deposit under the same ID.
     */
    private String transactionId;

    /**
     * Balances from the latest profile read, which updateWalletBalance adds to. Each is assigned
     * through safeD, so a balance missing from the server becomes 0.0 here.
     */
    private Double currentBonus = 0.0;
    private Double currentDepo = 0.0;
    private Double currentWin = 0.0;

    /**
     * True from the moment a status check starts until that check ends, whichever way it ends, so
     * a second check cannot run alongside it.
     */
    private boolean paymentProcessing = false;
    /**
     * Set on the UI thread when the gateway reports success and cleared again if the wallet write
     * fails, so a later redirect can retry. updateWalletBalance refuses to run while it is false.
     */
    private boolean paymentCompleted = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityZapupiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Created before loadData, because loadData calls it immediately.
        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);
        // loadData reads the user ID from SharedPrefManager itself, so it does not depend on the
        // next line. Its result arrives asynchronously.
        loadData();
        userId = SharedPrefManager.getInstance(this).getUserId();
        // Extras are read as strings. amount is later passed to Double.parseDouble when crediting,
        // so it must hold a plain decimal such as 50 or 50.00.
        amount = getIntent().getStringExtra("amount");
        phoneno = getIntent().getStringExtra("Phoneno");
        apiKey = getIntent().getStringExtra("apiKey");
        apiToken = getIntent().getStringExtra("apiToken");
        couponId = getIntent().getLongExtra("coupon_id", 0);
        couponName = getIntent().getStringExtra("coupon_code");
        // A positive bonusAmount is credited to the balance named by balanceType in
        // updateWalletBalance.
        couponAmount = getIntent().getStringExtra("bonusAmount");
        balanceType = getIntent().getStringExtra("balanceType");

        // Non-cancelable overlay, dismissed by onPageFinished or by the failure path in
        // createOrder's worker thread.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
        }
        // Read once here, so every credit attempt reuses it. orderId on the next line comes from a
        // separate clock read and need not match it.
        transactionId = "TRAN" + System.currentTimeMillis();

        // orderId is sent to the gateway and reused for the status check and for the coupon record
        // ID. For a clock reading of 123, orderId is Order123 and the coupon record is
        // COUPON_Order123.
        String orderId = "Order" + System.currentTimeMillis();
        // Uses the phone number from the Intent: loadData's Retrofit callback is delivered on the
        // main thread, which is still busy inside onCreate, so it cannot have replaced the field
        // yet.
        createOrder(amount, orderId, phoneno);
    }
    /**
     * Builds the order request on the calling thread, runs the blocking HTTP call on a new thread,
     * and switches back to the UI thread to set up the WebView with the returned payment_url. Any
     * failure on the worker thread dismisses the overlay and shows a toast.
     */
    private void createOrder(String amount, String orderId, String phoneno) {

        OkHttpClient client = new OkHttpClient();

        MediaType JSON = MediaType.parse("application/json");

        JSONObject obj = new JSONObject();

        try {

            // The body carries the merchant key, this order's ID and amount, and three redirect
            // URLs. The success URL's host is the text shouldOverrideUrlLoading watches for to
            // start the status check.
            obj.put("zap_key", apiKey);
            obj.put("order_id", orderId);
            obj.put("amount", amount);
            obj.put("customer_mobile", phoneno);
            obj.put("remark", "Production");
            obj.put("success_url", "https://success.com");
            obj.put("failed_url", "https://failed.in");
            obj.put("timeout_url", "https://timeout.xyz");

        } catch (Exception e) {

            e.printStackTrace();

            Toast.makeText(
                    this,
                    "JSON Error : " + e.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();

            // Stops before any request is sent if the body cannot be built.
            return;
        }
        Log.e("AMOUNT", String.valueOf(amount));
        Log.e("PHONE", String.valueOf(phoneno));
        Log.e("ORDER_ID", String.valueOf(orderId));

        RequestBody body = RequestBody.create(
                obj.toString(),
                JSON
        );

        // The endpoint is the gateway base URL from string resources followed by
        // /api/create-order.
        Request request = new Request.Builder()

                .url(getString(R.string.zapupi_base_url) + "/api/create-order")

                .post(body)

                .addHeader("Content-Type", "application/json")

                .build();

        // execute() blocks, and Android does not allow network calls on the main thread, so the
        // call runs on a plain thread and all view work is posted back with runOnUiThread.
        new Thread(() -> {

            // try-with-resources closes the response. Its body can be read only once, so it is
            // read into responseData first and reused for logging and parsing.
            try (Response response = client.newCall(request).execute()) {

                String responseData = response.body() != null
                        ? response.body().string()
                        : "";

                Log.e("ZAPUPI_RESPONSE", responseData);

                // A non-2xx reply is turned into an IOException so it reaches the same catch below
                // as network and parse errors.
                if (!response.isSuccessful()) {

                    Log.e(
                            "ZAPUPI_ERROR",
                            "HTTP " + response.code() + " : " + responseData
                    );

                    throw new IOException(
                            "HTTP " + response.code() + " : " + responseData
                    );
                }

                JSONObject jsonResponse =
                        new JSONObject(responseData);

                // optString returns the empty default when payment_url is absent, so the empty
                // check below covers both a missing key and an empty value.
                String paymentUrl =
                        jsonResponse.optString("payment_url", "");

                if (paymentUrl.isEmpty()) {

                    throw new IOException(
                            "Payment URL missing. Response = "
                                    + responseData
                    );
                }

                // The WebView is configured and loaded on the UI thread, as WebView requires.
                runOnUiThread(() -> {

                    WebView webView =
                            findViewById(R.id.webViewPayment);

                    // JavaScript must be enabled for the payment page and for the
                    // evaluateJavascript call that saves blob images.
                    webView.getSettings()
                            .setJavaScriptEnabled(true);

                    webView.getSettings()
                            .setDomStorageEnabled(true);

                    webView.getSettings()
                            .setSupportMultipleWindows(true);

                    webView.getSettings()
                            .setJavaScriptCanOpenWindowsAutomatically(true);

                    // Exposes saveImage to page scripts as AndroidInterface.saveImage. The blob
                    // branch of shouldOverrideUrlLoading injects the script that calls it.
                    webView.addJavascriptInterface(

                            new Object() {

                                // Called from page script with the base64 part of a data URL.
                                // WebView runs interface methods off the UI thread, so the toasts
                                // are posted with runOnUiThread.
                                @JavascriptInterface
                                public void saveImage(
                                        String base64Data
                                ) {

                                    try {

                                        // Invalid base64 throws IllegalArgumentException, which
                                        // the catch below reports as a save failure.
                                        byte[] fileData =
                                                Base64.decode(
                                                        base64Data,
                                                        Base64.DEFAULT
                                                );

                                        // The millisecond timestamp gives each saved file a
                                        // distinct name, for example QRCode_123.png.
                                        String fileName =
                                                "QRCode_" +
                                                        System.currentTimeMillis() +
                                                        ".png";

                                        OutputStream fos;

                                        // Below Android 10 the file is scanned once it holds the image.
                                        File scanned = null;

                                        // From Android 10 the image goes through MediaStore into
                                        // Pictures/QR Codes without direct file access. Older
                                        // versions write straight into the public Pictures folder.
                                        if (
                                                android.os.Build.VERSION.SDK_INT >=
                                                        android.os.Build.VERSION_CODES.Q
                                        ) {

                                            ContentValues values =
                                                    new ContentValues();

                                            values.put(
                                                    MediaStore.Images.Media.DISPLAY_NAME,
                                                    fileName
                                            );

                                            values.put(
                                                    MediaStore.Images.Media.MIME_TYPE,
                                                    "image/png"
                                            );

                                            values.put(
                                                    MediaStore.Images.Media.RELATIVE_PATH,
                                                    Environment.DIRECTORY_PICTURES +
                                                            "/QR Codes"
                                            );

                                            // insert creates the gallery entry first, and the
                                            // stream opened on its URI then receives the bytes.
                                            Uri uri =
                                                    getContentResolver().insert(

                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                                                            values
                                                    );

                                            fos =
                                                    getContentResolver()
                                                            .openOutputStream(uri);

                                        } else {

                                            File path =
                                                    Environment
                                                            .getExternalStoragePublicDirectory(
                                                                    Environment.DIRECTORY_PICTURES
                                                            );

                                            File file =
                                                    new File(path, fileName);

                                            // On older versions the file lands directly in
                                            // Pictures, not in a QR Codes subfolder.
                                            fos =
                                                    new FileOutputStream(file);

                                            scanned = file;
                                        }

                                        fos.write(fileData);

                                        fos.close();

                                        if (scanned != null) {

                                            // Runs only on the pre-Android-10 path and registers
                                            // the new file with the media store so it appears in
                                            // the gallery. The null MIME types let the scanner
                                            // infer the type, and the null callback means no
                                            // result is reported back.
                                            MediaScannerConnection.scanFile(

                                                    ZapupiActivity.this,

                                                    new String[]{
                                                            scanned.getAbsolutePath()
                                                    },

                                                    null,
                                                    null
                                            );
                                        }

                                        runOnUiThread(() ->
                                                Toast.makeText(
                                                        ZapupiActivity.this,
                                                        "QR saved in Gallery ✅",
                                                        Toast.LENGTH_SHORT
                                                ).show()
                                        );

                                    } catch (Exception e) {

                                        // Any failure, whether from decoding, inserting or
                                        // writing, ends up here and its message is shown to the
                                        // user.
                                        runOnUiThread(() ->
                                                Toast.makeText(
                                                        ZapupiActivity.this,
                                                        "Save failed : " + e.getMessage(),
                                                        Toast.LENGTH_SHORT
                                                ).show()
                                        );
                                    }
                                }
                            },

                            "AndroidInterface"
                    );

                    // Turns gateway redirects and app links into app actions instead of letting
                    // the WebView follow them.
                    webView.setWebViewClient(
                            new WebViewClient() {

                                @Override
                                public void onPageFinished(
                                        WebView view,
                                        String url
                                ) {

                                    // Runs after every page load, so the QR toast appears on each
                                    // finished page, not only the first. Dismissing an already
                                    // closed dialog does nothing.
                                    super.onPageFinished(view, url);

                                    dialog.dismiss();

                                    Toast.makeText(
                                            ZapupiActivity.this,
                                            "QR Code Generated",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }

                                // Returning true keeps the WebView from loading the URL. The
                                // checks run in order: a success redirect is handled before the
                                // blob and app-scheme cases, and any other URL returns false and
                                // loads normally.
                                @Override
                                public boolean shouldOverrideUrlLoading(

                                        WebView view,

                                        WebResourceRequest request
                                ) {

                                    String url =
                                            request.getUrl().toString();

                                    Log.e(
                                            "WEBVIEW_URL",
                                            url
                                    );

                                    // Redirect to success_url: verify the order with the server
                                    if (url.contains("success.com")) {

                                        // orderId, amount and phoneno here are createOrder's
                                        // parameters captured by the lambdas, not the fields, so
                                        // later changes to the phoneno field do not reach the
                                        // status check.
                                        checkOrderStatus(
                                                orderId,
                                                amount,
                                                phoneno
                                        );

                                        // The success page itself is never loaded. The status
                                        // check alone decides whether to credit.
                                        return true;
                                    }

                                    // Blob downloads (QR image) are read in the page and handed to saveImage
                                    if (url.startsWith("blob:")) {

                                        // The script fetches the blob inside the page, where the
                                        // blob URL is valid, and reads it as a data URL of the
                                        // form data:image/png;base64,<data>. It passes only the
                                        // text after the comma, the base64 payload, to saveImage.
                                        String js =
                                                "(async function(){" +

                                                        "const response=await fetch('" +
                                                        url +
                                                        "');" +

                                                        "const blob=await response.blob();" +

                                                        "const reader=new FileReader();" +

                                                        "reader.onloadend=function(){" +

                                                        "AndroidInterface.saveImage(" +
                                                        "reader.result.split(',')[1]" +
                                                        ");" +

                                                        "};" +

                                                        "reader.readAsDataURL(blob);" +

                                                        "})();";

                                        // The null callback ignores the script's return value. The
                                        // save reports back only through saveImage.
                                        view.evaluateJavascript(
                                                js,
                                                null
                                        );

                                        return true;
                                    }

                                    if (
                                            url.startsWith("intent://") ||
                                                    url.startsWith("upi://") ||
                                                    url.startsWith("paytmmp://") ||
                                                    url.startsWith("app://") ||
                                                    url.startsWith("market://")
                                    ) {

                                        try {

                                            Intent intent;

                                            if (url.startsWith("intent://")) {

                                                intent =
                                                        Intent.parseUri(
                                                                url,
                                                                Intent.URI_INTENT_SCHEME
                                                        );

                                                // A page's intent link may only reach browsable
                                                // activities, as from a browser, never a named component.
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setComponent(null);
                                                // Clearing the selector matters as well, since a
                                                // selector intent would otherwise choose the target
                                                // in place of the main intent.
                                                intent.setSelector(null);

                                            } else {

                                                intent =
                                                        new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse(url)
                                                        );
                                            }

                                            // Throws ActivityNotFoundException when no installed
                                            // app handles the link, and the catch turns that into
                                            // the toast below.
                                            startActivity(intent);

                                            return true;

                                        } catch (Exception ex) {

                                            Toast.makeText(
                                                    ZapupiActivity.this,
                                                    "App not installed",
                                                    Toast.LENGTH_SHORT
                                            ).show();

                                            // Still returns true so the WebView never tries to
                                            // load the app link itself.
                                            return true;
                                        }
                                    }

                                    return false;
                                }
                            }
                    );

                    Log.e(
                            "PAYMENT_URL",
                            paymentUrl
                    );

                    // Starts the payment page. onPageFinished then hides the loading overlay.
                    webView.loadUrl(paymentUrl);
                });

            } catch (Exception e) {

                Log.e(
                        "ZAPUPI_EXCEPTION",
                        e.getMessage(),
                        e
                );

                // Every failure on the worker thread lands here: HTTP error, missing payment_url
                // or unparsable JSON. It closes the overlay and shows the message in a long toast.
                // Nothing retries.
                runOnUiThread(() -> {

                    dialog.dismiss();

                    Toast.makeText(
                            this,
                            "Order creation failed : " + e.getMessage(),
                            Toast.LENGTH_LONG
                    ).show();
                });
            }

        }).start();
    }

    /**
     * Asks the gateway for the status of orderId on a worker thread. Only when both the API status
     * and the payment status say success does it re-read the profile and credit the wallet on the
     * UI thread. Every other outcome clears paymentProcessing, so a later success redirect can
     * check again.
     */
    private void checkOrderStatus(
            String orderId,
            String amount,
            String phoneno
    ) {

        // Called on the UI thread from shouldOverrideUrlLoading. A check already running, or a
        // credit already under way or done, turns the repeat away here.
        if (paymentProcessing || paymentCompleted) {

            Log.d(
                    "PAYMENT_GUARD",
                    "Payment status check already running/completed."
            );

            return;
        }

        // Set before any work so a second redirect arriving during the request is turned away.
        // Each path below clears it again.
        paymentProcessing = true;

        OkHttpClient client = new OkHttpClient();

        MediaType JSON =
                MediaType.parse("application/json");

        JSONObject obj = new JSONObject();

        try{

            obj.put("zap_key", apiKey);

            obj.put("order_id", orderId);

        }catch(Exception e){

            // Cleared here because this return happens before the worker thread starts.
            paymentProcessing = false;

            Log.e(
                    "ZAPUPI_STATUS_ERROR",
                    "JSON Error",
                    e
            );

            return;
        }

        RequestBody body =
                RequestBody.create(
                        obj.toString(),
                        JSON
                );

        // Uses the same base URL as the order, posted to /api/order-status with only the key and
        // the order ID.
        Request request =
                new Request.Builder()

                        .url(getString(R.string.zapupi_base_url) + "/api/order-status")

                        .post(body)

                        .addHeader(
                                "Content-Type",
                                "application/json"
                        )

                        .build();

        new Thread(() -> {

            try(Response response =
                        client.newCall(request).execute()){

                String responseData =
                        response.body()!= null
                                ? response.body().string()
                                : "";

                Log.e(
                        "ZAPUPI_STATUS_RESPONSE",
                        responseData
                );

                if(!response.isSuccessful()){

                    throw new IOException(
                            "HTTP " +
                                    response.code() +
                                    " -> " +
                                    responseData);
                }

                JSONObject jsonResponse =
                        new JSONObject(responseData);

                // The top-level status says whether the status request itself succeeded. The
                // payment's own status sits under data.status.
                String apiStatus =
                        jsonResponse.optString("status","");

                // Only success, in any letter case, continues. An empty or missing value fails
                // this test.
                if(!apiStatus.equalsIgnoreCase("success")){

                    paymentProcessing = false;

                    runOnUiThread(() ->
                            Toast.makeText(
                                    this,
                                    "Status API Failed",
                                    Toast.LENGTH_SHORT
                            ).show()
                    );

                    return;
                }

                JSONObject data =
                        jsonResponse.optJSONObject("data");

                // optJSONObject returns null when data is missing or is not an object, and both
                // count as an invalid reply.
                if(data == null){

                    paymentProcessing = false;

                    runOnUiThread(() ->
                            Toast.makeText(
                                    this,
                                    "Invalid Status Response",
                                    Toast.LENGTH_SHORT
                            ).show()
                    );

                    return;
                }

                // A missing data.status counts as Pending, so such a reply ends in the pending
                // branch without crediting.
                String paymentStatus =
                        data.optString(
                                "status",
                                "Pending"
                        );

                Log.e(
                        "PAYMENT_STATUS",
                        paymentStatus
                );

                runOnUiThread(() ->
                        Toast.makeText(
                                this,
                                "Confirming Payment...",
                                Toast.LENGTH_SHORT
                        ).show()
                );

                // Locale.ROOT keeps lower-casing independent of the device language, so SUCCESS
                // always becomes success and the default Pending becomes pending.
                switch(paymentStatus.toLowerCase(Locale.ROOT)){

                    case "success":
                        // The credit writes whole balances, so they are read afresh now, not kept
                        // from when the screen opened; if that fails, nothing is credited.
                        User fresh = myApi.fetchProfileData(userId).execute().body().getUser();
                        // safeD turns any balance the profile lacks into 0.0 before it is added
                        // to.
                        currentDepo = safeD(fresh.getDepoBalance());
                        currentBonus = safeD(fresh.getBonusBalance());
                        currentWin = safeD(fresh.getWinBalance());
                        // Moves to the UI thread, where the completion flag is checked once more
                        // before the credit starts.
                        runOnUiThread(() -> {
                            // Second guard in case another check already reached this point. Only
                            // the first one sets paymentCompleted and credits.
                            if(paymentCompleted){
                                Log.d("PAYMENT_GUARD","Payment already completed. Ignoring.");
                                return;
                            }
                            paymentCompleted = true;
                            paymentProcessing = false;
                            Toast.makeText(this,"Checking Payment Status......",Toast.LENGTH_SHORT).show();
                            // amount is the Intent's string, parsed here. For amount 50, the
                            // deposit balance grows by 50.0.
                            updateWalletBalance(phoneno,Double.parseDouble(amount),orderId);
                        });
                        break;

                    // Pending, failed and unknown statuses only clear paymentProcessing and
                    // report, so a later success redirect can check again.
                    case "pending":
                        paymentProcessing = false;
                        runOnUiThread(()-> Toast.makeText(this,"Payment Pending ⏳",Toast.LENGTH_SHORT).show());
                        break;

                    case "failed":
                        paymentProcessing = false;
                        runOnUiThread(()-> Toast.makeText(this,"Payment Failed ❌",Toast.LENGTH_SHORT).show());
                        break;

                    default:
                        paymentProcessing = false;
                        // Shows the raw status text so an unexpected value from the gateway is
                        // visible.
                        runOnUiThread(()-> Toast.makeText(this,"Unknown Status : "+paymentStatus,Toast.LENGTH_SHORT).show());
                        break;
                }

            }catch(Exception e){

                // Any exception in the request, the parsing or the profile re-read clears the flag
                // and reports the message. No credit is made.
                paymentProcessing = false;

                Log.e(
                        "ZAPUPI_STATUS_ERROR",
                        e.getMessage(),
                        e
                );

                runOnUiThread(() ->
                        Toast.makeText(
                                this,
                                "Order status check failed : " +
                                        e.getMessage(),
                                Toast.LENGTH_LONG
                        ).show()
                );
            }

        }).start();
    }

    /**
     * Computes the new balances from the freshly read current* fields and writes them in a single
     * updateUser call. On success it records the deposit, records and reports any coupon bonus,
     * then returns to Add_Money_Activity. On failure it clears paymentCompleted so another success
     * redirect can retry.
     */
    private void updateWalletBalance(String phoneno, double amountPaid, String orderId) {

        // ================= FINAL SAFETY CHECK =================
        if (!paymentCompleted) {

            // Reached only if this method is called without the success branch of checkOrderStatus
            // having set paymentCompleted.
            Log.e("PAYMENT_GUARD",
                    "Wallet update rejected because payment is not completed.");

            return;
        }

        // newDepo is the whole new deposit balance, not a change: with currentDepo 100 and
        // amountPaid 50 it is 150.
        double newDepo = safeD(currentDepo) + amountPaid;

        double bonusAmt = 0;

        // couponAmount is parsed leniently. Null, blank or non-numeric text gives 0, and a
        // negative value such as -5 is raised to 0, so no bonus is credited.
        if (couponAmount != null && !couponAmount.trim().isEmpty()) {

            try {

                bonusAmt = Double.parseDouble(couponAmount);

            } catch (Exception ignored) {}

            if (bonusAmt < 0) {
                bonusAmt = 0;
            }
        }

        // Only the balances that change go into the map, and depoBalance is always present.
        Map<String, Object> updateData = new HashMap<>();

        updateData.put("depoBalance", newDepo);

        // The bonus is placed only when it is positive and balanceType is set. Any balanceType
        // other than winBalance or depoBalance, bonusBalance included, credits the bonus balance.
        if (bonusAmt > 0 && balanceType != null) {

            switch (balanceType) {

                case "winBalance":

                    // With currentWin 20 and a bonus of 10, winBalance becomes 30 while
                    // depoBalance stays at newDepo.
                    updateData.put(
                            "winBalance",
                            safeD(currentWin) + bonusAmt
                    );

                    break;

                case "depoBalance":

                    // Replaces the earlier depoBalance entry, so deposit and bonus land together:
                    // newDepo 150 with a bonus of 10 writes 160.
                    updateData.put(
                            "depoBalance",
                            newDepo + bonusAmt
                    );

                    break;

                case "bonusBalance":
                default:

                    updateData.put(
                            "bonusBalance",
                            safeD(currentBonus) + bonusAmt
                    );

                    break;
            }
        }

        // Effectively final copies for use inside the Retrofit callback.
        double finalBonusAmt = bonusAmt;

        String depositTransactionId = transactionId;

        // Derived from orderId, so a retried credit for the same order records the coupon under
        // the same ID.
        String couponTransactionId = "COUPON_" + orderId;

        Log.d(
                "PAYMENT_TRANSACTION",
                "Deposit Transaction ID: " + depositTransactionId
        );

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts and
        // navigation below run there.
        myApi.updateUser(userId, updateData)
                .enqueue(new Callback<UserResponse>() {

                    @Override
                    public void onResponse(
                            Call<UserResponse> call,
                            retrofit2.Response<UserResponse> resp
                    ) {

                        // Success needs a 2xx reply, a body, and the body's own success flag.
                        // Anything else counts as a failed write.
                        if (
                                resp.isSuccessful()
                                        && resp.body() != null
                                        && resp.body().isSuccess()
                        ) {

                            // Stores newDepo locally. A bonus credited to depoBalance is not part
                            // of this value.
                            currentDepo = newDepo;

                            // The deposit is recorded with the amount string from the Intent and
                            // the ID fixed in onCreate. This call and the coupon calls are
                            // enqueued and not waited on before the screen closes.
                            saveUsersTransactionDetails(

                                    "Deposit",

                                    amount,

                                    "Zapupi",

                                    "Success",

                                    "Wallet credited by deposit",

                                    depositTransactionId
                            );

                            if (finalBonusAmt > 0) {

                                // The cast to int drops the fraction, so a bonus of 12.75 appears
                                // as 12 in the note. A null couponName leaves that part empty.
                                String note =
                                        "Coupon " +
                                                (couponName != null ? couponName : "") +
                                                " cashback ₹" +
                                                (int) finalBonusAmt +
                                                " → " +
                                                balanceType;

                                saveUsersTransactionDetails(

                                        "Coupon Bonus",

                                        String.valueOf(finalBonusAmt),

                                        "Coupon",

                                        "Success",

                                        note,

                                        couponTransactionId
                                );

                                // Reports this coupon's use with the deposit and bonus amounts.
                                // Its outcome is only logged.
                                storeCouponUsageOnServer(

                                        userId,

                                        couponId,

                                        amountPaid,

                                        finalBonusAmt
                                );
                            }

                            Toast.makeText(
                                    ZapupiActivity.this,
                                    "Payment Successful",
                                    Toast.LENGTH_SHORT
                            ).show();

                            Intent intent =
                                    new Intent(
                                            ZapupiActivity.this,
                                            Add_Money_Activity.class
                                    );

                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing Add_Money_Activity in the
                            // task and clears the screens above it. finish also closes this one.
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );

                            startActivity(intent);

                            finish();

                        } else {

                            // Clearing the flag lets a later success redirect run the check and
                            // the credit again, with newly read balances.
                            paymentCompleted = false;

                            Toast.makeText(
                                    ZapupiActivity.this,
                                    "Failed to update balance",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }

                    @Override
                    public void onFailure(
                            Call<UserResponse> call,
                            Throwable t
                    ) {

                        // A network failure is treated the same way as a rejected write.
                        paymentCompleted = false;

                        Log.e(
                                "WALLET_UPDATE_ERROR",
                                t.getMessage(),
                                t
                        );

                        Toast.makeText(
                                ZapupiActivity.this,
                                "Error: " + t.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
    }

    /**
     * Builds one transaction record for the signed-in user and enqueues it. The outcome is only
     * logged, so a failed save leaves the wallet write that already happened untouched.
     */
    private void saveUsersTransactionDetails(
            String type,
            String amountStr,
            String method,
            String status,
            String description,
            String transactionId) {

        // The user ID is read again from SharedPrefManager and sent as a string, independent of
        // the userId field.
        long userIdLong = SharedPrefManager
                .getInstance(this)
                .getUserId();

        String userId = String.valueOf(userIdLong);

        // Date and time come from the device's local clock at save time: day-month-year with a
        // two-digit year, and 24-hour hours:minutes:seconds.
        String date = new SimpleDateFormat("dd-MM-yy", Locale.getDefault())
                .format(Calendar.getInstance().getTime());

        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                .format(Calendar.getInstance().getTime());

        Log.d(
                "TRANSACTION",
                "Saving: " + transactionId + " | " + type + " | ₹" + amountStr
        );

        // email is the value loadData stored, so it stays null until that call has succeeded.
        myApi.storeUserTransaction(
                userId,
                type,
                email,
                amountStr,
                date,
                time,
                transactionId,
                method,
                status

        ).enqueue(new Callback<TransactionModel>() {

            @Override
            public void onResponse(
                    Call<TransactionModel> call,
                    retrofit2.Response<TransactionModel> response
            ) {

                // Only the HTTP outcome is checked; the body is not read.
                if (response.isSuccessful()) {

                    Log.d(
                            "TRANSACTION",
                            "Saved successfully: " + transactionId
                    );

                } else {

                    Log.e(
                            "TRANSACTION",
                            "Save failed: HTTP " + response.code()
                    );
                }
            }

            @Override
            public void onFailure(
                    Call<TransactionModel> call,
                    Throwable t
            ) {

                Log.e(
                        "TRANSACTION",
                        "API error: " + t.getMessage(),
                        t
                );
            }
        });
    }

    /**
     * Reports a coupon's use with the deposit and bonus amounts. The result is only logged, using
     * the server's message when a body came back and otherwise the HTTP code.
     */
    private void storeCouponUsageOnServer(
            long userId,
            long couponId,
            double depositAmount,
            double bonusGiven
    ) {

        Log.d("COUPON_USAGE",
                "Calling store usage: userId=" + userId +
                        " couponId=" + couponId +
                        " deposit=" + depositAmount +
                        " bonus=" + bonusGiven);

        // userId is narrowed to int for this call.
        myApi.storeCouponUsage(
                (int) userId,
                couponId,
                depositAmount,
                bonusGiven
        ).enqueue(new Callback<CouponResponse>() {

            @Override
            public void onResponse(Call<CouponResponse> call, retrofit2.Response<CouponResponse> response) {

                if (response.isSuccessful() && response.body() != null
                        && response.body().isSuccess()) {

                    Log.d("COUPON_USAGE", "Stored successfully");

                } else {

                    String msg = response.body() != null
                            ? response.body().getMessage()
                            : "HTTP " + response.code();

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
     * Fetches the profile asynchronously and copies the three balances, the phone number and the
     * email into fields. The balances it sets are replaced by the re-read in checkOrderStatus
     * before any credit.
     */
    private void loadData() {

        long uId = SharedPrefManager
                .getInstance(this)
                .getUserId();

        myApi.fetchProfileData(uId)
                .enqueue(new Callback<ApiResponse>() {

                    @Override
                    public void onResponse(
                            Call<ApiResponse> call,
                            retrofit2.Response<ApiResponse> response
                    ) {

                        // A missing user counts as failure and leaves the fields unchanged.
                        if (
                                response.isSuccessful()
                                        && response.body() != null
                                        && response.body().getUser() != null
                        ) {

                            User model = response.body().getUser();

                            currentDepo = safeD(model.getDepoBalance());

                            currentBonus = safeD(model.getBonusBalance());

                            currentWin = safeD(model.getWinBalance());

                            phoneno = model.getPhoneno();

                            email = model.getEmail();

                        } else {

                            Toast.makeText(
                                    ZapupiActivity.this,
                                    "Failed to load user data",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }

                    // A network failure changes nothing and shows nothing.
                    @Override
                    public void onFailure(
                            Call<ApiResponse> call,
                            Throwable t
                    ) {

                    }
                });
    }
    /**
     * Unboxes a possibly null Double, mapping null to 0.0 so the balance sums never throw.
     */
    private double safeD(Double v) {
        return v == null ? 0.0:v;
    }

    /**
     * Back asks before leaving. super.onBackPressed is not called, so back alone never closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so only its buttons close it. No just closes it and
        // leaves the payment page in place.
        new AlertDialog.Builder(ZapupiActivity.this)
                .setTitle("Exit This Page")
                .setMessage("Do you want to cancel the payment?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Yes opens Add_Money_Activity without CLEAR_TOP, unlike the success path, and
                    // finishes this screen without any status check.
                    Intent intent = new Intent(ZapupiActivity.this, Add_Money_Activity.class);
                    startActivity(intent);
                    finish();
                })
                .setNegativeButton("No", null)
                .show();
    }
}
