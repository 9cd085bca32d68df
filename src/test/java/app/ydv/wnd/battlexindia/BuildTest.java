/*
 * Robolectric checks of three generated view bindings and of MyChallengeActivity's guard against a
 * missing match id. inflate must produce each layout with its named views. bind on an empty layout
 * must fail with a NullPointerException that names the first required id it cannot find. The
 * binding checks inflate in the app theme.
 */
package app.ydv.wnd.battlexindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import app.ydv.wnd.battlexindia.Ludo.MyChallengeActivity;
import app.ydv.wnd.battlexindia.databinding.ItemLotteryresultBinding;
import app.ydv.wnd.battlexindia.databinding.ItemMatchCancelDesignBinding;
import app.ydv.wnd.battlexindia.databinding.ItemMembershipPlanBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    /**
     * The app theme is applied here so that layouts using its attributes can be inflated outside
     * an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BattleXIndia);

    @Test
    public void firstCommitBindingsInflateTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemMatchCancelDesignBinding cancel = ItemMatchCancelDesignBinding.inflate(inflater);
        // In this layout the root view is itself the named constraint view.
        assertSame(cancel.getRoot(), cancel.matchCancelConstraint);
        assertEquals(R.id.roomCodeEdt, cancel.roomCodeEdt.getId());
        assertEquals(R.id.wonByTxt, ItemLotteryresultBinding.inflate(inflater).wonByTxt.getId());
        assertEquals(R.id.buyNowBtn, ItemMembershipPlanBinding.inflate(inflater).buyNowBtn.getId());
    }

    @Test
    public void bindingOfALayoutWithoutItsViewsNamesTheFirstMissingId() {
        // An empty LinearLayout has none of the required child views, so every bind below must
        // fail.
        LinearLayout empty = new LinearLayout(context);
        try {
            ItemLotteryresultBinding.bind(empty);
            fail("bind should fail");
        } catch (NullPointerException e) {
            // The full message gives the first missing id with its package; the next two cases
            // check only the end of the id.
            assertEquals("Missing required view with ID: app.ydv.wnd.battlexindia:id/appIcon", e.getMessage());
        }
        try {
            ItemMatchCancelDesignBinding.bind(empty);
            fail("bind should fail");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("id/cancelImgScreenshot"));
        }
        try {
            ItemMembershipPlanBinding.bind(empty);
            fail("bind should fail");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("id/benefitCount"));
        }
    }

    @Test
    public void matchScreenWithoutAMatchIdSaysSoAndCloses() {
        // The intent has no matchId extra, and setup() runs the activity until it shows the
        // invalid-match toast and finishes.
        ActivityController<MyChallengeActivity> controller =
                Robolectric.buildActivity(MyChallengeActivity.class, new Intent(context, MyChallengeActivity.class)).setup();
        assertEquals("Invalid match selected", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }
}
