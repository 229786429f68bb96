/*
 * Checks that the bottom bar's sleep button ends a local session, empties the page stack and makes
 * the black screen with a clock the root. It then checks that moving the mouse onto that screen
 * brings back a view holding the path-finding button.
 */
package edu.wpi.TeamM.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.UserSession;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

/** The Sleep button and the mouse, without the sensor. */
class SleepButtonTest extends KioskTest {

    @Test
    void sleepLogsOutShowsSleepScreenAndMouseMoveWakes() {
        // A login and one stacked page give the logout and the stack clearing something to undo.
        UserSession.loginLocally();
        UserSession.addPage("views/admin/AdministratorWindow.fxml");
        load("views/BottomBar.fxml");

        clickOn("#sleepButton");
        WaitForAsyncUtils.waitForFxEvents();

        assertFalse(UserSession.isLoggedIn);
        assertTrue(UserSession.stackLinks.isEmpty());
        VBox blackScreen = find("blackScreen");
        assertEquals(blackScreen, root());
        // A non-empty clock label shows that the sleep screen fills in its clock once it is shown.
        assertFalse(((Label) find("clockLabel")).getText().isEmpty());

        // The point first: the move wakes the kiosk, and the black screen leaves the window.
        moveTo(point(blackScreen).query());
        WaitForAsyncUtils.waitForFxEvents();

        // The path-finding button is only found once the woken view has replaced the black screen.
        assertNotNull(find("pathFindingButton"));
    }
}
