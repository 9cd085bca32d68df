/*
 * Lets the user pick a screenshot and submit it as their result for a match. Submitting chains two
 * calls. First the match's players are fetched to find the record whose user id equals the
 * logged-in user's. Then that record is updated through the multipart endpoint. The picked image
 * is kept as a File resolved by FileUtils.getPath and read only when the upload is sent. The
 * submit button stays disabled from the tap until a failure enables it again or a success closes
 * the screen.
 */
package app.ydv.wnd.battlexindia.Ludo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.databinding.ActivityResultChallengeBinding;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.LudoPlayer;
import app.ydv.wnd.battlexindia.model.PlayersByMatchResponse;
import app.ydv.wnd.battlexindia.utility.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The win claim: a screenshot sent with win_status "2" for the user's own player record. */
public class ResultChallengeActivity extends AppCompatActivity {

    /**
     * This request code ties the picker's answer back in onActivityResult.
     */
    private static final int REQ_PICK_IMAGE = 6;

    ActivityResultChallengeBinding binding;
    private MatchRepository repository;
    private long matchId;
    /**
     * Stays null until a pick resolves to a path, and a later pick replaces it.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityResultChallengeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        repository = new MatchRepository(this);
        // A missing extra gives 0, and both calls then go to match 0.
        matchId = getIntent().getLongExtra("matchId", 0L);

        binding.chooseImgBtn.setOnClickListener(v -> {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, REQ_PICK_IMAGE);
        });
        binding.submitBtn.setOnClickListener(v -> submitResult());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // When no path can be resolved, the earlier imageFile and preview stay as they were.
            String path = FileUtils.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "Image path error", Toast.LENGTH_SHORT).show();
                return;
            }
            imageFile = new File(path);
            binding.screenshotImg.setImageURI(data.getData());
        }
    }

    private void submitResult() {
        if (imageFile == null) {
            Toast.makeText(this, "Choose a screenshot first", Toast.LENGTH_SHORT).show();
            return;
        }
        long userId = SharedPrefManager.getInstance(this).getUserId();
        // Disabled before the first call so that one tap leads to one submission. Only failed()
        // enables it again.
        binding.submitBtn.setEnabled(false);
        repository.getPlayersByMatch(matchId, new MatchRepository.PlayersCallback() {
            @Override
            public void onSuccess(PlayersByMatchResponse res) {
                LudoPlayer me = null;
                if (res.players != null) {
                    // The loop does not stop early, so if several records share the user id the
                    // last one wins.
                    for (LudoPlayer p : res.players) if (p.getUserId() == userId) me = p;
                }
                if (me == null) {
                    failed("Your player record not found");
                    return;
                }
                // The file is read when OkHttp writes the request body, not at this line.
                MultipartBody.Part screenshot = MultipartBody.Part.createFormData("screenshot", imageFile.getName(),
                        RequestBody.create(imageFile, MediaType.parse("image/*")));
                // The parts sent are _method "PUT", the user id, win_status "2" and an empty
                // cancel_reason. The null cancel image is left out of the request, and the
                // screenshot goes in its own part.
                repository.updatePlayerMultipart(matchId, me.getId(), textPart("PUT"), textPart(String.valueOf(userId)),
                        textPart("2"), textPart(""), null, screenshot, new MatchRepository.GenericCallback() {
                            @Override
                            public void onSuccess(GenericResponse res) {
                                Toast.makeText(ResultChallengeActivity.this,
                                        res.getMessage() != null ? res.getMessage() : "Result submitted", Toast.LENGTH_SHORT).show();
                                // On success the screen closes with the button still disabled, so
                                // it cannot be submitted again.
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                failed(t.getMessage());
                            }
                        });
            }

            @Override
            public void onFailure(Throwable t) {
                failed(t.getMessage());
            }
        });
    }

    /**
     * Both failure paths end here, whether the lookup failed or the upload did, and this is what
     * makes another attempt possible.
     */
    private void failed(String message) {
        Toast.makeText(this, "Submit failed: " + message, Toast.LENGTH_LONG).show();
        binding.submitBtn.setEnabled(true);
    }

    /**
     * Builds a text/plain part for a plain form value such as "PUT" or "2".
     */
    private RequestBody textPart(String val) {
        return RequestBody.create(val, MediaType.parse("text/plain"));
    }
}
