/*
 * Drives the ChangePassword screen for demo_user through four refused attempts and one accepted
 * one. Each attempt types the old, new and confirm passwords and checks the dialog message. After
 * every refusal the stored password must still be demo, the value emptyTables sets before each
 * test; after the last attempt it must be secret.
 */
package test4;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ChangePasswordTest extends ScreenTestSupport {

    @Test
    public void changePassword() throws Exception {
        ChangePassword f = onEdt(() -> new ChangePassword("demo_user"));
        String[][] tries = { { "wrong", "secret", "secret", "invalid password" },
                { "demo", "secret", "other", "Passwords do not match" }, { "", "", "", "fields are empty" },
                { "demo", "", "", "fields are empty" },
                { "demo", "secret", "secret", "Password changed successfully" } };
        for (String[] t : tries) {
            type(f, "jPasswordField1", t[0]);
            type(f, "jPasswordField2", t[1]);
            type(f, "jPasswordField3", t[2]);
            assertEquals(t[3], click(f, "jButton1"));
            if (!t[3].startsWith("Password changed")) {
                assertEquals(Arrays.asList("demo"), rows("select password from users where username=?", "demo_user"));
            }
        }
        assertEquals(Arrays.asList("secret"), rows("select password from users where username=?", "demo_user"));
    }
}
