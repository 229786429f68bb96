/*
 * Reads the typed username and password and checks them against the User records. Only a user
 * whose group is ADMIN and whose password matches gets logged in. A successful login stores the
 * flag, resets the navigation stack, and opens the administrator window as the only stacked page.
 * Any other result shows an information alert.
 */
package edu.wpi.TeamM.controller;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.UserSession;
import edu.wpi.TeamM.database.userdata.User;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class LoginScreenController {

    @FXML private JFXTextField usernameInput;
    @FXML private JFXPasswordField passwordInput;

    @FXML
    private void initialize() {}

    @FXML
    private void loadLoginScreen() {
        // Loads the administrator window straight away, without checking credentials.
        Mapp.loadFXMLHelper("views/admin/AdministratorWindow.fxml");
    }

    public void checkCredentials(ActionEvent actionEvent) {

        UserSession.getInstance();
        String usrInput = usernameInput.getText();
        String pswdInput = passwordInput.getText();

        // If a session is already active, this returns without an alert or a screen change.
        if (UserSession.isLoggedIn) {
            System.out.println("Already Logged In");
            return;
        }

        // only existing users in the admin group may log in
        User login = User.getUserByUsername(usrInput);
        // A username that isn't found and a non-admin group both lead to the same alert; the group
        // check ignores case, so "admin" passes too.
        if (login != null && login.getUserGroup().equalsIgnoreCase("ADMIN")) {
            if (login.isPasswordCorrect(pswdInput)) {
                UserSession.loginLocally();
                // The stack is cleared before the admin page is pushed, so removePage from that
                // page returns "".
                UserSession.emptyStack();
                String newPage = "views/admin/AdministratorWindow.fxml";
                Mapp.loadFXMLHelper(newPage);
                UserSession.addPage(newPage);
                System.out.println("You did it right you're in!!");
            } else {
                System.out.println("Nahh, incorrect password!!");

                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Authentication Error");
                alert.setHeaderText(null);
                alert.setContentText("Incorrect password! :/");

                alert.showAndWait();
            }
        } else {
            System.out.println("Nahh, incorrect username!!");

            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Authentication Error");
            alert.setHeaderText(null);
            alert.setContentText("Username doesn't exist or they are not an admin! :/");

            alert.showAndWait();
        }
    }

    public void openHome(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/MainScreen.fxml");
    }
}
