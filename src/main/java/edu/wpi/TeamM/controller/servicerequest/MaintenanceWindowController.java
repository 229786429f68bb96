/*
 * Backs the maintenance request form. initialize loads every node as a location and resets all
 * inputs, and submitMaintenanceRequest validates them before sending one request through service.
 * The checks run in order: a location, then at least one ticked issue, then details when Other is
 * ticked. Each ticked issue is encoded as "x" and each unticked one as a single space. After the
 * call the form is reset the way initialize does it, and the confirmation ID is shown.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextArea;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;
import java.util.Collection;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;

public class MaintenanceWindowController {

  /**
   * Created with "MaintenanceService" when the controller is constructed; in this class only
   * submitMaintenanceRequest uses it.
   */
  ServiceFacade service = new ServiceFacade("MaintenanceService");
  public JFXComboBox<Node> maintenanceLocation;
  public CheckBox brokenLights;
  public CheckBox HVAC;
  public CheckBox waterLeak;
  public CheckBox maintenanceOther;
  public JFXTextArea maintenanceDetails;

  @FXML
  private void initialize() {
    maintenanceLocation.getItems().clear();
    Collection<Node> allNodes = Node.getAllNodes().values();
    for (Node node : allNodes) {
      maintenanceLocation.getItems().add(node);
    }
    // Puts the form in the same blank state that a successful submit leaves it in.
    maintenanceLocation.setValue(null);
    maintenanceDetails.clear();
    brokenLights.setSelected(false);
    HVAC.setSelected(false);
    waterLeak.setSelected(false);
    maintenanceOther.setSelected(false);
  }

  @FXML
  public void submitMaintenanceRequest(ActionEvent actionEvent) {
    if (maintenanceLocation.getValue() == null) {
      // User needs to select valid location
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please select a location to " + "submit request");
      alert.showAndWait();
    } else if (!brokenLights.isSelected()
        && !HVAC.isSelected()
        && !waterLeak.isSelected()
        && !maintenanceOther.isSelected()) {
      // User needs to select at least one service
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please select an issue");
      alert.setHeaderText(null);
      alert.setContentText("Please select one or more issues");
      alert.showAndWait();
    } else if (maintenanceOther.isSelected()
        && maintenanceDetails.getText().trim().isEmpty() == true) {
      // User needs to describe other text
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      // Details are required only when Other is ticked. trim makes text of only spaces or tabs
      // count as empty, and for the other issues details may stay blank.
      alert.setTitle("Please describe your other issue");
      alert.setHeaderText(null);
      alert.setContentText(
          "You have selected an issue not listed and not provided a description. Please describe your issue");
      alert.showAndWait();
    } else {
      // Each flag starts as one space and becomes "x" when its box is ticked. Ticking only HVAC,
      // for example, sends " ", "x", " ", " " for lights, HVAC, leak and other.
      String brokenLightsStr = " ";
      String HVACStr = " ";
      String waterLeakStr = " ";
      String maintenanceOtherStr = " ";
      String maintenanceLocationValue = maintenanceLocation.getValue().getNodeID();
      String maintenanceDetailsStr = maintenanceDetails.getText();
      if (brokenLights.isSelected() == true) {
        brokenLightsStr = "x";
      }
      if (HVAC.isSelected() == true) {
        HVACStr = "x";
      }
      if (waterLeak.isSelected() == true) {
        waterLeakStr = "x";
      }
      if (maintenanceOther.isSelected()) {
        maintenanceOtherStr = "x";
      }

      Timestamp currentTime = new Timestamp(System.currentTimeMillis());
      String statusStr = "Not approved";

      // The arguments are two empty strings, the node ID, "Not approved", the four flags, the
      // submission time and the untrimmed details, in that order.
      int confirmationID =
          service.createMaintenanceService(
              "",
              "",
              maintenanceLocationValue,
              statusStr,
              brokenLightsStr,
              HVACStr,
              waterLeakStr,
              maintenanceOtherStr,
              currentTime,
              maintenanceDetailsStr);

      String confirmation =
          "Your request is being processed. Your confirmation ID is " + confirmationID;
      // Display Status of Request

      maintenanceLocation.setValue(null);
      // This reset matches initialize and runs before the dialog, so the confirmation appears over
      // a blank form.
      maintenanceDetails.clear();
      brokenLights.setSelected(false);
      HVAC.setSelected(false);
      waterLeak.setSelected(false);
      maintenanceOther.setSelected(false);

      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
