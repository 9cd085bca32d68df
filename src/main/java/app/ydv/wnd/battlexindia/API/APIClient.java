package app.ydv.wnd.battlexindia.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ydv.wnd.battlexindia.R;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit getApiClient(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks arrive on the main thread, where the screens touch their views.
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /** The backend's message from a non-2xx answer ({"message": ...}), else "HTTP <code>". */
    public static String errorMessage(Response<?> response) {
        try {
            return new JSONObject(response.errorBody().string()).getString("message");
        } catch (Exception e) {
            return "HTTP " + response.code();
        }
    }
}
