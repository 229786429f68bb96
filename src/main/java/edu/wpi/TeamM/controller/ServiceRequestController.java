/*
 * Routes service-request menu actions to screens: each handler passes one FXML resource path to
 * Mapp.loadFXMLHelper. Three handlers open request forms and one opens the internal transportation
 * approval view. The class keeps no state, and the ActionEvent parameters are not read.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class ServiceRequestController {
  @FXML
  private void loadSecurityRequest() {
    Mapp.loadFXMLHelper("views/servicerequest/SecurityWindow.fxml");
  }

  @FXML
  private void loadSanitationRequest() {
    Mapp.loadFXMLHelper("views/servicerequest/Sanitation.fxml");
  }

  @FXML
  public void loadInternalTransportation(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/InternalTransportation.fxml");
  }

  @FXML
  public void loadInternalTransportationApproval(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/approverequest/InternalTransportationApproval.fxml");
  }
}
