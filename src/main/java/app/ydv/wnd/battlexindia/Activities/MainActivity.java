/*
 * Switches between a login layout and a home layout on every resume, depending on whether
 * SharedPrefManager holds a user id. Login posts the phone number, stores the returned user id and
 * shows the home. showHome starts three independent loads: games, the user's Ludo matches through
 * MatchRepository, and contests. Each load sets a fresh adapter on its RecyclerView when its
 * answer arrives. Because onResume runs showHome whenever an id is stored, coming back from
 * another screen reloads all three lists. A failed load is only logged and leaves the previous
 * adapter in place.
 */
package app.ydv.wnd.battlexindia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.Adapter.EsportsGameAdapter;
import app.ydv.wnd.battlexindia.Adapter.MyChallengeAdapter;
import app.ydv.wnd.battlexindia.Adapter.MyContestAdapter;
import app.ydv.wnd.battlexindia.Ludo.MatchRepository;
import app.ydv.wnd.battlexindia.databinding.ActivityMainBinding;
import app.ydv.wnd.battlexindia.model.ApiResponse;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.GameModel;
import app.ydv.wnd.battlexindia.model.LudoMatch;
import app.ydv.wnd.battlexindia.model.UserMatchesResponse;

import java.util.ArrayList;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Launcher: the phone login, then the home with games, my Ludo matches and my contests. */
public class MainActivity extends AppCompatActivity {

    ActivityMainBinding binding;
    MyApi myApi;
    /**
     * The repository has its own Retrofit client and wraps the Ludo calls in success and failure
     * callbacks.
     */
    private MatchRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);
        repository = new MatchRepository(this);

        // Games scroll sideways, while Ludo matches and contests scroll vertically.
        binding.gameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.ludoRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.contestRecycler.setLayoutManager(new LinearLayoutManager(this));

        binding.loginBtn.setOnClickListener(v -> login());
        binding.addMoneyBtn.setOnClickListener(v -> startActivity(new Intent(this, Add_Money_Activity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is the default SharedPrefManager returns when no id has been saved.
        if (SharedPrefManager.getInstance(this).getUserId() == -1L) {
            binding.loginLayout.setVisibility(View.VISIBLE);
            binding.homeLayout.setVisibility(View.GONE);
        } else {
            showHome();
        }
    }

    private void login() {
        String phone = binding.phoneEdt.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, "Enter your phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until one of the two callbacks runs, which stops a second
        // login request while one is in flight. Both paths enable it again.
        binding.loginBtn.setEnabled(false);
        myApi.login(phone).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                binding.loginBtn.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().getUser() != null) {
                    // The id must be saved before showHome, because each load reads it back from
                    // SharedPrefManager.
                    SharedPrefManager.getInstance(MainActivity.this).saveUserId(response.body().getUser().getId());
                    showHome();
                } else {
                    Toast.makeText(MainActivity.this, APIClient.errorMessage(response), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                binding.loginBtn.setEnabled(true);
                Toast.makeText(MainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showHome() {
        binding.loginLayout.setVisibility(View.GONE);
        binding.homeLayout.setVisibility(View.VISIBLE);
        loadGames();
        loadLudoMatches();
        loadContests();
    }

    private void loadGames() {
        myApi.fetchGames().enqueue(new Callback<ArrayList<GameModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GameModel>> call, Response<ArrayList<GameModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Each successful load installs a new adapter built on the answer's list,
                    // instead of updating the old one.
                    binding.gameRecycler.setAdapter(new EsportsGameAdapter(MainActivity.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GameModel>> call, Throwable t) {
                Log.e("HOME_GAMES", "Failed: " + t.getMessage());
            }
        });
    }

    /**
     * Created and joined matches are merged into one list for a single RecyclerView. If either
     * list is null, it is skipped.
     */
    private void loadLudoMatches() {
        repository.getUserMatches(SharedPrefManager.getInstance(this).getUserId(), new MatchRepository.UserMatchesCallback() {
            @Override
            public void onSuccess(UserMatchesResponse res) {
                ArrayList<LudoMatch> all = new ArrayList<>();
                if (res.getCreatedMatches() != null) all.addAll(res.getCreatedMatches());
                if (res.getJoinedMatches() != null) all.addAll(res.getJoinedMatches());
                // Oldest first: addMatch puts each one on top, so the newest ends first.
                all.sort(Comparator.comparingLong(LudoMatch::getId));
                // The third argument reruns this method. That fetch replaces this adapter with a
                // new one built from fresh data.
                MyChallengeAdapter adapter = new MyChallengeAdapter(MainActivity.this, new ArrayList<>(), () -> loadLudoMatches());
                binding.ludoRecycler.setAdapter(adapter);
                // The adapter starts empty and is filled one match at a time. Ids 9, 3 and 7, for
                // example, are added in the order 3, 7, 9.
                for (LudoMatch match : all) adapter.addMatch(match);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("HOME_LUDO", "Failed: " + t.getMessage());
            }
        });
    }

    private void loadContests() {
        // The id is read once and used for both the request and the adapter, so the two always
        // agree.
        long userId = SharedPrefManager.getInstance(this).getUserId();
        myApi.fetchMyContests(userId).enqueue(new Callback<ArrayList<EsportChallengeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EsportChallengeModel>> call, Response<ArrayList<EsportChallengeModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    binding.contestRecycler.setAdapter(new MyContestAdapter(MainActivity.this, response.body(), userId, null));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EsportChallengeModel>> call, Throwable t) {
                Log.e("HOME_CONTESTS", "Failed: " + t.getMessage());
            }
        });
    }
}
