/*
 * Drives the launcher's login screen through ServerTest's logIn helper and checks where each
 * attempt ends: a user account opens the user home, a company account (checkbox ticked) opens the
 * company home, a wrong password starts nothing and toasts the server's message, and an empty user
 * name sets an error on the name field.
 */
package com.jaltalix.eventinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltalix.eventinfo.company.Activity_em_company_home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher opens and logs users and companies in against the stand-in server. */
public class LoginTest extends ServerTest {

    @Test
    public void userLogsInAndHomeOpens() {
        // logIn returns the Intent of the next started screen once a screen starts, the login
        // finishes or a toast appears; false leaves the company checkbox unticked.
        Intent next = logIn("9876543210", "secret1", false);
        assertNotNull(next);
        assertEquals(Activity_em_user_home.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void companyLogsInAndCompanyHomeOpens() {
        Intent next = logIn("medico", "company1", true);
        assertEquals(Activity_em_company_home.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Null means no screen was started.
        assertNull(logIn("9876543210", "wrong", false));
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUserNameShowsItsError() {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        // Both fields stay blank, and no waiting follows the click, so the check reads the error
        // exactly as the click left it.
        login.findViewById(R.id.em_login_btn_login).performClick();
        assertEquals("Username should not be empty",
                String.valueOf(((TextInputLayout) login.findViewById(R.id.em_login_in_username)).getError()));
    }
}
