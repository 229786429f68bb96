/*
 * Edits the node table. The add button parses the coordinate and floor fields as integers, builds
 * a node from the text fields through Node.createNewNode, appends it to the table and clears the
 * inputs. The delete button removes each selected node from storage by its ID, then drops those
 * rows from the table. Multiple selection lets several rows go in one click.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Node;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

public class SecondController {

  @FXML
  private TableView<Node> nodeTableView;

  @FXML
  private TextField addNodeID, addxCoord, addyCoord, addFloor, addBuilding, addNodeType,
      addShortName, addLongName, addTeamAssigned;

  @FXML
  private Button addRowButton, deleteRowButton;

  @FXML
  public void initialize() {
    nodeTableView.setEditable(true);

    nodeTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

    addRowButton.setOnAction(
        e -> {
          // parseInt throws NumberFormatException on empty or non-numeric text, which ends the
          // handler before a node is created or any field is cleared; for example, "12a" in the x
          // field leaves the whole form untouched.
          int xCoord = Integer.parseInt(addxCoord.getText());
          int yCoord = Integer.parseInt(addyCoord.getText());
          int floor = Integer.parseInt(addFloor.getText());
          nodeTableView
              .getItems()
              .add(
                  Node.createNewNode(
                      xCoord,
                      yCoord,
                      floor,
                      addBuilding.getText(),
                      addNodeType.getText(),
                      addLongName.getText(),
                      addShortName.getText(),
                      addTeamAssigned.getText()));
          // Every input is cleared only after the node has been added, so the next row starts from
          // a blank form.
          addNodeID.clear();
          addxCoord.clear();
          addyCoord.clear();
          addFloor.clear();
          addBuilding.clear();
          addNodeType.clear();
          addShortName.clear();
          addLongName.clear();
          addTeamAssigned.clear();
        });

    deleteRowButton.setOnAction(
        e -> {
          // Deletes the selected nodes from the database, then removes them from the table.
          for (Node node : nodeTableView.getSelectionModel().getSelectedItems()) {
            Node.deleteNode(node.getNodeID());
          }
          nodeTableView.getItems().removeAll(nodeTableView.getSelectionModel().getSelectedItems());
        });
  }
}
