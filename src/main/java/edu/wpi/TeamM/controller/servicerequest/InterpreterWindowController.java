/*
 * Backs the interpreter request form. initialize loads every node as a destination and five
 * languages, and submitInterpreterRequest requires a destination and then non-empty details before
 * sending the request through service. A successful submit clears language, destination and
 * details, then shows the returned confirmation ID.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextArea;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;

import java.sql.Timestamp;
import java.util.Collection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class InterpreterWindowController {

  ServiceFacade service = new ServiceFacade("InterpreterService");

  public JFXComboBox<Node> finalDestination;
  public JFXTextArea details;
  /**
   * Five language names, which initialize hands to the languages box as its item list.
   */
  ObservableList<String> languageList =
      FXCollections.observableArrayList("Spanish", "Russian", "French", "Mandarin", "Italian");

  @FXML private JFXComboBox<String> languages;

  @FXML
  private void initialize() {
    finalDestination.getItems().clear();
    Collection<Node> allNodes = Node.getAllNodes().values();
    for (Node node : allNodes) {
      finalDestination.getItems().add(node);
    }
    languages.setItems(languageList);
  }

  public void submitInterpreterRequest(ActionEvent actionEvent) {
    Node destinationNode = finalDestination.getValue();
    // Read before any check. Details must hold at least one character, and whitespace counts.
    String detailsTextValue = details.getText();
    if (destinationNode == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location to " +
              "submit request");
      alert.showAndWait();
    } else {
      System.out.println(destinationNode);
      if (detailsTextValue.length() > 0) {
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        String statusStr = "Not approved";
        // The arguments are the status, the node ID, the language, two empty strings, the
        // submission time and the details, in that order.
        String selectedLanguage = languages.getValue();
        int confirmationID =
            service.createInterpreterService(
                statusStr,
                destinationNode.getNodeID(),
                selectedLanguage,
                "",
                "",
                currentTime,
                detailsTextValue);
        String confirmation =
            "Your request is being processed. Your confirmation ID is " + confirmationID;
        languages.setValue(null);
        finalDestination.setValue(null);
        details.clear();

        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Confirmation");
        alert.setHeaderText(null);
        alert.setContentText(confirmation);
        alert.showAndWait();
      } else {
        // Empty details raise an ERROR-type alert, while a missing location raises an INFORMATION
        // one.
        Alert alert = new Alert(Alert.AlertType.ERROR);
        alert.setTitle("Warning");
        alert.setHeaderText(null);
        alert.setContentText("You need to fill in a field.");
        alert.showAndWait();
      }
    }
  }
}
