/*
 * Backs a sanitation request form, where the only required input is a location. sendData records a
 * cleaning request through the static CleaningService.createCleaningService. The status is fixed
 * at "Not approved" and the urgency at "Not Urgent". The returned integer is shown as the
 * confirmation ID, and the location and details are then reset for the next request.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.services.CleaningService;

import java.sql.Timestamp;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

public class SanitationWindowController {

  @FXML private TextArea details;
  @FXML private JFXComboBox<Node> requestLocation;

  @FXML
  private void initialize() {

    // Starting with no value makes the prompt text show, and lets the null check in sendData catch
    // a location that was never chosen.
    requestLocation.setValue(null);
    requestLocation.setPromptText("[Select Location]");

    // Populate the requestLocation combo box
    for (Node node : Node.getAllNodes().values()) {
      requestLocation.getItems().add(node);
    }
  }

  @FXML
  public void sendData() {

    if (requestLocation.getValue() == null) {
      // Tell the user that a location is required
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location to submit request");
      alert.showAndWait();
    } else {
      String requestLocationValue = requestLocation.getValue().getNodeID();
      // Details are optional and passed through unchecked, so an empty box still produces a
      // request.
      String detailsStr = details.getText();
      String status = "Not approved";
      Timestamp time = new Timestamp(System.currentTimeMillis());
      int newCleaningServiceId =
          CleaningService.createCleaningService(
              "NONE", "NONE", requestLocationValue, status, time, "Not Urgent", detailsStr);

      // Display a confirmation alert
      String confirmationMessage =
          "Your request is being processed. Your confirmation ID is: " + newCleaningServiceId;
      // Resetting the location to null brings back the prompt and forces a new choice before the
      // next submission.
      requestLocation.setValue(null);
      details.clear();

      // Create an alert to display confirmation
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmationMessage);
      alert.showAndWait();
    }
  }
}
