/*
 * Backs a security request form. Its location list leaves out nodes of type "HALL", and its
 * urgency comes from a fixed three-entry list. sendData requires both a location and an urgency.
 * It then calls the static SecurityService.createSecurityService with a "Not approved" status, the
 * current time, the chosen urgency text and the optional details. The returned integer is shown as
 * the confirmation ID, and all three inputs are reset.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.services.SecurityService;

import java.sql.Timestamp;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

public class SecurityWindowController {

  /**
   * These exact strings are passed to the service unchanged as the urgency value, so editing them
   * changes what gets stored.
   */
  ObservableList<String> urgencyList =
      FXCollections.observableArrayList("not urgent", "somewhat urgent", "very urgent");
  @FXML private TextArea details;
  @FXML private JFXComboBox<Node> requestLocation;
  @FXML private JFXComboBox<String> urgency;

  @FXML
  private void initialize() {

    requestLocation.setValue(null);
    requestLocation.setPromptText("[Select Location]");

    // Populate the requestLocation combo box
    for (Node node : Node.getAllNodesOfNonType("HALL").values()) {
      requestLocation.getItems().add(node);
    }

    // Populate the urgency combo box
    urgency.setItems(urgencyList);
    // Null values keep the prompts visible and let sendData detect a missing choice.
    urgency.setValue(null);
    urgency.setPromptText("[Select Urgency]");
  }

  @FXML
  public void sendData(ActionEvent actionEvent) {

    int confirmationID;
    String confirmation;

    // Only the two combo boxes are checked; an empty details box still submits.
    if (requestLocation.getValue() == null || urgency.getValue() == null) {
      // Tell the user that location and urgency are required
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location and urgency to submit request");
      alert.showAndWait();

    } else {

      // Gather data
      String requestLocationValue = requestLocation.getValue().getNodeID();
      String detailsStr = details.getText();
      String urgencyStr = urgency.getValue();

      String approved = "Not approved";
      Timestamp time = new Timestamp(System.currentTimeMillis());

      // Both lines print the same node ID to standard output and do not affect the stored request.
      System.out.println(requestLocationValue);
      System.out.println(requestLocation.getValue().getNodeID());
      confirmationID =
          SecurityService.createSecurityService(
              "NONE", "NONE", requestLocationValue, approved, time, urgencyStr, detailsStr);
      confirmation = "Your request is being processed. Your confirmation ID is " + confirmationID;

      // Clear Inputs
      urgency.setValue(null);
      // Clearing both combo boxes makes the user choose again, because the check above rejects a
      // null value.
      requestLocation.setValue(null);
      details.clear();

      // Create an alert to display confirmation
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
