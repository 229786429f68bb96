/*
 * A JavaFX application that keeps one primary stage in a static field and changes screens by
 * loading FXML views into it. start logs out any stored session, saves the stage, then
 * initRootLayout creates the Ultrasonic object, goes full screen, loads the main screen and shows
 * the window. loadFXMLHelper is the shared entry point that every controller calls; setScene
 * builds the scene once, and later loads only swap its root. Instances created by FXMLLoader also
 * serve as view controllers, filling the clock label and choosing views from button handlers.
 */
package edu.wpi.TeamM;

import edu.wpi.TeamM.ultrasonic.Ultrasonic;
import edu.wpi.TeamM.userinterface.Clock;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Mapp extends Application {
    /**
     * Static so other controllers can reach it through getPrimaryStage; it stays null until start
     * runs, so loadFXMLHelper must not be called before that.
     */
    private static Stage primaryStage;
    public static Ultrasonic ultra;

    @FXML
    private Label clockLabel;

    public static Stage getPrimaryStage() {
        return primaryStage;
    }

    private static void setPrimaryStage(Stage primaryStage) {
        Mapp.primaryStage = primaryStage;
    }

    /**
     * The first call builds the scene, its stylesheets and the mouse handler; later calls only
     * replace the root, so those settings carry over to every screen.
     */
    private static void setScene(Parent rootLayout) {
        if (primaryStage.getScene() == null) {
            Scene scene = new Scene(rootLayout);
            scene.setOnMouseMoved(
                    event -> {
                        // Any mouse movement over the window calls Ultrasonic.resetTimer.
                        Ultrasonic.resetTimer();
                    });
            scene.getStylesheets().add(Mapp.class.getResource("stylesheets/colors.css").toExternalForm());
            scene.getStylesheets()
                    .add(
                            Mapp.class
                                    .getResource("stylesheets/mainAndMap.css")
                                    .toExternalForm());
            scene.getStylesheets().add(Mapp.class.getResource("stylesheets/admin.css").toExternalForm());
            scene.getStylesheets()
                    .add(Mapp.class.getResource("stylesheets/servicerequest.css").toExternalForm());
            primaryStage.setScene(scene);
        } else {
            primaryStage.getScene().setRoot(rootLayout);
        }
    }

    /**
     * An IOException from loading is printed, and the current screen stays as it was.
     */
    public static void loadFXMLHelper(String location) {

        try {
            FXMLLoader loader = new FXMLLoader();
            //noinspection DataFlowIssue
            loader.setLocation(Mapp.class.getResource(location));

            Parent rootLayout = loader.load();

            setScene(rootLayout);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when FXMLLoader uses this class as a view's controller, on an instance it creates, and
     * starts the clock updating the injected label.
     */
    @FXML
    public void initialize() {
        Clock clock = new Clock();
        clock.clockUpdater(clockLabel);
    }

    @Override
    public void start(Stage ps) {
        // getInstance has to run before isLoggedIn is read, because the constructor is what loads
        // the stored flag from preferences.
        UserSession.getInstance();
        // if the user is in a logged in state when the application opens up -> automatically logout
        if (UserSession.isLoggedIn) {
            UserSession.logoutLocally();
        }

        setPrimaryStage(ps);

        initRootLayout();
    }

    private void initRootLayout() {
        // start ultra object
        ultra = new Ultrasonic();
        Ultrasonic.UltraWakeUp();

        primaryStage.setTitle("Magenta Moose Kiosk");
        primaryStage.setFullScreen(true);

        loadFXMLHelper("views/MainScreen.fxml");

        primaryStage.show();
    }

    @Override
    public void stop() {
        log.info("Shutting Down");
    }

    @FXML
    private void loadServiceRequest() {
        loadFXMLHelper("views/servicerequest/ServiceRequest.fxml");
    }

    @FXML
    private void loadAdminScreen() {
        UserSession.getInstance();
        // The admin window is shown only when the session flag is set; otherwise the login screen
        // is loaded.
        if (!UserSession.isLoggedIn) {
            loadFXMLHelper("views/LoginScreen.fxml");
        } else {
            loadFXMLHelper("views/admin/AdministratorWindow.fxml");
        }
    }

    @FXML
    private void loadPathFinding() {
        loadFXMLHelper("views/PathFinding.fxml");
    }
}
