/*
 * Acts as a menu that swaps the displayed view. Each handler passes a fixed FXML path under
 * views/servicerequest/ to Mapp.loadFXMLHelper. The handlers share no state and can be called in
 * any order. Their ActionEvent parameters are accepted for FXML binding but never read.
 */
package edu.wpi.TeamM.controller.servicerequest;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class ServiceRequestController {

  @FXML
  private void loadSecurityRequest() {

    // loadFXMLHelper resolves these path strings, so renaming an FXML file means updating the
    // matching string here.
    Mapp.loadFXMLHelper("views/servicerequest/SecurityWindow.fxml");
  }

  @FXML
  private void loadSanitationRequest() {
    Mapp.loadFXMLHelper("views/servicerequest/SanitationWindow.fxml");
  }

  @FXML
  private void loadServiceStatus(ActionEvent actionEvent) {
    // The status window looks up a request by the confirmation ID that the request forms display.
    Mapp.loadFXMLHelper("views/servicerequest/ServiceRequestStatusWindow.fxml");
  }

  @FXML
  private void loadReligiousService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/ReligiousService.fxml");
  }

  @FXML
  private void loadGiftShopService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/GiftStoreServices.fxml");
  }

  @FXML
  private void loadAudioVisualService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/AudioVisualWindow.fxml");
  }

  @FXML
  private void loadITService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/InformationTechnology.fxml");
  }

  @FXML
  private void loadInterpreterService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/InterpreterWindow.fxml");
  }

  @FXML
  private void loadMaintenanceService(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/MaintenanceRequest.fxml");
  }

  @FXML
  private void loadInternalTransportation(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/InternalTransportation.fxml");
  }

  @FXML
  private void loadPatientInformation(ActionEvent actionEvent) {
    Mapp.loadFXMLHelper("views/servicerequest/PatientInformation.fxml");
  }
}
