/*
 * Navigation handlers that each load one FXML view: the CSV download screen, the import screen, or
 * back to the administrator window.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;

public class EditDatabaseController {
    public void downloadCSV(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/DownloadCSV.fxml");
    }

    public void loadImport(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/UpdateDatabase.fxml");
    }

    public void goBack(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/admin/AdministratorWindow.fxml");
    }
}
