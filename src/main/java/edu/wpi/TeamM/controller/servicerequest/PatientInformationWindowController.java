/*
 * Backs the patient information form. submitPatientInformation gathers name, room, doctor, birth
 * date, age, details and the handicap box, checks that the first five are filled, and calls
 * PatientInfo.createPatientInformation directly. The handicap box is sent as "Yes" or "No", and
 * the birth date as MM/dd/yyyy text. A successful submit clears the text fields and the check box,
 * then shows the returned confirmation ID.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.database.services.PatientInfo;

import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class PatientInformationWindowController {
  @FXML private JFXTextField patientRoom;
  @FXML private JFXTextField patientName;
  @FXML private JFXTextField currDoctor;
  @FXML private JFXTextArea details;
  @FXML private JFXCheckBox handicap;
  @FXML private JFXDatePicker dob;
  /**
   * Age is kept as text and passed on as typed, with no numeric parsing.
   */
  @FXML private JFXTextField age;

  @FXML
  private void initialize() {}

  public void submitPatientInformation(ActionEvent actionEvent) {
    String name = patientName.getText();
    String room = patientRoom.getText();
    String currDoc = currDoctor.getText();
    // A missing date becomes "", so the empty check below also covers an unpicked birth date.
    String birth =
        dob.getValue() == null ? "" : dob.getValue().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    // The local age hides the field of the same name, so the field is reached through this.age
    // here and again when clearing.
    String age = this.age.getText();
    String details = this.details.getText();

    // Sent on as the string "Yes" or "No", not as a boolean.
    boolean ishandicap = handicap.isSelected();
    String handi = "No";
    if (ishandicap) {
      handi = "Yes";
    }
    // All five must be non-empty. A picked birth date always passes, since the pattern pads month
    // and day, so the seventh of March gives 03/07 and then the four-digit year. Details may be
    // empty.
    if (name.equals("")
        || room.equals("")
        || currDoc.equals("")
        || birth.equals("")
        || age.equals("")) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter more information.");
      alert.setHeaderText(null);
      alert.setContentText(
          "You cannot submit a request without"
              + " entering the patient name, age, date of birth, room number and the current doctor .");
      alert.showAndWait();
    } else {
      Timestamp time = new Timestamp(System.currentTimeMillis());
      // The arguments are an empty string, name, age, room, doctor, the birth text, the Yes/No
      // string, two "NONE" strings, the submission time and the details, in that order.
      int confirmationID =
          PatientInfo.createPatientInformation(
              "", name, age, room, currDoc, birth, handi, "NONE", "NONE", time, details);
      String confirmation =
          "Your request is being processed. Your confirmation ID is " + confirmationID;
      // The date picker is not reset, so the next request starts with the last birth date still
      // chosen.
      patientName.clear();
      this.age.clear();
      patientRoom.clear();
      currDoctor.clear();
      handicap.setSelected(false);
      this.details.clear();
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
