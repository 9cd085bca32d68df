/*
 * Declares the HTTP endpoints the screens call, grouped into user and wallet, esports and Ludo.
 * Instances come from APIClient.getApiClient(...).create(MyApi.class), so relative paths resolve
 * against the base URL string resource and callbacks run on the main thread. Methods marked
 * @FormUrlEncoded send their @Field values as an URL-encoded form, @Body arguments are written as
 * JSON by Gson, and the multipart method sends separate parts. Each method only builds a Call, and
 * nothing goes over the network until the caller enqueues it.
 */
package app.ydv.wnd.battlexindia.API;

import app.ydv.wnd.battlexindia.model.ApiResponse;
import app.ydv.wnd.battlexindia.model.CouponModel;
import app.ydv.wnd.battlexindia.model.CouponResponse;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.GameModel;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.PaymentModel;
import app.ydv.wnd.battlexindia.model.PlayersByMatchResponse;
import app.ydv.wnd.battlexindia.model.TransactionModel;
import app.ydv.wnd.battlexindia.model.UpdateMatchRequest;
import app.ydv.wnd.battlexindia.model.UpdatePlayerRequest;
import app.ydv.wnd.battlexindia.model.UserMatchesResponse;
import app.ydv.wnd.battlexindia.model.UserResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface MyApi {

    // ---- user and wallet ----
    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("phoneno") String phoneno);

    /**
     * Callers treat the answer as usable only when getUser() on the body is non-null, and handle
     * anything else as an error.
     */
    @GET("users/{id}")
    Call<ApiResponse> fetchProfileData(@Path("id") long userId);

    /**
     * Gson writes the map as one JSON object with the map's keys as its property names, so only
     * the entries the caller put in are sent.
     */
    @PUT("users/{id}")
    Call<UserResponse> updateUser(@Path("id") long userId, @Body Map<String, Object> data);

    /**
     * Every field, including amount, date and time, is sent as a string, so formatting them is
     * entirely up to the caller.
     */
    @FormUrlEncoded
    @POST("transactions")
    Call<TransactionModel> storeUserTransaction(@Field("user_id") String userId,
                                                @Field("details") String details,
                                                @Field("email") String email,
                                                @Field("amount") String amount,
                                                @Field("date") String date,
                                                @Field("time") String time,
                                                @Field("transaction_id") String transactionId,
                                                @Field("payment_mode") String paymentMode,
                                                @Field("status") String status);

    /**
     * Both callers read only the first element of this list, and an empty list leaves them without
     * payment settings.
     */
    @GET("payment-settings")
    Call<ArrayList<PaymentModel>> fetchPaymentSetting();

    @GET("coupons")
    Call<ArrayList<CouponModel>> fetchCoupons();

    /**
     * Numeric fields go into the form as their Java string form, so a double deposit of 50 is sent
     * as 50.0.
     */
    @FormUrlEncoded
    @POST("coupon-usage")
    Call<CouponResponse> storeCouponUsage(@Field("user_id") int userId,
                                          @Field("coupon_id") long couponId,
                                          @Field("deposit_amount") double depositAmount,
                                          @Field("bonus_given") double bonusGiven);

    // ---- esports ----
    @GET("games")
    Call<ArrayList<GameModel>> fetchGames();

    /**
     * EsportsChallengeMainActivity passes the "gameId" intent extra here, or 0 when that extra is
     * missing.
     */
    @GET("games/{gameId}/challenges")
    Call<ArrayList<EsportChallengeModel>> fetchEsportChallenges(@Path("gameId") long gameId);

    @GET("esports/challenges/{id}")
    Call<EsportChallengeModel> fetchEsportChallenge(@Path("id") long challengeId);

    /**
     * The challenge id travels in the path and the joining user's id as a form field.
     */
    @FormUrlEncoded
    @POST("esports/challenges/{id}/join")
    Call<GenericResponse> joinEsportChallenge(@Path("id") long challengeId, @Field("user_id") long userId);

    @GET("users/{id}/contests")
    Call<ArrayList<EsportChallengeModel>> fetchMyContests(@Path("id") long userId);

    // ---- ludo ----
    @GET("users/{id}/ludo-matches")
    Call<UserMatchesResponse> getUserMatches(@Path("id") long userId);

    @GET("ludo-matches/{id}/players")
    Call<PlayersByMatchResponse> getPlayersByMatch(@Path("id") long matchId);

    /**
     * The request object is sent as a JSON body on a PUT.
     */
    @PUT("ludo-matches/{id}")
    Call<GenericResponse> updateMatch(@Path("id") long matchId, @Body UpdateMatchRequest request);

    @PUT("ludo-matches/{matchId}/players/{playerId}")
    Call<GenericResponse> updatePlayer(@Path("matchId") long matchId, @Path("playerId") long playerId,
                                       @Body UpdatePlayerRequest request);

    /**
     * This is the POST form of the player update above. ResultChallengeActivity sends the text
     * "PUT" in the _method part. Retrofit leaves a null MultipartBody.Part out of the body, which
     * is why cancelImage or screenshot may be passed as null.
     */
    @Multipart
    @POST("ludo-matches/{matchId}/players/{playerId}")
    Call<GenericResponse> updatePlayerMultipart(@Path("matchId") long matchId, @Path("playerId") long playerId,
                                                @Part("_method") RequestBody method,
                                                @Part("user_id") RequestBody userId,
                                                @Part("win_status") RequestBody winStatus,
                                                @Part("cancel_reason") RequestBody cancelReason,
                                                @Part MultipartBody.Part cancelImage,
                                                @Part MultipartBody.Part screenshot);
}
