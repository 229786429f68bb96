package edu.wpi.TeamM;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.pathfinding.CSVHandler;

import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the kiosk as Main does (database, bundled map, window) once per test class, and gives
 * the tests a robot and helpers to load views and read alerts.
 */
public abstract class KioskTest extends FxRobot {
    private static boolean databaseReady = false;

    @BeforeAll
    static void startKiosk() throws Exception {
        // Without the sensor the program's sensor thread ends with an exception; that is no fault.
        WaitForAsyncUtils.autoCheckException = false;
        if (!databaseReady) {
            Database.connectDB();
            new CSVHandler(
                    Mapp.class.getResourceAsStream("maps/MapMAllNodes.csv"),
                    Mapp.class.getResourceAsStream("maps/MapMAllEdges.csv"));
            databaseReady = true;
        }
        FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(Mapp.class);
        // Without a window manager a closed pop-up can leave the window without keyboard focus.
        FxToolkit.setupStage(Stage::requestFocus);
        WaitForAsyncUtils.waitForFxEvents();
    }

    /**
     * Without a window manager the kiosk's full screen is not granted and the window keeps the main
     * screen's size; this gives it the whole screen, as a kiosk has, so the map and tables are on it.
     */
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

    /** Loads a view into the window the way the program's buttons do. */
    protected void load(String view) {
        interact(() -> Mapp.loadFXMLHelper(view));
        WaitForAsyncUtils.waitForFxEvents();
    }

    /** The scene's current root, the view on screen. */
    protected Node root() {
        return Mapp.getPrimaryStage().getScene().getRoot();
    }

    /** Looks up a node by fx:id in the current view. */
    @SuppressWarnings("unchecked")
    protected <T extends Node> T find(String id) {
        return (T) from(root()).lookup("#" + id).query();
    }

    /** Returns the text of the showing alert, closes it, or returns null if none shows. */
    protected String closeAlert() {
        WaitForAsyncUtils.waitForFxEvents();
        for (Window window : listWindows()) {
            if (window instanceof Stage && window.getScene().getRoot() instanceof DialogPane) {
                DialogPane pane = (DialogPane) window.getScene().getRoot();
                String text = pane.getContentText();
                interact(() -> ((Stage) window).close());
                return text;
            }
        }
        return null;
    }
}
