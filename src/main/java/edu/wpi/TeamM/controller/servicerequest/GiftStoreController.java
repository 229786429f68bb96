/*
 * Backs the gift request form: initialize loads destination nodes and the gift names, and
 * submitGiftRequest calls GiftStore.createGiftService directly. It first checks that a destination
 * is chosen and then that a gift is chosen. A successful submit clears both combo boxes and then
 * shows the returned confirmation ID.
 */
package edu.wpi.TeamM.controller.servicerequest;

import com.jfoenix.controls.JFXComboBox;

import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.GiftStore;

import java.sql.Timestamp;
import java.util.Collection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class GiftStoreController {

  ServiceFacade service = new ServiceFacade("GiftStore");
  /**
   * The five gift names. setItems in initialize makes this list the Gifts box's own item list.
   */
  ObservableList<String> giftList =
      FXCollections.observableArrayList("Flowers", "Stuffed Animal", "Chocolate", "Candy", "Balloon");

  @FXML public JFXComboBox<String> Gifts;
  public JFXComboBox<Node> finalDestination;
  @FXML private JFXComboBox<Node> storeLocation;

  @FXML
  private void initialize() {
    // Clearing first drops any items declared in FXML, so the box holds only nodes from
    // getAllNodesOfNonType with "HALL".
    finalDestination.getItems().clear();
    Collection<Node> allNodes = Node.getAllNodesOfNonType("HALL").values();
    for (Node node : allNodes) {
      finalDestination.getItems().add(node);
    }
    Gifts.setItems(giftList);
  }

  @FXML
  private void submitGiftRequest(ActionEvent actionEvent) {
    Node destinationNode = finalDestination.getValue();
    if (destinationNode == null) {
      Alert alert = new Alert(Alert.AlertType.INFORMATION);
      alert.setTitle("Please enter location");
      alert.setHeaderText(null);
      alert.setContentText("Please enter a location to " +
              "submit request");
      alert.showAndWait();
    } else {
      System.out.println(destinationNode);
      if (Gifts.getValue() == null) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("You need to enter a gift");
        alert.setHeaderText(null);
        alert.setContentText("Please enter a gift");
        alert.showAndWait();
      } else {
        // Only the node's ID is passed, along with the fixed status "Not approved", the moment of
        // submission and the chosen gift string.
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        String statusStr = "Not approved";

        int confirmationID =
            GiftStore.createGiftService(
                destinationNode.getNodeID(), statusStr, currentTime, Gifts.getValue());
        String confirmation = "Your request is being processed. Your confirmation ID is " + confirmationID;
        // Display Status of Request
        finalDestination.setValue(null);
        Gifts.setValue(null);
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Confirmation");
        alert.setHeaderText(null);
        alert.setContentText(confirmation);
        alert.showAndWait();
      }
    }
  }
}
