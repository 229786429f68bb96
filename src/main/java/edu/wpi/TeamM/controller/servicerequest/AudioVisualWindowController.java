/*
 * Backs the audio-visual request form. initialize fills the location, device and request combo
 * boxes, and submitAV checks the form before sending one request through the ServiceFacade held in
 * service. Validation runs in a fixed order, so a form with no service ticked reports that first
 * even when other fields are blank. On success the returned confirmation ID is shown in a dialog,
 * and the form keeps its entries.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXRadioButton;
import com.jfoenix.controls.JFXTimePicker;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ToggleGroup;

public class AudioVisualWindowController {

  /**
   * Built with "AudioVisualService" when the controller is constructed, which is before FXML
   * injection; in this class only submitAV uses it.
   */
  ServiceFacade service = new ServiceFacade("AudioVisualService");

  @FXML private JFXDatePicker avDate;
  @FXML private JFXComboBox<String> deviceType;
  @FXML private JFXComboBox<String> requestType;
  @FXML private JFXTimePicker avTime;

  @FXML private JFXCheckBox recording;
  @FXML private JFXCheckBox setup;
  @FXML private JFXCheckBox conferencing;
  @FXML private JFXCheckBox streaming;

  @FXML private JFXRadioButton technician;
  @FXML private ToggleGroup avTech;
  @FXML private JFXComboBox<Node> avLocation;

  @FXML
  private void initialize() {
    // Clearing the value lets the prompt text show until a location is picked. The choices are the
    // map values returned by Node.getAllNodesOfNonType for "HALL", in that map's iteration order.
    avLocation.setValue(null);
    avLocation.setPromptText("[Select Location]");
    for (Node node : Node.getAllNodesOfNonType("HALL").values()) {
      avLocation.getItems().add(node);
    }
    // Device and request lists are fixed strings, and the chosen string itself is what submitAV
    // passes on.
    deviceType.setValue(null);
    deviceType.setPromptText("[Select Device]");
    deviceType.getItems().add("Mobile Device");
    deviceType.getItems().add("Personal Computer");
    deviceType.getItems().add("Desktop Computer");
    deviceType.getItems().add("Desk Phone");
    deviceType.getItems().add("Speaker System");
    deviceType.getItems().add("TV or Projector");
    deviceType.getItems().add("Charging Station");
    requestType.setValue(null);
    requestType.setPromptText("[Select Request]");
    requestType.getItems().add("Maintenance");
    requestType.getItems().add("Repair");
    requestType.getItems().add("Checkup");
    requestType.getItems().add("Tuning");
  }

  @FXML
  private void submitAV(ActionEvent actionEvent) {
    if (!recording.isSelected()
        && !setup.isSelected()
        && !conferencing.isSelected()
        && !streaming.isSelected()) {
      // showAndWait blocks until the dialog is closed, and nothing is sent on this path or the
      // next.
      Alert alert = new Alert(Alert.AlertType.ERROR);
      alert.setTitle("Error");
      alert.setHeaderText("Invalid Request");
      alert.setContentText("Please check at least one service");
      alert.showAndWait();
    } else if (avLocation.getValue() == null
        || deviceType.getValue() == null
        || requestType.getValue() == null
        || avTime.getValue() == null
        || avDate.getValue() == null) {

      // Some fields of the audio visual request are not completed. Alert the user
      Alert alert = new Alert(Alert.AlertType.ERROR);
      alert.setTitle("Error");
      alert.setHeaderText("Invalid Request");
      alert.setContentText("Please make sure all request fields are completed");
      alert.showAndWait();
    } else {
      // The two "NONE" strings and "Pending" fill fixed slots, and the request time is the moment
      // of submission. The scheduled time joins the picked date and time, so a picked day at 14:30
      // becomes that day's 14:30:00 in local time. All five booleans are passed as read, so an
      // unticked box sends false.
      int confirmationID =
          service.createAudioVisualService(
              "NONE",
              "NONE",
              avLocation.getValue().getNodeID(),
              "Pending",
              new Timestamp(System.currentTimeMillis()),
              deviceType.getValue(),
              Timestamp.valueOf(LocalDateTime.of(avDate.getValue(), avTime.getValue())),
              requestType.getValue(),
              recording.isSelected(),
              setup.isSelected(),
              conferencing.isSelected(),
              streaming.isSelected(),
              technician.isSelected());
      String confirmation = "Your request is being processed. Your confirmation ID is " + (confirmationID);
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Success");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
