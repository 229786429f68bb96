package edu.wpi.TeamM.admin;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.Mapp;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;

/**
 * Without a window manager the kiosk's full screen is not granted and the window keeps the main
 * screen's size; this gives it the whole screen, as a kiosk has, so the map and tables are on it.
 */
abstract class AdminTest extends KioskTest {

    @BeforeEach
    void fillScreen() {
        interact(() -> {
            Stage stage = Mapp.getPrimaryStage();
            Rectangle2D screen = Screen.getPrimary().getBounds();
            stage.setX(screen.getMinX());
            stage.setY(screen.getMinY());
            stage.setWidth(screen.getWidth());
            stage.setHeight(screen.getHeight());
        });
    }
}
