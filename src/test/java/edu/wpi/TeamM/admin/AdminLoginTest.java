/*
 * Drives the admin login through the screens: the right password logs in and shows the admin view,
 * logging out returns to the main screen, and a wrong password or unknown name shows an alert and
 * leaves the login form up.
 */
package edu.wpi.TeamM.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.UserSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdminLoginTest extends KioskTest {

    /** From the main screen's Admin button, fills the login form and presses Log In. */
    private void logIn(String username, String password) {
        load("views/MainScreen.fxml");
        clickOn("#adminButton");
        JFXTextField user = find("usernameInput");
        JFXPasswordField pass = find("passwordInput");
        // The fields are filled on the JavaFX thread through interact, which waits for the change
        // before Log In is clicked.
        interact(() -> {
            user.setText(username);
            pass.setText(password);
        });
        clickOn("#loginButton");
    }

    /**
     * Clears the session after each test, so a login does not carry into the next test, which
     * shares the running kiosk.
     */
    @AfterEach
    void logOut() {
        interact(UserSession::logoutLocally);
    }

    @Test
    void adminLogsInAndOut() {
        logIn("admin", "admin");
        assertTrue(UserSession.isLoggedIn);
        assertNotNull(find("mapEditorButton"));

        clickOn("#logoutButton");
        assertFalse(UserSession.isLoggedIn);
        assertNotNull(find("adminButton"));
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() {
        logIn("admin", "not the password");
        assertEquals("Incorrect password! :/", closeAlert());
        assertFalse(UserSession.isLoggedIn);

        // The nanoTime suffix gives a name that no stored user has.
        logIn("nobody-" + System.nanoTime(), "admin");
        assertEquals("Username doesn't exist or they are not an admin! :/", closeAlert());
        assertFalse(UserSession.isLoggedIn);
        assertNotNull(find("usernameInput"));
    }
}
