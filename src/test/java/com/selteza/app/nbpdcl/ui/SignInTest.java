/*
 * Tests sign-in against the TestService and the home screen it leads to. A private signIn types
 * the user id and password into the sign-in screen and clicks login. The online cases then wait
 * for the next activity or a toast. The offline case clears the active network, so the user saved
 * in the local database decides the outcome. The last test seeds three divisions, changes the
 * division spinner and checks that the PSS list for that division is stored, shown and kept as the
 * user's division.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.items;
import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static com.selteza.app.nbpdcl.ui.Screens.text;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in, online and offline, and the division choice that downloads its PSS list. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    /** Also the README's start: prints what the home screen shows after sign-in. */
    @Test
    public void signInOpensHomeAndStoresGssList() {
        MainActivity main = signIn("je01", "je01pass");
        // Login runs in the background, so the test waits until the sign-in screen has started
        // another activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();

        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in also stores the service's GSS list, three divisions here.
        assertEquals(3, new PlaceDataSQL(main).getDivisions().size());
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, next).setup().get();
        Spinner ranges = home.findViewById(R.id.spinner1);
        // The home screen starts downloads as it opens; settle waits for their progress dialogs so
        // the printed values are final.
        settle();
        assertEquals("Ravi Kumar", text(home, R.id.textName));

        // Prints a summary instead of asserting, so a run shows what the home screen holds after
        // sign-in.
        System.out.println("Signed in as je01. Home screen:");
        System.out.println("  Name: " + text(home, R.id.textName) + ", designation: " + text(home, R.id.textDesig));
        System.out.println("  " + text(home, R.id.textLastVisit));
        System.out.println("  Pending works: " + text(home, R.id.textPending) + ", pending uploads: "
                + text(home, R.id.textPendingUpload) + ", pending DTRs: " + text(home, R.id.textPendingDTR));
        System.out.println("  Divisions (GSS): " + items(home.findViewById(R.id.divSpinner)));
        System.out.println("  Ranges (PSS): " + items(ranges));
    }

    @Test
    public void wrongPasswordStaysWithMessage() {
        MainActivity main = signIn("je01", "wrong");
        // Waits for any toast, then checks that it is the rejection message and that no activity
        // was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid User ID or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineSignInChecksSavedUser() {
        UserInfo saved = new UserInfo();
        saved.set_UserID("je01");
        saved.set_UserName("Ravi Kumar");
        saved.set_password("je01pass");
        // An offline sign-in compares what is typed against this saved user.
        new PlaceDataSQL(RuntimeEnvironment.getApplication()).insertUserDetails(saved);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check happens locally and at once, so the asserts that follow
        // need no wait.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity main = signIn("je01", "wrong");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet connection ! \n User ID or Password does not match the last signed-in user.",
                ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.PassText)).setText("je01pass");
        // Retyping the saved password succeeds offline, and the saved user becomes the CommonPref
        // user.
        main.findViewById(R.id.btnLogin).performClick();
        assertEquals(UserHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ravi Kumar", CommonPref.getUserDetails(main).get_UserName());
    }

    /** Picking South GSS (position 2 of the sorted list) stores its PSS and shows them. */
    @Test
    public void divisionChoiceLoadsItsPssList() {
        // Screens.signIn is named in full because this class has its own private signIn that takes
        // a password.
        Screens.signIn("je01", "G01");
        ArrayList<Gss> divisions = new ArrayList<>();
        // The divisions are inserted out of order; the spinner lists them sorted, so position 2 is
        // South GSS, id G02.
        for (String[] g : new String[][] {{"G03", "West GSS"}, {"G02", "South GSS"}, {"G01", "North GSS"}}) {
            Gss gss = new Gss();
            gss.set_gssId(g[0]);
            gss.set_gssName(g[1]);
            divisions.add(gss);
        }
        new PlaceDataSQL(RuntimeEnvironment.getApplication()).insertDivisions(divisions);

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        Spinner ranges = home.findViewById(R.id.spinner1);
        // Under Robolectric the preselected North GSS starts GetRanges twice; a late one would set
        // the screen's divisionId back to G01 while South GSS's list is stored.
        settle();
        ((Spinner) home.findViewById(R.id.divSpinner)).setSelection(2);
        // After the selection's download, the range spinner holds the prompt and one PSS, the
        // local store has P21 under G02, and the stored user's division has moved to G02.
        settle();

        assertEquals("[-Select Range-, Devpur PSS]", items(ranges).toString());
        assertEquals("P21", new PlaceDataSQL(home).getRanges("G02").get(0).get_pssId());
        assertEquals("G02", CommonPref.getUserDetails(home).get_DivisionCode());
    }

    private static MainActivity signIn(String userId, String password) {
        // Each call builds a fresh sign-in screen, so tests never share its typed fields.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.UserText)).setText(userId);
        ((EditText) main.findViewById(R.id.PassText)).setText(password);
        main.findViewById(R.id.btnLogin).performClick();
        return main;
    }
}
