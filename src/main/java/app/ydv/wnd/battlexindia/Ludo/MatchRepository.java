/*
 * Wraps each Ludo endpoint of MyApi in a small callback interface. Every public method sends its
 * call through the one generic enqueue helper, passing the callback's two methods as Consumers.
 * The three callback interfaces differ only in the type their onSuccess receives. The Retrofit
 * client delivers results on the main thread, so both callback methods can touch views.
 */
package app.ydv.wnd.battlexindia.Ludo;

import android.content.Context;

import androidx.annotation.Nullable;

import app.ydv.wnd.battlexindia.API.APIClient;
import app.ydv.wnd.battlexindia.API.MyApi;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.PlayersByMatchResponse;
import app.ydv.wnd.battlexindia.model.UpdateMatchRequest;
import app.ydv.wnd.battlexindia.model.UpdatePlayerRequest;
import app.ydv.wnd.battlexindia.model.UserMatchesResponse;

import java.util.function.Consumer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ludo calls over MyApi. onSuccess gets only a 2xx answer with a body; anything else goes to
 * onFailure with the server's message.
 */
public class MatchRepository {

    public interface PlayersCallback {
        void onSuccess(PlayersByMatchResponse res);
        void onFailure(Throwable t);
    }

    public interface UserMatchesCallback {
        void onSuccess(UserMatchesResponse res);
        void onFailure(Throwable t);
    }

    public interface GenericCallback {
        void onSuccess(GenericResponse res);
        void onFailure(Throwable t);
    }

    /**
     * Built once per repository and used for every call it makes.
     */
    private final MyApi myApi;

    public MatchRepository(Context context) {
        myApi = APIClient.getApiClient(context).create(MyApi.class);
    }

    public void getPlayersByMatch(long matchId, PlayersCallback cb) {
        enqueue(myApi.getPlayersByMatch(matchId), cb::onSuccess, cb::onFailure);
    }

    public void getUserMatches(long userId, UserMatchesCallback cb) {
        enqueue(myApi.getUserMatches(userId), cb::onSuccess, cb::onFailure);
    }

    public void updateMatch(long matchId, UpdateMatchRequest req, GenericCallback cb) {
        enqueue(myApi.updateMatch(matchId, req), cb::onSuccess, cb::onFailure);
    }

    public void updatePlayer(long matchId, long playerId, UpdatePlayerRequest req, GenericCallback cb) {
        enqueue(myApi.updatePlayer(matchId, playerId, req), cb::onSuccess, cb::onFailure);
    }

    public void updatePlayerMultipart(long matchId, long playerId, RequestBody method, RequestBody userId,
                                      RequestBody winStatus, RequestBody cancelReason,
                                      @Nullable MultipartBody.Part cancelImage,
                                      @Nullable MultipartBody.Part screenshot, GenericCallback cb) {
        enqueue(myApi.updatePlayerMultipart(matchId, playerId, method, userId, winStatus, cancelReason,
                cancelImage, screenshot), cb::onSuccess, cb::onFailure);
    }

    /**
     * All outcomes meet here. A usable answer goes to onSuccess, and an HTTP error, an empty body
     * or a transport error goes to onFailure.
     */
    private <T> void enqueue(Call<T> call, Consumer<T> onSuccess, Consumer<Throwable> onFailure) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx answer with no body, such as a 204, still counts as a failure here.
                if (response.isSuccessful() && response.body() != null) {
                    onSuccess.accept(response.body());
                } else {
                    // A 404 whose body is {"message":"Match not found"} fails with that text. A
                    // 200 with no body fails with "HTTP 200", because errorBody() is null on a
                    // success and the parse in errorMessage falls back.
                    onFailure.accept(new Exception(APIClient.errorMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network, I/O and conversion errors are passed through unchanged.
                onFailure.accept(t);
            }
        });
    }
}
