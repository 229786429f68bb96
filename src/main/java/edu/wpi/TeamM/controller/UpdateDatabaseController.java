/*
 * Handles the database update screen: each import handler opens a CSV file chooser on the primary
 * stage through importFile and, if a file is picked, passes its absolute path to the matching
 * FileHandler import. importAll picks a directory instead and hands its path to
 * FileHandler.importAll. Cancelling either dialog does nothing.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.FileHandler;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

public class UpdateDatabaseController {

  /**
   * Returns the chosen file's absolute path, or null when the dialog is cancelled; the filter
   * lists only *.csv files.
   */
  private String importFile() {
    FileChooser fileChooser = new FileChooser();
    FileChooser.ExtensionFilter extFilter =
      new FileChooser.ExtensionFilter("CSV file (*.csv)", "*.csv");
    fileChooser.getExtensionFilters().add(extFilter);
    File file = fileChooser.showOpenDialog(Mapp.getPrimaryStage());
    if (file != null) {
      return file.getAbsolutePath();
    } else {
      return null;
    }
  }

  public void importNodes(ActionEvent actionEvent) {
    String importFile = importFile();
    if (importFile != null) {
      FileHandler.importNode(importFile);
    }
  }

  public void importEdges(ActionEvent actionEvent) {
    String importFile = importFile();
    if (importFile != null) {
      FileHandler.importEdge(importFile);
    }
  }

  public void importSanitationServices(ActionEvent actionEvent) {
    String importFile = importFile();
    if (importFile != null) {
      FileHandler.importCleaningServices(importFile);
    }
  }

  public void importSecurityServices(ActionEvent actionEvent) {
    String importFile = importFile();
    if (importFile != null) {
      FileHandler.importSecurityServices(importFile);
    }
  }

  public void importServices(ActionEvent actionEvent) {
    String importFile = importFile();
    if (importFile != null) {
      FileHandler.importServices(importFile);
    }
  }

  public void importAll(ActionEvent actionEvent) {
    DirectoryChooser directoryChooser = new DirectoryChooser();
    File file = directoryChooser.showDialog(Mapp.getPrimaryStage());
    if (file != null) {
      FileHandler.importAll(file.getAbsolutePath());
    }
  }

  /**
   * Only loads the Nuke view; nothing is cleared in this method.
   */
  public void clearDatabase(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/Nuke.fxml");
  }

  public void goBack(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/EditDatabase.fxml");
  }
}
