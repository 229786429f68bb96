/*
 * Backs the medicine request form, which takes location, medicine and dosage as free text rather
 * than picked nodes. submitMedData requires all three to be non-empty and sends them with the
 * optional details through service. It then clears every field and shows the returned confirmation
 * ID. initialize does nothing, so the form starts as defined in FXML.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class MedicineWindowController {

  ServiceFacade service = new ServiceFacade("MedicineService");
  /**
   * Free text; no node lookup is done, so whatever is typed is passed on as the location.
   */
  @FXML private JFXTextField locationInfo;
  @FXML private JFXTextField medName;
  @FXML private JFXTextField dosage;
  @FXML private JFXTextArea details;

  @FXML
  private void initialize() {}

  @FXML
  private void submitMedData(ActionEvent actionEvent) {
    String locationData = locationInfo.getText();
    String medicineData = medName.getText();
    String dosageData = dosage.getText();
    String detailsData = details.getText();
    // Only the exact empty string fails here, so a field of spaces passes; details may be empty.
    if (locationData.equals("") || medicineData.equals("") || dosageData.equals("")) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter more information.");
      alert.setHeaderText(null);
      alert.setContentText(
          "You cannot submit a request without" + " entering the room number, medicine name, and dosage.");
      alert.showAndWait();
    } else {
      Timestamp time = new Timestamp(System.currentTimeMillis());
      // The arguments are location, medicine, dosage, an empty string, two "NONE" strings, the
      // submission time and the details, in that order.
      int confirmationID =
          service.createMedicineService(
              locationData, medicineData, dosageData, "", "NONE", "NONE", time, detailsData);
      String confirmation =
          "Your request is being processed. Your confirmation ID is " + confirmationID;
      locationInfo.clear();
      medName.clear();
      dosage.clear();
      details.clear();

      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
