/*
 * Fetches one challenge by the "match_id" extra and, on success, fills the header texts, a line of
 * player names and the results list. One request is made per creation, and nothing refreshes it
 * afterwards. On an error the layout keeps its defaults and a toast shows the message.
 */
package app.ydv.wnd.battlexindia.Esports;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.Adapter.BgmiWinnerAdapter;
import app.ydv.wnd.battlexindia.databinding.ActivityEsportsJoiningBinding;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.EsportPlayerModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One esports challenge: its details, its players and, once played, its ranked results. */
public class EsportsJoiningActivity extends AppCompatActivity {

    ActivityEsportsJoiningBinding binding;
    MyApi myApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEsportsJoiningBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        myApi = APIClient.getApiClient(getApplicationContext()).create(MyApi.class);
        binding.winnerRecycler.setLayoutManager(new LinearLayoutManager(this));

        // A missing extra gives 0, and the request then goes to esports/challenges/0.
        myApi.fetchEsportChallenge(getIntent().getLongExtra("match_id", 0L)).enqueue(new Callback<EsportChallengeModel>() {
            @Override
            public void onResponse(Call<EsportChallengeModel> call, Response<EsportChallengeModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    showChallenge(response.body());
                } else {
                    Toast.makeText(EsportsJoiningActivity.this, APIClient.errorMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EsportChallengeModel> call, Throwable t) {
                Toast.makeText(EsportsJoiningActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showChallenge(EsportChallengeModel model) {
        binding.txtGameName.setText(model.getGamename());
        binding.txtChallengeId.setText("#" + model.getChallengeId());
        binding.txtEntryFee.setText("₹" + model.getEntryFee());
        binding.txtPrizePool.setText("₹" + model.getPrizePool());
        binding.txtStatus.setText(model.getMatchstatus());

        List<String> names = new ArrayList<>();
        if (model.getPlayers() != null) {
            for (EsportPlayerModel player : model.getPlayers()) names.add(player.getUsername());
        }
        // Player names are joined with " vs ", so "alpha" and "beta" become "alpha vs beta". A
        // null or empty player list shows "-" instead.
        binding.txtPlayers.setText(names.isEmpty() ? "-" : String.join(" vs ", names));

        // The results adapter is set only when there are results. Until then the RecyclerView has
        // no adapter and shows nothing.
        if (model.getResults() != null && !model.getResults().isEmpty()) {
            binding.winnerRecycler.setAdapter(new BgmiWinnerAdapter(model.getResults(), this));
        }
    }
}
