/*
 * Lets a user file a sanitation request. initialize fills the location box with every node, shown
 * by long name. sendData checks that a location was picked, then stores a cleaning request with
 * that node's ID, the entered details and the current time, clears the form and shows a
 * confirmation. loadServiceRequest switches back to the service request view.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.Node;

import java.sql.Timestamp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.util.StringConverter;

public class SanitationWindowController {

  @FXML private TextArea details;

  /**
   * Shows each node by its long name in the choice box; fromString returns null because typed text
   * is never turned back into a node.
   */
  private final StringConverter<Node> nodeConverter =
      new StringConverter<Node>() {
        @Override
        public String toString(Node node) {
          return node.getLongName();
        }

        @Override
        public Node fromString(String string) {
          return null;
        }
      };

  @FXML private ChoiceBox<Node> requestLocation;

  @FXML
  private void initialize() {
    requestLocation.setConverter(nodeConverter);

    // Clearing first means the box ends up holding only the nodes added below.
    requestLocation.getItems().clear();

    for (Node node : Node.getAllNodes().values()) {
      requestLocation.getItems().add(node);
    }
  }

  @FXML
  public void sendData(ActionEvent actionEvent) { // Method called when submission button pushed
    // Without a location there is no node ID to store, so the user is told and nothing is saved;
    // the details text may be empty.
    if (requestLocation.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location to submit request");
      alert.showAndWait();
    } else {

      String requestLocationValue =
          requestLocation
              .getValue()
              .getNodeID(); // Location where the service requested to be performed

      String detailsStr = details.getText();
      // Every sanitation request gets the same two literals: "Not approved" as the fourth argument
      // and "Not Urgent" as the sixth, since this form has no urgency choice.
      String urgencyStr = "Not approved";
      Timestamp time = new Timestamp(System.currentTimeMillis());

      CleaningService.createCleaningService(
          "NONE", "NONE", requestLocationValue, urgencyStr, time, "Not Urgent", detailsStr);

      // Reset runs only after the create call returns, so if that call throws, the form keeps what
      // the user entered.
      requestLocation.setValue(null);
      details.clear();

      // Show confirmation
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText("Your request is being processed.");
      alert.showAndWait();
    }
  }

  @FXML
  private void loadServiceRequest() {
    Mapp.loadFXMLHelper("views/servicerequest/ServiceRequest.fxml");
  }
}
