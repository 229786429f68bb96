/*
 * Handlers for the export screen. Each single-table handler asks for a file path through
 * showSaveDialog and passes it to DatabaseFacade or FileHandler. A null path means the dialog was
 * cancelled, and then nothing is exported. downloadAll asks for a folder instead and exports
 * everything into it.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.DatabaseFacade;
import edu.wpi.TeamM.database.FileHandler;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

public class DownloadCSVController {


    @FXML
    private void downloadNodes() {
        String saveLocation = showSaveDialog();
        if (saveLocation != null) {
            DatabaseFacade.exportNodes(saveLocation);
        }
    }

    @FXML
    private void downloadEdges() {
        String saveLocation = showSaveDialog();
        if (saveLocation != null) {
            DatabaseFacade.exportEdges(saveLocation);
        }
    }

    /**
     * Offers a CSV filter and returns the absolute path of the chosen file, or null when the user
     * cancels.
     */
    private String showSaveDialog() {

        FileChooser fileChooser = new FileChooser();

        //Set extension filter
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CSV file (*.csv)", "*.csv");
        fileChooser.getExtensionFilters().add(extFilter);

        //Show save file dialog
        File file = fileChooser.showSaveDialog(Mapp.getPrimaryStage());

        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @FXML
    private void downloadCleaning(ActionEvent actionEvent) {
        String saveLocation = showSaveDialog();
        if (saveLocation != null) {
            // The table is named by a fixed string, so FileHandler must have a table with exactly
            // this name.
            FileHandler.exportTable("CLEANINGSERVICES", saveLocation);
        }
    }

    @FXML
    private void downloadSecurity(ActionEvent actionEvent) {
        String saveLocation = showSaveDialog();
        if (saveLocation != null) {
            FileHandler.exportTable("SECURITYSERVICES", saveLocation);
        }
    }

    @FXML
    private void downloadAll() {
        // The directory dialog returns null on cancel, so FileHandler.exportAll only runs when a
        // folder is picked.
        DirectoryChooser directoryChooser = new DirectoryChooser();
        File file = directoryChooser.showDialog(Mapp.getPrimaryStage());
        if (file != null) {
            FileHandler.exportAll(file.getAbsolutePath());
        }
    }

    public void goBack(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/EditDatabase.fxml");
    }
}
