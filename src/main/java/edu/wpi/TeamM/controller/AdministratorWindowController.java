package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.layout.StackPane;

/**
 * Each handler swaps a different screen into the window through Mapp.loadFXMLHelper.
 */
public class AdministratorWindowController {

  /**
   * Loads Map Editor controller called when administrator wants to make modifications to the nodes
   * and map
   */
  @FXML
  private void loadEditor(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/MapEditor.fxml");
  }

  /**
   * Loads Approve Request Controller Loads another screen where they can approve requests and
   * access other features.
   */
  @FXML
  public void loadAcceptRequest(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/ApproveRequestWindow.fxml");
  }

  /**
   * Loads Download CSV controller Called when user wants to download CSV file containing nodes or
   * edges
   */
  @FXML
  private void downloadCSV(ActionEvent actionEvent) {
    // Only opens the screen; no file is written here.
    Mapp.loadFXMLHelper("views/DownloadCSV.fxml");
  }

  /**
   * Loads update database window Loads another screen where administrators can add files to be
   * inserted into database or they can clear database
   */
  @FXML
  private void loadImport(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/UpdateDatabase.fxml");
  }
}
