/*
 * Administrator home window: handlers open the map editor, database editor, employee table and
 * admin service page, and logoutNow ends the session before returning to the main screen.
 */
package edu.wpi.TeamM.controller.admin;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.UserSession;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class AdministratorWindowController {

    @FXML
    private void loadEditor(ActionEvent event) {
        Mapp.loadFXMLHelper("views/MapEditor.fxml");
    }

    @FXML
    private void openDatabaseEdit(ActionEvent event) {
        Mapp.loadFXMLHelper("views/EditDatabase.fxml");
    }

    @FXML
    private void loadEmployeeTable(ActionEvent event) {
        Mapp.loadFXMLHelper("views/admin/EmployeeWindow.fxml");
    }

    @FXML
    private void loadAdminRequests(ActionEvent event) {
        Mapp.loadFXMLHelper("views/admin/AdminServicePage.fxml");
    }

    /**
     * The local logout runs before the main screen loads, so the next view already sees the user
     * as signed out.
     */
    public void logoutNow(ActionEvent actionEvent) {
        UserSession.getInstance();
        UserSession.logoutLocally();
        Mapp.loadFXMLHelper("views/MainScreen.fxml");
    }
}
