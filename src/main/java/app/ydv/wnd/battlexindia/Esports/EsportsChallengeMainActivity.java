/*
 * Lists one game's challenges and lets the logged-in user join one. onCreate reads the game id and
 * title from the intent and builds the adapter with the commission passed in. It then starts two
 * independent requests. The challenge list is refilled into the shared list the adapter holds. The
 * payment settings' first entry supplies the commission, which is pushed into the adapter. The
 * adapter reports Accept taps through onAccept, which posts the join and reloads the list. The two
 * startup requests can finish in either order, since one replaces the list and the other only sets
 * the commission.
 */
package app.ydv.wnd.battlexindia.Esports;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.Adapter.EsportChallengeAdapter;
import app.ydv.wnd.battlexindia.databinding.ActivityEsportsChallengeMainBinding;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.PaymentModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One game's 1v1 challenges; Accept joins one for the logged-in user. */
public class EsportsChallengeMainActivity extends AppCompatActivity implements EsportChallengeAdapter.OnChallengeClickListener {

    ActivityEsportsChallengeMainBinding binding;
    MyApi myApi;
    /**
     * This is the same list object the adapter shows, so loadChallenges refills it in place.
     */
    private final ArrayList<EsportChallengeModel> challenges = new ArrayList<>();
    private EsportChallengeAdapter adapter;
    /**
     * userId is -1 when nobody is logged in, and that value is what gets sent as user_id on a
     * join.
     */
    private long gameId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEsportsChallengeMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);
        setTitle(getIntent().getStringExtra("gamename"));
        // A missing extra gives 0, and the list request then goes to games/0/challenges.
        gameId = getIntent().getLongExtra("gameId", 0L);
        userId = SharedPrefManager.getInstance(this).getUserId();

        // The extra is 0.0 when the game was tapped before EsportsGameAdapter's fetch returned,
        // so the commission is fetched here too and handed on when it arrives.
        adapter = new EsportChallengeAdapter(this, challenges, userId,
                getIntent().getDoubleExtra("adminCommission", 0.0), this);
        binding.challengeRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.challengeRecycler.setAdapter(adapter);

        loadChallenges();
        fetchCommission();
    }

    private void loadChallenges() {
        myApi.fetchEsportChallenges(gameId).enqueue(new Callback<ArrayList<EsportChallengeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EsportChallengeModel>> call, Response<ArrayList<EsportChallengeModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    challenges.clear();
                    challenges.addAll(response.body());
                    // The whole list was replaced, so the adapter is told that its entire data set
                    // changed.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(EsportsChallengeMainActivity.this, APIClient.errorMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EsportChallengeModel>> call, Throwable t) {
                Toast.makeText(EsportsChallengeMainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchCommission() {
        myApi.fetchPaymentSetting().enqueue(new Callback<ArrayList<PaymentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaymentModel>> call, Response<ArrayList<PaymentModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first settings entry is read. An empty list or a failure leaves the
                    // adapter with the commission from the intent extra.
                    adapter.setEsportCommission(response.body().get(0).getAdmin_commission());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PaymentModel>> call, Throwable t) {
                Log.e("ESPORT_COMMISSION", "Failed: " + t.getMessage());
            }
        });
    }

    @Override
    public void onAccept(EsportChallengeModel model) {
        // This runs when the adapter reports an Accept tap.
        myApi.joinEsportChallenge(model.getId(), userId).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                String message = response.isSuccessful() && response.body() != null
                        ? response.body().getMessage() : APIClient.errorMessage(response);
                Toast.makeText(EsportsChallengeMainActivity.this, message, Toast.LENGTH_SHORT).show();
                // The list is reloaded after any HTTP answer, success or error, so the rows show
                // the server's current state. A network failure only shows a toast and leaves the
                // list as it is.
                loadChallenges();
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                Toast.makeText(EsportsChallengeMainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(EsportChallengeModel model) {
        // The adapter opens the joining screen itself.
    }
}
