/*
 * Backs the IT request form. initialize loads every node as a location and the three urgency
 * levels, and submitIT requires a location and then an urgency before sending the request through
 * service. The details text is optional and is passed as typed, even when it is empty. After a
 * successful call the three inputs are cleared and the returned confirmation ID is shown.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextArea;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class InformationTechnologyController {

  ServiceFacade service = new ServiceFacade("InformationTechnology");
  @FXML public JFXComboBox<String> urgencyBox;
  @FXML public JFXComboBox<Node> itLocation;
  @FXML public JFXTextArea itDetails;
  /**
   * Three urgency levels, which initialize hands to urgencyBox as its item list.
   */
  ObservableList<String> urgencyList =
      FXCollections.observableArrayList("Not Urgent", "Urgent", "Extremely Urgent");

  @FXML
  private void initialize() {
    // urgencyBox is cleared and then has its whole list replaced by setItems. itLocation keeps its
    // list object and gets every node from Node.getAllNodes, with no type filter.
    urgencyBox.getItems().clear();
    itLocation.getItems().clear();
    for (Node node : Node.getAllNodes().values()) {
      itLocation.getItems().add(node);
    }
    urgencyBox.setItems(urgencyList);
  }

  public void submitIT(ActionEvent actionEvent) {
    if (itLocation.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location to " + "submit request");
      alert.showAndWait();
    } else if (urgencyBox.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter an urgency");
      alert.setHeaderText(null);
      alert.setContentText("Please enter the urgency to " + "submit request");
      alert.showAndWait();
    } else {
      String requestLocationValue = itLocation.getValue().getNodeID();
      String detailsStr = itDetails.getText();
      String urgencyStr = urgencyBox.getValue();
      String approval = "Not approved";
      Timestamp time = new Timestamp(System.currentTimeMillis());
      System.out.println(requestLocationValue);
      System.out.println(itLocation.getValue().getNodeID());

      // The two "NONE" strings and "Not approved" fill fixed slots. The location is the chosen
      // node's ID, and the time is the moment of submission.
      int confirmationID =
          service.createInformationTechnologyRequest(
              "NONE", "NONE", requestLocationValue, approval, time, detailsStr, urgencyStr);
      String confirmation =
          "Your request is being processed. Your confirmation ID is " + confirmationID;
      // Inputs are reset before the dialog, so the user returns to an empty form.
      urgencyBox.setValue(null);
      itLocation.setValue(null);
      itDetails.clear();
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
