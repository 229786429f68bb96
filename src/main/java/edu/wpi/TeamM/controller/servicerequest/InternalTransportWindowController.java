/*
 * Backs the internal transport form. initialize puts every node into both the start and end boxes,
 * and submitInternalTransportationData checks that patient ID, date, time and both locations are
 * set. Only then does it call InternalTransport.createInternalTransport. On success the details
 * and patient ID fields are cleared and the returned confirmation ID is shown.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;
import com.jfoenix.controls.JFXTimePicker;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.InternalTransport;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

import org.apache.derby.iapi.error.StandardException;

public class InternalTransportWindowController {

  ServiceFacade service = new ServiceFacade("InternalTransport");
  @FXML private JFXComboBox<Node> internalTransportationStartLocation;
  @FXML private JFXComboBox<Node> internalTransportationEndLocation;
  @FXML private JFXTextArea Details;
  @FXML private JFXTextField PatientID;
  @FXML private JFXDatePicker transportDate;
  @FXML private JFXTimePicker transportTime;

  @FXML
  private void initialize() {
    internalTransportationStartLocation.getItems().clear();
    internalTransportationEndLocation.getItems().clear();
    // A single pass over Node.getAllNodes gives both boxes the same node objects in the same
    // order.
    for (Node node : Node.getAllNodes().values()) {
      internalTransportationStartLocation.getItems().add(node);
      internalTransportationEndLocation.getItems().add(node);
    }
  }

  @FXML
  public void submitInternalTransportationData(ActionEvent actionEvent) throws StandardException {
    String patientID = PatientID.getText();
    String details = Details.getText();
    // Only the exact empty string counts as a missing patient ID, and details are optional.
    if (patientID.equals("")
        || transportDate.getValue() == null
        || transportTime.getValue() == null
        || internalTransportationStartLocation.getValue() == null
        || internalTransportationEndLocation.getValue() == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter more information.");
      alert.setHeaderText(null);
      alert.setContentText("You cannot submit a request without entering all fields.");
      alert.showAndWait();
    } else {

      // Only the node IDs of the two locations are passed on, not the Node objects.
      String currentLocation = internalTransportationStartLocation.getValue().getNodeID();
      String destination = internalTransportationEndLocation.getValue().getNodeID();
      Timestamp time = new Timestamp(System.currentTimeMillis());
      // Arguments go in this order: patient ID, start ID, end ID, then the scheduled time joined
      // from the picked date and time, so a picked day at 9:05 becomes that day's 09:05:00 local
      // time. After that come the submission time, the fixed status "Unapproved" and the details.
      int confirmationID = InternalTransport.createInternalTransport(patientID,currentLocation,destination,Timestamp.valueOf(LocalDateTime.of(transportDate.getValue(),transportTime.getValue())),time,"Unapproved",details);
      // Only the two text inputs are reset here; the date, time and location picks remain for the
      // next request.
      Details.clear();
      PatientID.clear();
      String confirmation =
              "Your request is being processed. Your confirmation ID is " + confirmationID;
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
