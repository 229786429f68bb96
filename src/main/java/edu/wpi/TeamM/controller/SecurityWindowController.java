/*
 * Lets a user file a security request. initialize fills the location box with every node, shown by
 * long name, and fills the urgency box with three fixed levels. sendData requires both choices,
 * then stores a security request with the node ID, the entered details, the chosen urgency and the
 * current time. It then resets all three inputs and shows a confirmation.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.services.SecurityService;
import edu.wpi.TeamM.database.Node;

import java.sql.Timestamp;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.util.StringConverter;

public class SecurityWindowController {

  @FXML private TextArea details;

  /**
   * Display-only converter: each node appears by its long name, and fromString returns null
   * because typed text is never turned back into a node.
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

  /**
   * sendData sends the chosen urgency with a fixed status, and resets this box.
   */
  ObservableList<String> urgencyList =
      FXCollections.observableArrayList("not urgent", "somewhat urgent", "very urgent");

  @FXML private ChoiceBox<String> urgency;

  @FXML
  private void initialize() {
    requestLocation.setConverter(nodeConverter);

    // Both boxes are emptied before filling, so only the nodes and the three urgency levels
    // remain.
    urgency.getItems().clear();
    requestLocation.getItems().clear();

    for (Node node : Node.getAllNodes().values()) {
      requestLocation.getItems().add(node);
    }
    // setItems makes the box use urgencyList itself, so any later change to that list shows up in
    // the box.
    urgency.setItems(urgencyList);
  }

  @FXML
  public void sendData(ActionEvent actionEvent) { // Method called when submission button pushed
    // Either missing choice stops the submit with an alert, and nothing is stored; the details
    // text may be empty.
    if (requestLocation.getValue() == null || urgency.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location and urgency to submit request");
      alert.showAndWait();
    } else {

      String requestLocationValue =
          requestLocation
              .getValue()
              .getNodeID(); // Location where the service requested to be performed

      String detailsStr = details.getText();
      // "Not approved" is the same for every request and goes in the fourth argument, while the
      // user's urgency choice, such as "very urgent", goes in the sixth.
      String urgencyStr = "Not approved";
      Timestamp time = new Timestamp(System.currentTimeMillis());
      // Both lines print the same node ID to standard output, first from the local variable and
      // then read again from the box.
      System.out.println(requestLocationValue);
      System.out.println(requestLocation.getValue().getNodeID());
      SecurityService.createSecurityService(
          "NONE", "NONE", requestLocationValue, urgencyStr, time, urgency.getValue(), detailsStr);

      // Clearing happens after the create call, so if that call throws, the form keeps what the
      // user entered.
      urgency.setValue(null);
      requestLocation.setValue(null);
      details.clear();

      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText("Your request is being processed.");
      alert.showAndWait();
    }
  }

  @FXML
  private void loadServiceRequest() {
    // Switching views stores nothing; only sendData saves a request.
    Mapp.loadFXMLHelper("views/servicerequest/ServiceRequest.fxml");
  }
}
