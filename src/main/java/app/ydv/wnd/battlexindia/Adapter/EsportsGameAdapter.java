/*
 * Shows game tiles by image and opens the challenge screen for the tapped game. Building the
 * adapter starts an asynchronous request for payment settings. When that request succeeds with a
 * non-empty list, the first entry's admin commission is stored in a field. Each tile's click reads
 * the field at tap time and forwards it with the game's name and id, so taps before the response,
 * or after a failed one, send the initial 0.0.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.Esports.EsportsChallengeMainActivity;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ItemEsortsGameBinding;
import app.ydv.wnd.battlexindia.model.GameModel;
import app.ydv.wnd.battlexindia.model.PaymentModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EsportsGameAdapter extends RecyclerView.Adapter<EsportsGameAdapter.holder> {

    Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's list.
     */
    ArrayList<GameModel> mlist = new ArrayList<>();
    MyApi myApi;
    /**
     * Starts at 0.0 and only a successful settings response changes it.
     */
    double adminCommission = 0.0;

    public EsportsGameAdapter(Context mContext, ArrayList<GameModel> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
        // Each new adapter sends its own settings request, and binding does not wait for the
        // response.
        fetchPaymentSettings(); // fetch admin commission
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_esorts_game, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        GameModel model = mlist.get(position);

        Picasso.get()
                .load(model.getImages())
                .placeholder(R.drawable.loading_img)
                .into(holder.binding.gameImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EsportsChallengeMainActivity.class);
                intent.putExtra("gamename", model.getGamename());
                intent.putExtra("gameId", model.getId());
                // adminCommission is read here at tap time, not when the row is bound.
                intent.putExtra("adminCommission", adminCommission);
                mContext.startActivity(intent);
            }
        });
    }

    private void fetchPaymentSettings() {

        myApi = APIClient.getApiClient(mContext).create(MyApi.class);

        Call<ArrayList<PaymentModel>> call = myApi.fetchPaymentSetting();

        call.enqueue(new Callback<ArrayList<PaymentModel>>() {

            @Override
            public void onResponse(
                    Call<ArrayList<PaymentModel>> call,
                    Response<ArrayList<PaymentModel>> response
            ) {

                // An unsuccessful, bodiless or empty response leaves the commission unchanged.
                if (response.isSuccessful()
                        && response.body() != null
                        && !response.body().isEmpty()) {

                    PaymentModel data = response.body().get(0);

                    adminCommission = data.getAdmin_commission();

                    Log.d("ADMIN_COM",
                            "Fetched Admin Commission: " + adminCommission);
                }
            }

            @Override
            public void onFailure(
                    Call<ArrayList<PaymentModel>> call,
                    Throwable t
            ) {
                Log.e("ADMIN_COM",
                        "Failed: " + t.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class holder extends RecyclerView.ViewHolder {
        ItemEsortsGameBinding binding;

        public holder(@NonNull View itemView) {
            super(itemView);
            binding = ItemEsortsGameBinding.bind(itemView);
        }
    }
}
