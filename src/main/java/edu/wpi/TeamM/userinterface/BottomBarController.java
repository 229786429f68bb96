package edu.wpi.TeamM.userinterface;

import static edu.wpi.TeamM.UserSession.getInstance;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class BottomBarController {
  public static int sleep = 0;
  @FXML private Label clockLabel; // Label to display clock

  @FXML
  private void initialize() {
    // Runs after FXML injection, so clockLabel is set by the time the repeating clock timeline
    // binds to it.
    new Clock().clockUpdater(clockLabel);
  }

  private void updateUserStatus() {

    if (getInstance().isLoggedIn) {
      // Logout dialogue
      getInstance().logoutLocally();
    }
  }

  /**
   * Event handler to make home button work, clears all views before loading the MainScreen
   *
   * @param actionEvent - Home
   */
  public void goHome(javafx.event.ActionEvent actionEvent) {
    // Guests go to the main screen. For logged-in users the administrator window becomes the only
    // page in the stack, so goBack does nothing from there.
    if (!getInstance().isLoggedIn) {
      Mapp.loadFXMLHelper("views/MainScreen.fxml");
      getInstance().emptyStack();
    } else {
      getInstance().emptyStack();
      String newPage = "views/admin/AdministratorWindow.fxml";
      Mapp.loadFXMLHelper(newPage);
      getInstance().addPage(newPage);
    }
  }

  /** Event handler for the sleep button, logs the user out and loads the sleep screen */
  public void sleepHome(ActionEvent actionEvent) {
    // Logs the user out before the sleep screen loads, so the sleep screen never appears over a
    // logged-in session.
    updateUserStatus();
    Mapp.loadFXMLHelper("views/sleep.fxml");
    getInstance().emptyStack();
  }

  /**
   * Event handler to go back button work, goes back to the previous view in stackLink
   *
   * @param actionEvent Current page to Previous Page
   */
  public void goBack(javafx.event.ActionEvent actionEvent) {
    String oldView = "";
    // starts from 1 since first page does not have a back button to load on
    if (getInstance().stackLinks.size() > 1) {
      oldView = getInstance().removePage();
      Mapp.loadFXMLHelper(oldView);
      System.out.println("Remove Approve Security");
    }
  }
}
