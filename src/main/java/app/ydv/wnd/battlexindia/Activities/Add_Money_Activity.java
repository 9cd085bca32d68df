/*
 * Shows the user's balances and lets them pick a coupon, then launches a payment gateway screen.
 * onCreate sets up the coupon list and starts three independent requests: profile, coupons and
 * payment settings. Their callbacks fill user, coupons and paymentSetting as each one arrives. A
 * gateway tap reads the amount together with whatever of those fields has arrived so far and
 * passes it on as intent extras. Nothing waits for the loads to finish, so a tap made early sends
 * fewer extras.
 */
package app.ydv.wnd.battlexindia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.Adapter.CouponAdapter;
import app.ydv.wnd.battlexindia.databinding.ActivityAddMoneyBinding;
import app.ydv.wnd.battlexindia.model.ApiResponse;
import app.ydv.wnd.battlexindia.model.CouponModel;
import app.ydv.wnd.battlexindia.model.PaymentModel;
import app.ydv.wnd.battlexindia.model.User;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Wallet top-up: balance, amount, an optional coupon, and one button per UPI gateway. */
public class Add_Money_Activity extends AppCompatActivity {

    ActivityAddMoneyBinding binding;
    MyApi myApi;
    /**
     * The adapter keeps this same list object, so loadCoupons refills it in place and notifies the
     * adapter instead of building a new one.
     */
    private final ArrayList<CouponModel> coupons = new ArrayList<>();
    private CouponAdapter couponAdapter;
    /**
     * Stays null until a coupon's apply is tapped. Each tap replaces the choice, and nothing on
     * this screen clears it again.
     */
    private CouponModel selectedCoupon;
    /**
     * Holds the first entry of the payment-settings list, and stays null until that load succeeds.
     */
    private PaymentModel paymentSetting;
    /**
     * Stays null until the profile load succeeds. Until then, gateway launches carry no phone
     * number or name.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddMoneyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);

        couponAdapter = new CouponAdapter(this, coupons);
        couponAdapter.setOnApplyClickListener((coupon, position) -> {
            selectedCoupon = coupon;
            couponAdapter.selectAndPinTop(coupon.id);
            Toast.makeText(this, "Coupon " + coupon.name + " applied", Toast.LENGTH_SHORT).show();
        });
        binding.couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.couponRecycler.setAdapter(couponAdapter);

        binding.hostupiBtn.setOnClickListener(v -> startGateway(HostupiActivity.class));
        binding.zapupiBtn.setOnClickListener(v -> startGateway(ZapupiActivity.class));

        loadProfile();
        loadCoupons();
        loadPaymentSetting();
    }

    /**
     * Only an empty amount is refused. Any other text goes on trimmed, exactly as typed, and is
     * never parsed as a number here.
     */
    private void startGateway(Class<?> gateway) {
        String amount = binding.amountEdt.getText().toString().trim();
        if (amount.isEmpty()) {
            Toast.makeText(this, "Enter an amount", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, gateway);
        intent.putExtra("amount", amount);
        if (user != null) {
            intent.putExtra("Phoneno", user.getPhoneno());
            intent.putExtra("customerName", user.getUsername());
        }
        // HostupiActivity gets its keys as api_key and secret_key. Any other gateway class, which
        // here can only be ZapupiActivity, gets them as apiKey and apiToken. With no settings
        // loaded yet, no key extras are sent at all.
        if (paymentSetting != null && gateway == HostupiActivity.class) {
            intent.putExtra("api_key", paymentSetting.getHostupi_api_key());
            intent.putExtra("secret_key", paymentSetting.getHostupi_secret_key());
        } else if (paymentSetting != null) {
            intent.putExtra("apiKey", paymentSetting.getZapupi_api_key());
            intent.putExtra("apiToken", paymentSetting.getZapupi_api_token());
        }
        // The coupon's id, code, bonus and balance type are passed only when one was applied. The
        // gateway then receives them along with the raw amount.
        if (selectedCoupon != null) {
            intent.putExtra("coupon_id", selectedCoupon.id);
            intent.putExtra("coupon_code", selectedCoupon.name);
            intent.putExtra("bonusAmount", selectedCoupon.bonusAmount);
            intent.putExtra("balanceType", selectedCoupon.balanceType);
        }
        startActivity(intent);
    }

    private void loadProfile() {
        myApi.fetchProfileData(SharedPrefManager.getInstance(this).getUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A 2xx answer without a user also lands in the else branch. There, errorBody() is
                // null on a success, so errorMessage's parse throws and it shows "HTTP 200".
                if (response.isSuccessful() && response.body() != null && response.body().getUser() != null) {
                    user = response.body().getUser();
                    binding.balanceTxt.setText(String.format(Locale.getDefault(),
                            "Deposit ₹%.2f · Winnings ₹%.2f · Bonus ₹%.2f",
                            user.getDepoBalance(), user.getWinBalance(), user.getBonusBalance()));
                } else {
                    Toast.makeText(Add_Money_Activity.this, APIClient.errorMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network failure is only logged, so the balance text keeps whatever the layout
                // shows.
                Log.e("ADD_MONEY", "Profile failed: " + t.getMessage());
            }
        });
    }

    private void loadCoupons() {
        myApi.fetchCoupons().enqueue(new Callback<ArrayList<CouponModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CouponModel>> call, Response<ArrayList<CouponModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The list is cleared first so that a reload replaces the coupons instead of
                    // adding a second copy of them.
                    coupons.clear();
                    coupons.addAll(response.body());
                    couponAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CouponModel>> call, Throwable t) {
                Log.e("ADD_MONEY", "Coupons failed: " + t.getMessage());
            }
        });
    }

    private void loadPaymentSetting() {
        myApi.fetchPaymentSetting().enqueue(new Callback<ArrayList<PaymentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaymentModel>> call, Response<ArrayList<PaymentModel>> response) {
                // Only the first settings entry is used. An empty list leaves paymentSetting null,
                // and gateway launches then carry no key extras.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    paymentSetting = response.body().get(0);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PaymentModel>> call, Throwable t) {
                Log.e("ADD_MONEY", "Payment settings failed: " + t.getMessage());
            }
        });
    }
}
