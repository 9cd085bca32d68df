/*
 * Shows one Ludo challenge to the logged-in user and offers the actions that fit its current
 * status. onCreate takes the match id from the intent, wires the buttons and calls
 * loadMatchInfoAndPlayers. That method fetches the user's created and joined matches, picks the
 * one with this id, then fetches the match's players; the players stage always ends in
 * applyButtonsForStatus, which turns the status string into which buttons are visible and enabled.
 * A main-thread Handler reruns the same load every five seconds while the screen is resumed. Each
 * action (declare loss, request cancellation with an optional screenshot, cancel before start, set
 * the room code) goes through MatchRepository, then patches currentMatch or the player record
 * locally and reloads. The fields currentMatch, players, currentPlayerRecord and opponentRecord
 * are shared state: every load overwrites them and every button handler reads them.
 */
package app.ydv.wnd.battlexindia.Ludo;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ActivityMyChallengeBinding;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.LudoMatch;
import app.ydv.wnd.battlexindia.model.LudoPlayer;
import app.ydv.wnd.battlexindia.model.PlayersByMatchResponse;
import app.ydv.wnd.battlexindia.model.UpdateMatchRequest;
import app.ydv.wnd.battlexindia.model.UpdatePlayerRequest;
import app.ydv.wnd.battlexindia.model.UserMatchesResponse;
import app.ydv.wnd.battlexindia.utility.FileUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every handler compares the match status after trim() and toLowerCase(), so "Started " and
 * "STARTED" act the same. One set of values drives both the click checks and
 * applyButtonsForStatus: created, pending, started, result, cancellation_requested, completed, and
 * cancelled or canceled.
 */
public class MyChallengeActivity extends AppCompatActivity {

    /**
     * View binding for the activity layout. onCreate assigns it before any other method runs, and
     * every method here reaches views only through it or through dialog views.
     */
    ActivityMyChallengeBinding binding;

    /**
     * Delay in milliseconds, used both for the first post and for every repost. A refresh started
     * from onResume therefore does its first load five seconds later, which is why onCreate also
     * calls loadMatchInfoAndPlayers directly.
     */
    private static final int REFRESH_INTERVAL = 5000; // 5 seconds

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This activity is
     * created on the main thread, so the refresh runnable runs there and can touch views.
     */
    private Handler autoRefreshHandler = new Handler();
    /**
     * startAutoRefresh replaces this on every call. onPause and onDestroy remove callbacks by this
     * exact reference, so it must always point at the runnable that was last posted.
     */
    private Runnable autoRefreshRunnable;

    // Repository
    private MatchRepository repository;

    // matchId passed in intent
    long matchId;
    /**
     * System clipboard service. onCreate fetches it once, and the room-code copy listener uses it.
     */
    private ClipboardManager myClipboard;
    /**
     * Holds the last clip copied by the room-code listener. Nothing else reads it.
     */
    private ClipData myClip;
    /**
     * Request code for the gallery chooser. onActivityResult handles a result only when its
     * requestCode equals this value.
     */
    private static final int REQ_PICK_IMAGE = 5;

    // current match object (fetched from server)
    private LudoMatch currentMatch;

    // local players list
    private final ArrayList<LudoPlayer> players = new ArrayList<>();

    // helper references to current-user/opponent player records (may be null until loaded)
    private LudoPlayer currentPlayerRecord;
    /**
     * The first player whose user id differs from the creator's. If no creator record is found, it
     * falls back to the second entry of the list. When the current user is the one who joined,
     * this is their own record.
     */
    private LudoPlayer opponentRecord;


    /**
     * Set in onActivityResult from the picked image. clearCancelDialogState resets it, so a picked
     * image belongs to a single opening of the cancel dialog.
     */
    private Uri imageUri;
    /**
     * File behind the picked image, used as the upload part. It stays null when the path lookup
     * fails, and the request is then sent without an image.
     */
    private File imageFile = null;

    // keep references while cancel dialog visible
    private AlertDialog currentCancelDialog = null;
    /**
     * The cancel dialog's root view. onActivityResult updates the preview only while this and
     * currentCancelDialog are non-null and the dialog is showing.
     */
    private View currentCancelDialogView = null;
    /**
     * Preview image inside the cancel dialog. It starts hidden and is shown by onActivityResult
     * once an image is picked.
     */
    private ImageView dlgCancelImgView = null;
    /**
     * File-name label in the cancel dialog. It starts as "No file chosen" and onActivityResult
     * overwrites it.
     */
    private TextView dlgTextImgCan = null;
    /**
     * Reason input whose trimmed text is sent as cancel_reason. A null field yields an empty
     * reason.
     */
    private TextInputEditText dlgReasonEdt = null;
    /**
     * Choose-image button. Submit disables it and onFailure enables it again through this field.
     */
    private Button dlgChooseBtn = null;
    /**
     * Submit button. It is reached through this field in onFailure because the local variable
     * belongs to the dialog-building method.
     */
    private Button dlgSubmitBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first. setContentView then attaches the binding's root, and the
        // bound views below only exist after that.
        super.onCreate(savedInstanceState);
        binding = ActivityMyChallengeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This runs before repository is assigned. That is fine because the first tick only fires
        // REFRESH_INTERVAL later. If onCreate then finishes early, onDestroy removes the pending
        // tick.
        startAutoRefresh();

        // The repository must exist before loadMatchInfoAndPlayers at the end of onCreate and
        // before the first refresh tick.
        repository = new MatchRepository(this);
        // Fetched once here and used only by the copy listener below.
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        binding.backArrow.setOnClickListener(v -> finish());

        // 0 is the default when the extra is missing, so a missing id and an id of 0 are both
        // treated as invalid.
        matchId = getIntent().getLongExtra("matchId", 0L);
        if (matchId == 0L) {
            Toast.makeText(this, "Invalid match selected", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Copy room code
        binding.imageView17.setOnClickListener(v -> {
            // The label shows either the room id or the placeholder written by populateMatchInfo.
            String text = binding.roomCode.getText().toString();
            // The placeholder is compared ignoring case, so it is never copied as if it were a
            // code. An empty label is also refused.
            if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase("Waiting For Room Code")) {
                myClip = ClipData.newPlainText("RoomCode", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Room Code Copied", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "No room code to copy", Toast.LENGTH_SHORT).show();
            }
        });


        // --- Buttons ---
        binding.winBtn.setOnClickListener(v -> {
            // currentMatch stays null until a matches response contains this id. Until then all
            // three action buttons only show a toast.
            if (currentMatch == null) {
                Toast.makeText(this, "Match not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            String status = (currentMatch.getMatchstatus() == null) ? "" : currentMatch.getMatchstatus().trim().toLowerCase();
            // Both the started and result states open ResultChallengeActivity with the same match
            // id. Any other status shows a dialog instead.
            if (status.equals("started") || status.equals("result")) {
                Intent intent = new Intent(this, ResultChallengeActivity.class);
                intent.putExtra("matchId", matchId);
                startActivity(intent);
            } else if (status.equals("cancellation_requested")) {
                new AlertDialog.Builder(this)
                        .setTitle("Action not allowed")
                        .setMessage("Match is in Admin Review")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Action not allowed")
                        .setMessage("Match has not started.")
                        .setPositiveButton("OK", null)
                        .show();
            }
        });

        // The Lost button runs the same status check. Only an active match reaches the
        // confirmation dialog, and completed gets its own message.
        binding.lostBtn.setOnClickListener(v -> {
            if (currentMatch == null) {
                Toast.makeText(this, "Match not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            String status = (currentMatch.getMatchstatus() == null) ? "" : currentMatch.getMatchstatus().trim().toLowerCase();

            if (status.equals("started") || status.equals("result")) {
                showLoseConfirmationDialog();
            } else if (status.equals("cancellation_requested")) {
                showInfoDialog("Action Not Allowed", "Match is currently under Admin Review.");
            } else if (status.equals("completed")) {
                showInfoDialog("Match Completed", "This challenge has already been completed.");
            } else {
                showInfoDialog("Action Not Allowed", "Match has not started yet.");
            }
        });


        // The Error button opens the cancellation-request dialog, but only while the match is
        // started or result.
        binding.errorBtn.setOnClickListener(v -> {

            if (currentMatch == null) {
                Toast.makeText(this, "Match not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            String status = (currentMatch.getMatchstatus() == null) ? "" : currentMatch.getMatchstatus().trim().toLowerCase();

            if (status.equals("started") || status.equals("result")) {
                cancelRequestAdminReview();
            } else if (status.equals("cancellation_requested")) {
                new AlertDialog.Builder(this)
                        .setTitle("Action not allowed")
                        .setMessage("Match is Already in Admin Review")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Action not allowed")
                        .setMessage("Match has not started.")
                        .setPositiveButton("OK", null)
                        .show();
            }
        });

        // Update Room
        binding.updateRoomBtn.setOnClickListener(v -> showRoomUpdateDialog());

        // statusBtn cancel flow
        binding.statusBtn.setOnClickListener(v -> {
            // applyButtonsForStatus enables this button only for the creator while the match is
            // created or pending. The status is checked again here because a refresh may have
            // changed it since then.
            if (currentMatch == null) return;
            String s = (currentMatch.getMatchstatus() == null) ? "" : currentMatch.getMatchstatus().trim().toLowerCase();
            if (s.equals("created") || s.equals("pending")) {
                confirmAndCancelMatch();
            }
        });

        // Load match info and players
        loadMatchInfoAndPlayers();
    }

    // Show a "loss confirmation" dialog. If user confirms, call markLostForCurrentPlayer()
    private void showLoseConfirmationDialog() {
        // Inflate the existing dialog layout
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated with a null parent, so the root's layout params are dropped and
        // the AlertDialog decides the size.
        View dialogView = inflater.inflate(R.layout.dialog_confirm_loss_ludo, null);

        // setView is called before create, so the listeners below are attached to the views this
        // dialog actually shows.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        TextView txtTitle = dialogView.findViewById(R.id.txtLossTitle);
        TextView txtMessage = dialogView.findViewById(R.id.txtLossMessage);
        Button btnCancel = dialogView.findViewById(R.id.btnLossCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnLossConfirm);

        txtTitle.setText("Confirm Loss");
        txtMessage.setText("Are you sure you want to declare yourself as the loser?\n\n" +
                "This action may result in your opponent being declared the winner and receiving the prize.");

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // User canceled — do nothing
        });

        // The dialog is dismissed first, then markLostForCurrentPlayer runs. That method checks
        // login and status again before sending anything.
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // User confirmed — proceed to mark current user as lost
            markLostForCurrentPlayer();
        });

        // The window background is replaced with a transparent one, so only the inflated layout's
        // own drawing is visible. getWindow can be null, hence the check.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }

    // Simple info dialog helper (non-blocking modal)
    private void showInfoDialog(String title, String message) {
        // Use a simple AlertDialog for these informational popups
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Called from onCreate and again from onResume, so on first launch it runs twice. The
     * removeCallbacks step makes the second call replace the first loop instead of adding another.
     */
    private void startAutoRefresh() {
        // stop any loop already running so only one refresh loop exists
        if (autoRefreshRunnable != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshRunnable);
        }
        // Each run loads data and then reposts itself, so the loop continues until onPause or
        // onDestroy removes it. A response can arrive after the next tick, so fetches may overlap,
        // and each callback overwrites the shared fields with whatever it received.
        autoRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadMatchInfoAndPlayers();
                autoRefreshHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        };


        // The first run is delayed rather than immediate, so a resume does not fire a load at
        // once.
        autoRefreshHandler.postDelayed(autoRefreshRunnable, REFRESH_INTERVAL);

    }

    /**
     * Builds the cancellation-request dialog, which takes a reason and an optional screenshot.
     * Submit sends the player's record as a multipart request; on success the local status becomes
     * cancellation_requested and the screen reloads.
     */
    private void cancelRequestAdminReview() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // This view serves only as the parent for layout params, with attachToRoot false. If the
        // id is not in the content view, findViewById returns null and the inflate still works.
        ConstraintLayout constraintLayout = findViewById(R.id.matchCancelConstraint);
        View mView = LayoutInflater.from(this).inflate(R.layout.item_match_cancel_design, constraintLayout, false);

        Button chooseImgCancel, submitBtn;
        TextView textImgCan;
        ImageView cancelImgScreenshot;
        TextInputEditText reasonEdt;

        chooseImgCancel = mView.findViewById(R.id.chooseImgCancel);
        textImgCan = mView.findViewById(R.id.textImgCan);
        cancelImgScreenshot = mView.findViewById(R.id.cancelImgScreenshot);
        reasonEdt = mView.findViewById(R.id.roomCodeEdt);
        submitBtn = mView.findViewById(R.id.roomBtn);

        // store references so onActivityResult can update UI
    currentCancelDialogView = mView;
    // These fields let onActivityResult, which runs after the gallery returns, find this dialog's
    // views. clearCancelDialogState nulls them all when the dialog is dismissed.
    dlgCancelImgView = cancelImgScreenshot;
    dlgTextImgCan = textImgCan;
    dlgReasonEdt = reasonEdt;
    dlgChooseBtn = chooseImgCancel;
    dlgSubmitBtn = submitBtn;


        // Every opening starts from the same state: preview hidden, no file label, submit enabled
        // with its normal text.
        cancelImgScreenshot.setVisibility(View.GONE);
    textImgCan.setText("No file chosen");
        submitBtn.setEnabled(true);
        submitBtn.setText("I want to Cancel");

        chooseImgCancel.setOnClickListener(v -> {
            // Open image picker
            try {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                // The chooser's result comes back through onActivityResult under REQ_PICK_IMAGE.
                // The catch only covers starting the picker.
                startActivityForResult(Intent.createChooser(pickPhoto, "Select image"), REQ_PICK_IMAGE);
            } catch (Exception ex) {
                Toast.makeText(MyChallengeActivity.this, "Failed to open gallery: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        submitBtn.setOnClickListener(v -> {
            // Validate player record exists
            if (currentPlayerRecord == null) {
                Toast.makeText(MyChallengeActivity.this, "Player record not available. Try again later.", Toast.LENGTH_SHORT).show();
                return;
            }

            long userId = SharedPrefManager.getInstance(MyChallengeActivity.this).getUserId();
            // -1 is how SharedPrefManager reports no logged-in user, and the same check is used
            // throughout this class.
            if (userId == -1L) {
                Toast.makeText(MyChallengeActivity.this, "Login required", Toast.LENGTH_SHORT).show();
                return;
            }

            // UI: disable buttons while uploading
            String reason = "";
            if (dlgReasonEdt != null) {
                // getText on the input can return null, so the null case becomes an empty reason.
                reason = dlgReasonEdt.getText() == null ? "" : dlgReasonEdt.getText().toString().trim();
            }
            // Both buttons stay disabled until a callback returns. This prevents a second submit
            // while the upload is in flight; onFailure enables them again.
            submitBtn.setEnabled(false);
            submitBtn.setText("Sending...");
            chooseImgCancel.setEnabled(false);

            // Build multipart fields according to backend expectations

            // _method should be string "PUT"
            RequestBody methodPart = textPart("PUT");

            // user_id numeric
            RequestBody userIdPart = textPart(String.valueOf(userId));

            // win_status empty
            RequestBody winStatusPart = textPart("");

            // cancel_reason text
            RequestBody cancelReasonPart = textPart(reason);

            // cancel_images[] - single file (if chosen). Field name with []
            MultipartBody.Part cancelImagePart = null;
            // The image part is attached only when the file is still present on disk. Otherwise
            // the request goes out with text parts only.
            if (imageFile != null && imageFile.exists()) {
                // send as "cancel_images[]" so backend gets an array-like field
                cancelImagePart = filePartSingle("cancel_images[]", imageFile);
            }

            // screenshot - left null
            MultipartBody.Part screenshotPart = null;

            // match id from the loaded match, player id from the current player's record
            repository.updatePlayerMultipart(currentMatch.getId(), currentPlayerRecord.getId(),
                    methodPart,
                    userIdPart,
                    winStatusPart,    // win_status (empty string)
                    cancelReasonPart,
                    cancelImagePart,
                    screenshotPart,   // screenshot null
                    new MatchRepository.GenericCallback() {
                        @Override
                        public void onSuccess(GenericResponse res) {
                            // The callback thread is not known here, so view work is moved to the
                            // UI thread.
                            runOnUiThread(() -> {
                                // Falls back to a fixed text when the server sends no message.
                                Toast.makeText(MyChallengeActivity.this, res.getMessage() != null ? res.getMessage() : "Cancellation requested", Toast.LENGTH_SHORT).show();
                                if (currentMatch != null) {
                                    // The status is set locally so the button handlers block
                                    // further actions before the reload returns. The reload then
                                    // overwrites it with the server's value.
                                    currentMatch.setMatchstatus("cancellation_requested");
                                }
                                // The reload is async, so the dismissal below happens first.
                                loadMatchInfoAndPlayers();
                                // Dismissing fires the dismiss listener, which already clears the
                                // state. The explicit clear after it covers a dialog that is no
                                // longer showing, and running it twice has no further effect.
                                if (currentCancelDialog != null && currentCancelDialog.isShowing()) {
                                    currentCancelDialog.dismiss();
                                }
                                clearCancelDialogState();
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            runOnUiThread(() -> {
                                String msg = t.getMessage() != null ? t.getMessage() : "Request failed";
                                Toast.makeText(MyChallengeActivity.this, "Request failed: " + msg, Toast.LENGTH_LONG).show();
                                Log.d("Ludo Cancel Match", "Request failed: " + msg);
                                // These fields are nulled if the dialog was closed in the
                                // meantime. The checks skip the reset in that case.
                                if (dlgSubmitBtn != null) {
                                    dlgSubmitBtn.setEnabled(true);
                                    dlgSubmitBtn.setText("I want to Cancel");
                                }
                                if (dlgChooseBtn != null) {
                                    dlgChooseBtn.setEnabled(true);
                                }
                            });
                        }
                    });
        });

        builder.setView(mView);
        // The dialog object is kept so the success callback and onActivityResult can check
        // isShowing on it.
        currentCancelDialog = builder.create();
        // ensure cleanup when dismissed
        currentCancelDialog.setOnDismissListener(dialog -> clearCancelDialogState());


        // Same transparent window background as the other custom dialogs.
        if (currentCancelDialog.getWindow() != null) {
            currentCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        currentCancelDialog.show();
    }

    /**
     * Fetch match info (via getUserMatches) and then fetch players.
     * On success of players, call applyButtonsForStatus() to set visibility/labels.
     */
    private void loadMatchInfoAndPlayers() {
        // Every refresh tick runs this check, so a logout while the screen is open closes it
        // within one interval.
        long userId = SharedPrefManager.getInstance(this).getUserId();
        if (userId == -1L) {
            Toast.makeText(this, "Login required", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Searches the created list first, then the joined list. The first match whose id equals
        // matchId wins; null entries and a null response are skipped.
        repository.getUserMatches(userId, new MatchRepository.UserMatchesCallback() {
            @Override
            public void onSuccess(UserMatchesResponse res) {
                runOnUiThread(() -> {
                    // find match by id inside created or joined lists
                    LudoMatch found = null;
                    if (res != null) {
                        List<LudoMatch> created = res.getCreatedMatches();
                        List<LudoMatch> joined = res.getJoinedMatches();

                        if (created != null) {
                            for (LudoMatch m : created) if (m != null && m.getId() == matchId) { found = m; break; }
                        }
                        if (found == null && joined != null) {
                            for (LudoMatch m : joined) if (m != null && m.getId() == matchId) { found = m; break; }
                        }
                    }

                    // When the id is not found, currentMatch keeps whatever an earlier load set,
                    // and the players load still runs with the intent's id.
                    if (found != null) {
                        currentMatch = found;
                        populateMatchInfo(found);
                        // fetch players now
                        loadPlayersForMatch();
                    } else {
                        // Fallback: still fetch players with matchId
                        loadPlayersForMatch();
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed matches request takes the same path as a missing match: players are
                // still fetched, and the buttons reflect the last known match.
                runOnUiThread(() -> {
                    // fallback to loading players if match record couldn't be found
                    loadPlayersForMatch();
                });
            }
        });
    }

    // fill match info UI
    private void populateMatchInfo(LudoMatch match) {
        // Assigned here as well, so callers other than the matches callback leave the shared field
        // consistent with what is displayed.
        currentMatch = match;
        binding.ludoUsername.setText(safeString(match.getGamename()));
        // Null fee or prize values show as just the rupee sign, because safeString turns null into
        // "".
        binding.entryFee.setText("₹" + safeString(match.getEntryfee()));
        binding.prizePool.setText("₹" + safeString(match.getPrizepool()));

        if (!TextUtils.isEmpty(match.getRoomid())) {
            binding.roomCode.setText(match.getRoomid());
        } else {
            binding.roomCode.setText("Waiting For Room Code");
        }

        // status pretty label
        binding.statusBtn.setText(prettyStatusText(match.getMatchstatus()));

        // show Update Room for creator
        long myUserId = SharedPrefManager.getInstance(this).getUserId();
        // This first sets visibility by ownership alone. applyButtonsForStatus, called at the end,
        // narrows it by status.
        binding.updateRoomBtn.setVisibility((match.getUserId() == myUserId) ? View.VISIBLE : View.GONE);

        // placeholders until players load
        binding.firstUserName.setText("Creator (ID:" + match.getUserId() + ")");
        // Each refresh writes these placeholders again; the players callback that follows replaces
        // them with names and photos.
        binding.firstUserIcon.setImageResource(R.drawable.new_users);
        binding.secondtUserName.setText("Waiting...");
        binding.secondtUserIcon.setImageResource(R.drawable.new_users);

        // apply buttons based on status immediately (players not required for button visibility)
        applyButtonsForStatus();
    }

    /**
     * Load players for this match.
     * After loading, match currentPlayerRecord and opponentRecord and update UI.
     */
    private void loadPlayersForMatch() {
        // Uses the intent's matchId instead of currentMatch, so players load even when the match
        // record was not found.
        repository.getPlayersByMatch(matchId, new MatchRepository.PlayersCallback() {
            @Override
            public void onSuccess(PlayersByMatchResponse res) {
                runOnUiThread(() -> {
                    // The list is replaced as a whole with each response. A null response or null
                    // list leaves it empty.
                    players.clear();
                    if (res != null && res.players != null) players.addAll(res.players);

                    long myId = SharedPrefManager.getInstance(MyChallengeActivity.this).getUserId();

                    // identify creator/opponent among players list
                    LudoPlayer creator = null;
                    // Both records are reset first, so a player who left no longer counts as
                    // current or opponent.
                    currentPlayerRecord = null;
                    opponentRecord = null;

                    // -1 stands for an unknown creator. Then creator stays null unless some player
                    // has user id -1, and the index fallback below applies.
                    long creatorId = (currentMatch != null) ? currentMatch.getUserId() : -1L;
                    for (LudoPlayer p : players) {
                        if (p == null) continue;
                        // These two checks are independent, not else-if. When the current user is
                        // the creator, the same record becomes both creator and
                        // currentPlayerRecord.
                        if (p.getUserId() == creatorId) creator = p;
                        if (p.getUserId() == myId) currentPlayerRecord = p;
                    }

                    // find opponent (first player that is not the creator)
                    if (creator != null) {
                        for (LudoPlayer p : players) {
                            if (p == null) continue;
                            // Example: players are A (the creator) and B. Whether the viewer is A
                            // or B, opponentRecord is B, because it is the first player who is not
                            // the creator.
                            if (p.getUserId() != creatorId) { opponentRecord = p; break; }
                        }
                    } else {
                        // fallback if creator not found: assign first as creator
                        if (!players.isEmpty()) {
                            // When no creator record is found, the order of the list decides:
                            // index 0 is shown as creator and index 1 as opponent. Either entry
                            // may be null, and the null checks below handle that.
                            creator = players.get(0);
                            if (players.size() > 1) opponentRecord = players.get(1);
                        }
                    }

                    // populate UI
                    if (creator != null) {
                        binding.firstUserName.setText(safeString(creator.getUsername()));
                        if (!TextUtils.isEmpty(creator.getProfile())) {
                            // Picasso loads the photo asynchronously and shows the placeholder
                            // until it arrives.
                            Picasso.get().load(creator.getProfile()).placeholder(R.drawable.new_users).into(binding.firstUserIcon);
                        } else {
                            binding.firstUserIcon.setImageResource(R.drawable.new_users);
                        }
                    } else {
                        if (currentMatch != null) binding.firstUserName.setText("Creator (ID:" + currentMatch.getUserId() + ")");
                        binding.firstUserIcon.setImageResource(R.drawable.new_users);
                    }

                    if (opponentRecord != null) {
                        binding.secondtUserName.setText(safeString(opponentRecord.getUsername()));
                        if (!TextUtils.isEmpty(opponentRecord.getProfile())) {
                            Picasso.get().load(opponentRecord.getProfile()).placeholder(R.drawable.new_users).into(binding.secondtUserIcon);
                        } else {
                            binding.secondtUserIcon.setImageResource(R.drawable.new_users);
                        }
                    } else {
                        binding.secondtUserName.setText("Waiting...");
                        binding.secondtUserIcon.setImageResource(R.drawable.new_users);
                    }

                    // finally apply button visibility based on match status and player record
                    applyButtonsForStatus();
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure, players and both records keep the values from the previous
                // successful load. Only the opponent slot is reset.
                runOnUiThread(() -> {
                    // fallback if players fetch fails
                    binding.secondtUserName.setText("Waiting...");
                    binding.secondtUserIcon.setImageResource(R.drawable.new_users);
                    applyButtonsForStatus();
                });
            }
        });
    }

    /**
     * Main logic that decides visibility of statusBtn, buttonGroup (win/lost/error),
     * and updateRoom button. This uses currentMatch.getMatchstatus() primarily.
     */
    private void applyButtonsForStatus() {
        // With no match known, every action is hidden and the status button shows a disabled
        // "Waiting".
        if (currentMatch == null) {
            binding.statusBtn.setText("Waiting");
            binding.statusBtn.setEnabled(false);
            binding.buttonGroup.setVisibility(View.GONE);
            binding.updateRoomBtn.setVisibility(View.GONE);
            return;
        }

        String status = currentMatch.getMatchstatus() == null ? "" : currentMatch.getMatchstatus().trim().toLowerCase();
        long myId = SharedPrefManager.getInstance(this).getUserId();
        // Ownership is decided by comparing the match's user id with the stored login id.
        boolean iAmCreator = currentMatch.getUserId() == myId;

        // show update button only for creator when pending
        binding.updateRoomBtn.setVisibility((iAmCreator && status.equals("pending")) ? View.VISIBLE : View.GONE);

        // The switch runs on the normalized string. Anything not listed, such as "running", goes
        // to default.
        switch (status) {
            case "created":
            case "pending":
                // Before match start: show status, hide win/lost/error. Only the creator can tap the
                // status to cancel.
                binding.buttonGroup.setVisibility(View.GONE);
                binding.statusBtn.setText(prettyStatusText(status));
                binding.statusBtn.setEnabled(iAmCreator);
                // This shows the update button for created as well as pending.
                // showRoomUpdateDialog still accepts only pending and answers created with a
                // dialog.
                binding.updateRoomBtn.setVisibility( iAmCreator ? View.VISIBLE : View.GONE);
                break;

            case "started":
            case "result":
                // Active match: show win/lost/error
                binding.buttonGroup.setVisibility(View.VISIBLE);
                binding.winBtn.setVisibility(View.VISIBLE);
                binding.lostBtn.setVisibility(View.VISIBLE);
                // All three buttons are enabled first; the win-status checks below then narrow
                // that per player.
                binding.errorBtn.setVisibility(View.VISIBLE);binding.winBtn.setEnabled(true);
                binding.lostBtn.setEnabled(true);
                binding.errorBtn.setEnabled(true);
                binding.statusBtn.setText(status.equals("result") ? "Result Submitted" : "Match Started");
                binding.statusBtn.setEnabled(false);
                binding.updateRoomBtn.setVisibility(View.GONE);

                // Per-player restriction
                if (currentPlayerRecord != null) {
                    String win = currentPlayerRecord.getWinStatus();
                    // Each code is compared as a string. "2" disables only Win. "1" and "0"
                    // disable all three. Example: a win status of "2" leaves Lost and Error
                    // usable. Any other value, including null, leaves all three enabled.
                    if ("2".equals(win)) {
                        binding.winBtn.setEnabled(false);
                    } else {
                        binding.winBtn.setEnabled(true);
                    }
                    if ("1".equals(win)) {
                        // user claimed win
                        binding.winBtn.setEnabled(false);
                        binding.lostBtn.setEnabled(false);
                        binding.errorBtn.setEnabled(false);
                    } else if ("0".equals(win)) {
                        // user claimed lost
                        binding.lostBtn.setEnabled(false);
                        binding.winBtn.setEnabled(false);
                        binding.errorBtn.setEnabled(false);
                    }
                }
                break;

            // Under review, all actions are hidden, and the click handlers answer with the review
            // message.
            case "cancellation_requested":
                binding.buttonGroup.setVisibility(View.GONE);
                binding.statusBtn.setText("Cancellation in Review");
                binding.statusBtn.setEnabled(false);
                binding.updateRoomBtn.setVisibility(View.GONE);
                break;

            case "completed":
                // The outcome text comes from the current user's own record. If the players load
                // has not produced it yet, the generic "Completed" label is shown.
                binding.buttonGroup.setVisibility(View.GONE);
                binding.statusBtn.setEnabled(false);
                binding.updateRoomBtn.setVisibility(View.GONE);

                // Determine the win status of current user
                String playerWinStatus = null;
                if (currentPlayerRecord != null) {
                    playerWinStatus = currentPlayerRecord.getWinStatus();
                }

                if ("1".equals(playerWinStatus)) {
                    binding.statusBtn.setText("You Won");
                    // Only this case sets a background color on the status button. Other cases
                    // leave whatever color was set last.
                    binding.statusBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
                } else if ("0".equals(playerWinStatus)) {
                    binding.statusBtn.setText("You Lost");
                    binding.statusBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                } else if ("2".equals(playerWinStatus)) {
                    binding.statusBtn.setText("Win Request");
                    binding.statusBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_light));
                } else {
                    binding.statusBtn.setText("Completed");
                    binding.statusBtn.setBackgroundColor(ContextCompat.getColor(this, android.R.color.darker_gray));
                }
                break;

            case "cancelled":
            case "canceled":
                binding.buttonGroup.setVisibility(View.GONE);
                binding.statusBtn.setText("Cancelled");
                binding.statusBtn.setEnabled(false);
                binding.updateRoomBtn.setVisibility(View.GONE);
                // cardView44 is hidden only here, and no case shows it again.
                binding.cardView44.setVisibility(View.GONE);
                break;

            default:
                // fallback
                binding.buttonGroup.setVisibility(View.GONE);
                // The raw status goes through prettyStatusText. "running" becomes "Running", and
                // an unknown value is shown as received.
                binding.statusBtn.setText(prettyStatusText(currentMatch.getMatchstatus()));
                binding.statusBtn.setEnabled(false);
                binding.updateRoomBtn.setVisibility(View.GONE);
                break;
        }
    }

    // cancel match (called from statusBtn)
    private void confirmAndCancelMatch() {
        // Asks for confirmation, then sends a match update with status "cancelled" and the user
        // id; every other field is null. On success the local match is marked cancelled and the
        // status button is locked.
        new AlertDialog.Builder(this)
                .setTitle("Cancel Match")
                .setMessage("Are you sure you want to cancel this match? This action will be visible to opponent.")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", (dialog, which) -> {
                    long userId = SharedPrefManager.getInstance(MyChallengeActivity.this).getUserId();

                    UpdateMatchRequest req = new UpdateMatchRequest(
                            null,
                            "cancelled",
                            null,
                            null,
                            null,
                            null,
                            userId
                    );

                    // The status button is locked with a progress label before the request.
                    // onFailure restores it by running applyButtonsForStatus again.
                    binding.statusBtn.setEnabled(false);
                    binding.statusBtn.setText("Cancelling...");

                    repository.updateMatch(matchId, req, new MatchRepository.GenericCallback() {
                        @Override
                        public void onSuccess(GenericResponse res) {
                            runOnUiThread(() -> {
                                Toast.makeText(MyChallengeActivity.this, res.getMessage() != null ? res.getMessage() : "Cancelled", Toast.LENGTH_SHORT).show();
                                // The button fields are set directly here without
                                // applyButtonsForStatus. The next refresh reapplies the full
                                // status rules.
                                if (currentMatch != null) currentMatch.setMatchstatus("cancelled");
                                binding.statusBtn.setText("Cancelled");
                                binding.statusBtn.setEnabled(false);
                                binding.updateRoomBtn.setVisibility(View.GONE);
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            runOnUiThread(() -> {
                                Toast.makeText(MyChallengeActivity.this, "Cancel failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                // revert UI state by re-applying buttons according to match status
                                applyButtonsForStatus();
                            });
                        }
                    });
                })
                .show();
    }

    /**
     * Called when current user taps LOST.
     * Steps:
     *  - ensure match is active
     *  - find our LudoPlayer record in `players`
     *  - ask server to update that player's winStatus = "0"
     *  - on success, refresh players & UI
     */
    private void markLostForCurrentPlayer() {
        // Login and status are checked again because the confirmation may come after a refresh
        // changed the match.
        long myId = SharedPrefManager.getInstance(this).getUserId();
        if (myId == -1L) {
            Toast.makeText(this, "Login required", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentMatch == null) {
            Toast.makeText(this, "Match not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        String status = currentMatch.getMatchstatus() == null ? "" : currentMatch.getMatchstatus().trim().toLowerCase();
        // Only started and result accept a loss. The dialog matches the one from the button
        // handlers.
        if (!status.equals("started") && !status.equals("result")) {
            new AlertDialog.Builder(this)
                    .setTitle("Action not allowed")
                    .setMessage("Match has not started.")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        // find our player record in `players` by user id
        LudoPlayer myPlayer = null;
        // Searches the current players list with the same user-id rule that sets
        // currentPlayerRecord. An empty list gives the retry toast.
        for (LudoPlayer p : players) {
            if (p != null && p.getUserId() == myId) { myPlayer = p; break; }
        }
        if (myPlayer == null) {
            // our player record not loaded yet
            Toast.makeText(this, "Your player record not found yet. Try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        // winStatus "0" = lost
        binding.lostBtn.setEnabled(false);

        // Only the user id and win status "0" are set on the request.
        UpdatePlayerRequest req = new UpdatePlayerRequest();
        req.setUserId(myId);
        req.setWinStatus("0"); // 0 == lost

        // The path uses the intent's matchId and this player's record id.
        repository.updatePlayer(matchId, myPlayer.getId(), req, new MatchRepository.GenericCallback() {
            @Override
            public void onSuccess(GenericResponse res) {
                runOnUiThread(() -> {
                    Toast.makeText(MyChallengeActivity.this, res.getMessage() != null ? res.getMessage() : "Marked as Lost", Toast.LENGTH_SHORT).show();
                    // Immediately refresh players to sync winStatus
                    loadPlayersForMatch();
                    // Also update local UI immediately: disable buttons and update statusBtn text
                    binding.lostBtn.setEnabled(false);
                    // Hiding the group is immediate. applyButtonsForStatus below shows it again if
                    // the status is still started or result.
                    binding.buttonGroup.setVisibility(View.GONE);
                    // This runs before the fetches above return, so the loaded record is marked
                    // lost first, or it would enable Lost again.
                    if (currentPlayerRecord != null) currentPlayerRecord.setWinStatus("0");
                    // Example: the status is started and the record now holds "0". The group
                    // becomes visible again with Win, Lost and Error all disabled.
                    applyButtonsForStatus(); // this will update statusBtn text/state based on filled players & match
                    // Along with the players load above, this leads to a second players fetch;
                    // whichever returns last sets the records.
                    loadMatchInfoAndPlayers();

                });
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(() -> {
                    Toast.makeText(MyChallengeActivity.this, "Failed to mark lost: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("Ludo Activity", "Failed to mark lost: " + t.getMessage());
                    // Lost is enabled again so the user can retry after a failure.
                    binding.lostBtn.setEnabled(true);
                });
            }
        });
    }

    // Update room dialog
    private void showRoomUpdateDialog() {
        // Three checks run in order: the match must be loaded, the user must be its creator, and
        // the status must be pending.
        if (currentMatch == null) {
            Toast.makeText(this, "Match not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        long myUserId = SharedPrefManager.getInstance(MyChallengeActivity.this).getUserId();
        if (currentMatch.getUserId() != myUserId) {
            Toast.makeText(this, "Only creator can update room code", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = currentMatch.getMatchstatus() == null ? "" : currentMatch.getMatchstatus().trim().toLowerCase();
        // Any status other than pending, including created, shows this dialog and stops.
        if (!s.equals("pending")) {
            new AlertDialog.Builder(MyChallengeActivity.this)
                    .setTitle("Cannot update room")
                    .setMessage("Opponent player not joined. Room can be updated only when one opponent player Joined")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MyChallengeActivity.this);
        ConstraintLayout constraintLayout = findViewById(R.id.roomConstraint);
        // The layout is inflated against roomConstraint for layout params only, as in the cancel
        // dialog.
        View mView = LayoutInflater.from(this).inflate(R.layout.item_room_code_design, constraintLayout, false);

        builder.setView(mView);
        AlertDialog alertDialog = builder.create();

        EditText roomCodeEdt = mView.findViewById(R.id.roomCodeEdt);
        Button submitBtn = mView.findViewById(R.id.roomBtn);

        submitBtn.setOnClickListener(v -> {
            // Surrounding spaces are trimmed. An empty code is refused before any request is sent.
            String rc = roomCodeEdt.getText().toString().trim();
            if (rc.isEmpty()) {
                Toast.makeText(MyChallengeActivity.this, "Enter room code", Toast.LENGTH_SHORT).show();
                return;
            }

            submitBtn.setEnabled(false);
            submitBtn.setText("Updating...");

            // One request carries both the room code and the move to "started".
            UpdateMatchRequest req = new UpdateMatchRequest(rc, "started", null, null, null, null, myUserId);

            repository.updateMatch(matchId, req, new MatchRepository.GenericCallback() {
                @Override
                public void onSuccess(GenericResponse res) {
                    runOnUiThread(() -> {
                        Toast.makeText(MyChallengeActivity.this, res.getMessage() != null ? res.getMessage() : "Room updated", Toast.LENGTH_SHORT).show();
                        // The confirmation dialog opens on top while the input dialog is dismissed
                        // below.
                        showRoomUpdatedDialog();
                        if (currentMatch != null) {
                            // The local copy is patched so applyButtonsForStatus switches straight
                            // to the active button set without waiting for a reload.
                            currentMatch.setRoomid(rc);
                            currentMatch.setMatchstatus("started");
                        }
                        binding.roomCode.setText(rc);
                        applyButtonsForStatus();
                        binding.updateRoomBtn.setVisibility(View.GONE);
                        alertDialog.dismiss();
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    runOnUiThread(() -> {
                        Toast.makeText(MyChallengeActivity.this, "Update failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                        submitBtn.setEnabled(true);
                        // On failure the button is enabled again with the label "Submit".
                        submitBtn.setText("Submit");
                    });
                }
            });
        });

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Informational dialog shown after the room code is saved; its only control closes it.
     */
    private void showRoomUpdatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyChallengeActivity.this);
        ConstraintLayout constraintLayout = findViewById(R.id.roomUpdatedConstraint);
        View mView = LayoutInflater.from(this).inflate(R.layout.item_room_update_design, constraintLayout, false);
        builder.setView(mView);

        AlertDialog alertDialog = builder.create();
        Button dismissBtn = mView.findViewById(R.id.dismissBtn3);
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Maps null to "", so labels never show the text "null".
     */
    private String safeString(String s) { return s == null ? "" : s; }

    private RequestBody textPart(String val) {
        // Null becomes an empty text part. This is the OkHttp form that takes content first and
        // media type second.
        return RequestBody.create(val == null ? "" : val, MediaType.parse("text/plain"));
    }

    private MultipartBody.Part filePartSingle(String fieldName, File f) {
        MediaType mt = MediaType.parse("image/*");
        RequestBody body = RequestBody.create(f, mt);
        return MultipartBody.Part.createFormData(fieldName, f.getName(), body);
    }

    /**
     * Example: "  STARTED " becomes "Started", "canceled" becomes "Cancelled" and null becomes
     * "Waiting". An unrecognized value is returned untrimmed, exactly as passed in.
     */
    private String prettyStatusText(String statusRaw) {
        if (statusRaw == null) return "Waiting";
        String s = statusRaw.trim().toLowerCase();
        switch (s) {
            case "created": return "Created";
            case "pending": return "Pending";
            case "started": return "Started";
            case "result": return "Result";
            case "completed": return "Completed";
            case "cancelled":
            case "canceled": return "Cancelled";
            case "running": return "Running";
            default:
                // fallback: return raw
                return statusRaw;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The super call comes first. Only a successful pick that carries a data URI is handled
        // below.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();

            // convert Uri into File for multipart upload
            try {
                // If getPath returns null, the File constructor throws NullPointerException. The
                // catch then leaves imageFile null and shows a toast.
                imageFile = new File(FileUtils.getPath(this, imageUri));
            } catch (Exception e) {
                imageFile = null;
                Toast.makeText(this, "Image path error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Update dialog UI elements if dialog is visible
            if (currentCancelDialog != null && currentCancelDialog.isShowing() && currentCancelDialogView != null) {
                // show preview image
                if (dlgCancelImgView != null) {
                    try {
                        // The preview is made visible before loading. If setImageURI throws,
                        // Picasso loads the file instead, and only when a file was resolved.
                        dlgCancelImgView.setVisibility(View.VISIBLE);
                        dlgCancelImgView.setImageURI(imageUri);
                    } catch (Exception e) {
                        // if setImageURI fails, load the file with Picasso
                        if (imageFile != null) {
                            Picasso.get().load(imageFile).into(dlgCancelImgView);
                        }
                    }
                }

                // update label (filename)
                if (dlgTextImgCan != null) {
                    // The label prefers the file name, then the URI's last segment, then a fixed
                    // text.
                    String name = (imageFile != null) ? imageFile.getName() : (imageUri != null ? imageUri.getLastPathSegment() : "Image selected");
                    dlgTextImgCan.setText(name != null ? name : "Image selected");
                }

                // keep submit enabled
                if (dlgSubmitBtn != null) dlgSubmitBtn.setEnabled(true);
            }

        }
    }
    /**
     * Nulls every cancel-dialog reference and the picked image. The next dialog starts with no
     * image, and a late gallery result does not touch a closed dialog.
     */
    private void clearCancelDialogState() {
        currentCancelDialog = null;
        currentCancelDialogView = null;
        dlgCancelImgView = null;
        dlgTextImgCan = null;
        dlgReasonEdt = null;
        dlgChooseBtn = null;
        dlgSubmitBtn = null;
        imageFile = null;
        imageUri = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop while the screen is not visible. onResume creates a fresh runnable and
        // starts it again.
        autoRefreshHandler.removeCallbacks(autoRefreshRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loop. Its first load comes REFRESH_INTERVAL after returning to the screen.
        startAutoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed from onCreate (no match id, no login) never pauses, so its loop ends here.
        autoRefreshHandler.removeCallbacks(autoRefreshRunnable);
    }

}
