/*
 * Backs a status lookup form. initialize fills the service-type combo box with eleven fixed
 * labels. searchForID checks that a type is chosen and that the trimmed ID text is one to nine
 * digits. It then asks ServiceRequest.getServiceRequestStatus for the status and shows it in a
 * confirmation alert. The chosen label string is passed as-is, so it must match what that method
 * expects.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.database.services.ServiceRequest;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class ServiceRequestStatusWindowController {

  /**
   * Public and unannotated, unlike confirmationID, but the FXML loader can still inject it because
   * it is public.
   */
  public JFXComboBox<String> serviceType;
  @FXML private JFXTextField confirmationID;

  @FXML
  private void initialize() {
    serviceType.setPromptText("Service Type");
    confirmationID.setPromptText("Confirmation ID");

    // Populate the serviceType combo box
    serviceType
        .getItems()
        .addAll(
            "Cleaning",
            "Security",
            "Interpreter",
            "IT",
            "Audio-visual Services",
            "Gift Store Delivery",
            "Internal Patient Transportation",
            "Religious Services",
            "Patient Information Gathering",
            "Medicine Delivery",
            "Maintenance Request");
  }

  @FXML
  private void searchForID(ActionEvent actionEvent) {

    if (serviceType.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter a Service");
      alert.setHeaderText(null);
      alert.setContentText("Please select Service type to submit request");
      alert.showAndWait();

    } else if (!confirmationID.getText().trim().matches("\\d{1,9}")) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter a Service ID");
      alert.setHeaderText(null);
      alert.setContentText("Please select Service ID to submit request");
      alert.showAndWait();
    } else {

      // Create Alert and show confirmation message
      Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
      alert.setTitle("Confirmation");
      // The header shows the raw text, including any surrounding spaces, while the lookup uses the
      // trimmed number.
      alert.setHeaderText("Confirmation ID: " + confirmationID.getText());
      alert.setContentText(
          "Status: "
              + ServiceRequest.getServiceRequestStatus(
                  Integer.parseInt(confirmationID.getText().trim()), serviceType.getValue()));
      alert.showAndWait();

      // Only the ID is cleared, so several IDs of the same service type can be checked in a row.
      confirmationID.clear();
    }
  }
}
