/*
 * Loads every stored node into an editable table and writes the user's edits back to storage.
 * updateDatabaseList wraps the nodes in a list that reports changes to any node property, binds
 * each column to one property, and makes cells editable as text. A list listener then turns
 * removals, additions and property changes into deleteNode, createNode and updateNode calls on
 * Node. initialize runs it once when the view loads.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.converter.IntegerStringConverter;

public class DatabaseListController {

  @FXML
  private TableView<Node> firstTable;

  @FXML
  private TableColumn<Node, String> nodeColumn;

  @FXML
  private TableColumn<Node, Integer> xCoordColumn;

  @FXML
  private TableColumn<Node, Integer> yCoordColumn;

  @FXML
  private TableColumn<Node, Integer> floorColumn;

  @FXML
  private TableColumn<Node, String> buildingColumn;

  @FXML
  private TableColumn<Node, String> nodeTypeColumn;

  @FXML
  private TableColumn<Node, String> longNameColumn;

  @FXML
  private TableColumn<Node, String> shortNameColumn;

  @FXML
  private TableColumn<Node, String> teamAssigned;

  @FXML
  public void initialize() {
    updateDatabaseList();
  }

  @FXML
  public void updateDatabaseList() {
    // The rows follow the map's iteration order, so they have no set sort.
    HashMap<String, Node> nodes    = Node.getAllNodes();
    List<Node> nodeList = new ArrayList<>(nodes.values());
    // The extractor makes a change to any listed property fire an update event on this list, which
    // is how a cell edit reaches updateNode below.
    ObservableList<Node> data = FXCollections.observableArrayList(param -> new Observable[] {
        param.nodeIDProperty(),
        param.xCoordProperty(), param.yCoordProperty(),
        param.floorProperty(), param.buildingProperty(),
        param.nodeTypeProperty(), param.longNameProperty(),
        param.shortNameProperty(), param.teamAssignedProperty()}
    );
    // The nodes are added before the listener is attached, so loading them does not call
    // createNode again for rows that already exist.
    data.addAll(nodeList);

    // Set up cell factories depending on the data to be shown
    nodeColumn.setCellValueFactory(
        node -> node.getValue().nodeIDProperty()
    );
    xCoordColumn.setCellValueFactory(
        node -> node.getValue().xCoordProperty().asObject()
    );
    yCoordColumn.setCellValueFactory(
        node -> node.getValue().yCoordProperty().asObject()
    );
    floorColumn.setCellValueFactory(
        node -> node.getValue().floorProperty().asObject()
    );
    buildingColumn.setCellValueFactory(
        node -> node.getValue().buildingProperty()
    );
    nodeTypeColumn.setCellValueFactory(
        node -> node.getValue().nodeTypeProperty()
    );
    longNameColumn.setCellValueFactory(
        node -> node.getValue().longNameProperty()
    );
    shortNameColumn.setCellValueFactory(
        node -> node.getValue().shortNameProperty()
    );
    teamAssigned.setCellValueFactory(
        node -> node.getValue().teamAssignedProperty()
    );

    // IntegerStringConverter parses the typed text back into an Integer for the numeric columns.
    xCoordColumn.setCellFactory(
        TextFieldTableCell.forTableColumn(
            new IntegerStringConverter())
    );
    yCoordColumn.setCellFactory(
        TextFieldTableCell.forTableColumn(
            new IntegerStringConverter())
    );
    floorColumn.setCellFactory(
        TextFieldTableCell.forTableColumn(
            new IntegerStringConverter())
    );
    // The text columns need no converter because their values are already strings.
    buildingColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    nodeTypeColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    longNameColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    shortNameColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    teamAssigned.setCellFactory(TextFieldTableCell.forTableColumn());

    // A change batch can hold several sub-changes, so next() is looped until every one is handled.
    data.addListener(
        (ListChangeListener<Node>) listener -> {
          while (listener.next()) {
            // Because of the else-if chain, each sub-change takes at most one of the three
            // branches, checked in this order.
            if (listener.wasRemoved()) {
              for (Node node : listener.getRemoved()) {
                Node.deleteNode(node.getNodeID());
              }
            } else if (listener.wasAdded()) {
              for (Node node : listener.getAddedSubList()) {
                Node.createNode(
                    node.getNodeID(), node.getXCoord(), node.getYCoord(), node
                        .getFloor(), node.getBuilding(), node.getNodeType(), node
                        .getLongName(), node.getShortName(), node.getTeamAssigned());
              }
            } else if (listener.wasUpdated()) {
              // getFrom to getTo is the half-open range of rows whose properties changed, so each
              // edited node is saved with all its current values.
              for (Node node : listener
                  .getList().subList(listener.getFrom(), listener.getTo())) {
                Node.updateNode(
                        node.getNodeID(), node.getXCoord(), node.getYCoord(), node
                                .getFloor(), node.getBuilding(), node.getNodeType(), node
                                .getLongName(), node.getShortName(), node.getTeamAssigned());
              }
            }
          }
        }
    );

    // The table now holds the list that has the listener, so edits and removals made through the
    // table reach storage.
    firstTable.setItems(data);
  }
}
