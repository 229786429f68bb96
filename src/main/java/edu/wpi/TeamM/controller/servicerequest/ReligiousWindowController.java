/*
 * Backs a religious-service request form. initialize fills the location combo box with every node
 * from Node.getAllNodes(). submitReligiousRequest requires a location and all four text fields,
 * then passes them to a ServiceFacade built for "ReligiousService". The integer that call returns
 * is shown to the user as a confirmation ID. If any input is missing, only an alert is shown and
 * the service is not called.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class ReligiousWindowController {

  /**
   * One facade per controller instance; every submission from this form goes through it.
   */
  ServiceFacade service = new ServiceFacade("ReligiousService");

  public JFXTextField ministerType;
  public JFXTextField denomination;
  public JFXTextField religiousBook;
  public JFXTextArea detailReligious;
  public JFXComboBox<Node> locationComb;

  @FXML
  private void initialize() {
    // Clearing before filling leaves the list holding exactly the nodes that getAllNodes()
    // currently returns.
    locationComb.getItems().clear();
    for (Node node : Node.getAllNodes().values()) {
      locationComb.getItems().add(node);
    }
  }

  public void submitReligiousRequest(ActionEvent actionEvent) {
    String ministerData = ministerType.getText();
    String denominationData = denomination.getText();
    String religiousBookData = religiousBook.getText();
    String detailsData = detailReligious.getText();
    int confirmationID;
    String confirmation;

    // Every field is required here, unlike the sanitation and security forms, where the details
    // text is optional.
    if (locationComb.getValue() == null
        || ministerData.equals("")
        || denominationData.equals("")
        || religiousBookData.equals("")
        || detailsData.equals("")) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter more information.");
      alert.setHeaderText(null);
      alert.setContentText("You cannot submit a request without entering all fields.");
      alert.showAndWait();

    } else {

      //Gather data
      String requestLocationValue = locationComb.getValue().getNodeID();

      Timestamp time = new Timestamp(System.currentTimeMillis());

      // The service takes these arguments by position, so swapping two of the String arguments
      // still compiles but stores the values in the wrong fields.
      confirmationID =
          service.createReligiousService(
              "NONE",
              "NONE",
              requestLocationValue,
              "",
              time,
              detailsData,
              religiousBookData,
              ministerData,
              denominationData);
      confirmation = ("Your request is being processed. Your confirmation ID is " + confirmationID);

      //Clear Inputs
      ministerType.clear();
      // The location selection is not reset, so the next request starts with the same place
      // already chosen.
      denomination.clear();
      religiousBook.clear();
      detailReligious.clear();

      // Create an alert to display confirmation
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Confirmation");
      alert.setHeaderText(null);
      alert.setContentText(confirmation);
      alert.showAndWait();
    }
  }
}
