/*
 * Shows every node from Node.getAllNodes in an editable table and writes table changes back
 * through Node's static methods. The backing list is built with an extractor over each node's nine
 * properties. Committing an edited text cell therefore writes that property and raises an update
 * change. A list listener routes removals to deleteNode, additions to createNode and updates to
 * updateNode. initialize runs updateDatabaseList once when the FXML loads; each call builds a
 * fresh list and listener and replaces the table's items.
 */
package edu.wpi.TeamM.userinterface;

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

/**
 * The column fields are injected by FXML and must match the fx:id values in the view; each maps
 * one Node property.
 */
public class DatabaseListController {
  @FXML private TableView<Node> firstTable;

  @FXML private TableColumn<Node, String> nodeColumn;

  @FXML private TableColumn<Node, Integer> xCoordColumn;

  @FXML private TableColumn<Node, Integer> yCoordColumn;

  @FXML private TableColumn<Node, Integer> floorColumn;

  @FXML private TableColumn<Node, String> buildingColumn;

  @FXML private TableColumn<Node, String> nodeTypeColumn;

  @FXML private TableColumn<Node, String> longNameColumn;

  @FXML private TableColumn<Node, String> shortNameColumn;
  @FXML private TableColumn<Node, String> teamAssigned;

  @FXML
  public void initialize() {
    // Initialize your table and fill it with data
    updateDatabaseList();
  }

  @FXML
  public void updateDatabaseList() {

    // Rows follow the map's iteration order, which a HashMap does not tie to ID or insertion
    // order.
    HashMap<String, Node> nodes = Node.getAllNodes();

    // Convert the map values to a list of Node objects
    List<Node> nodeList = new ArrayList<>(nodes.values());

    // Convert the list to an ObservableList that reports property updates
    ObservableList<Node> data =
        FXCollections.observableArrayList(
            node ->
                new Observable[] {
                  node.nodeIDProperty(),
                  node.xCoordProperty(),
                  node.yCoordProperty(),
                  node.floorProperty(),
                  node.buildingProperty(),
                  node.nodeTypeProperty(),
                  node.longNameProperty(),
                  node.shortNameProperty(),
                  node.teamAssignedProperty()
                });

    // Fill the list with the nodes
    data.addAll(nodeList);

    // The integer columns use asObject() because an IntegerProperty is an ObservableValue of
    // Number, while the columns are typed to Integer.
    nodeColumn.setCellValueFactory(cellData -> cellData.getValue().nodeIDProperty());
    xCoordColumn.setCellValueFactory(cellData -> cellData.getValue().xCoordProperty().asObject());
    yCoordColumn.setCellValueFactory(cellData -> cellData.getValue().yCoordProperty().asObject());
    floorColumn.setCellValueFactory(cellData -> cellData.getValue().floorProperty().asObject());
    buildingColumn.setCellValueFactory(cellData -> cellData.getValue().buildingProperty());
    nodeTypeColumn.setCellValueFactory(cellData -> cellData.getValue().nodeTypeProperty());
    longNameColumn.setCellValueFactory(cellData -> cellData.getValue().longNameProperty());
    shortNameColumn.setCellValueFactory(cellData -> cellData.getValue().shortNameProperty());
    teamAssigned.setCellValueFactory(cellData -> cellData.getValue().teamAssignedProperty());

    // Set the cell factories to convert the integers to strings and vice versa
    xCoordColumn.setCellFactory(TextFieldTableCell.forTableColumn(new IntegerStringConverter()));
    yCoordColumn.setCellFactory(TextFieldTableCell.forTableColumn(new IntegerStringConverter()));
    floorColumn.setCellFactory(TextFieldTableCell.forTableColumn(new IntegerStringConverter()));
    // The string columns need no converter; the default text cell edits the String value directly.
    buildingColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    nodeTypeColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    longNameColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    shortNameColumn.setCellFactory(TextFieldTableCell.forTableColumn());
    teamAssigned.setCellFactory(TextFieldTableCell.forTableColumn());

    // data is the TableView data
    data.addListener(
        (ListChangeListener<Node>)
            listener -> {
              // The listener is attached only after addAll, so the initial fill does not call
              // createNode for nodes that already exist. One callback can carry several changes,
              // and next() steps through each one.
              while (listener.next()) { // Process each change
                if (listener.wasRemoved()) {
                  // Get all deleted rows
                  for (Node node : listener.getRemoved()) {
                    // Handle removed elements here
                    Node.deleteNode(node.getNodeID());
                  }
                } else if (listener.wasAdded()) {
                  // Each added node is created with all nine of its current field values.
                  for (Node node : listener.getAddedSubList()) {
                    // Handle added elements here
                    Node.createNode(
                        node.getNodeID(),
                        node.getXCoord(),
                        node.getYCoord(),
                        node.getFloor(),
                        node.getBuilding(),
                        node.getNodeType(),
                        node.getLongName(),
                        node.getShortName(),
                        node.getTeamAssigned());
                  }
                } else if (listener.wasUpdated()) {
                  // For an update, from is inclusive and to is exclusive. For example, editing a
                  // cell in row 3 gives from 3 and to 4, so only that node is rewritten, with all
                  // nine fields sent, not just the edited one.
                  for (Node node : listener.getList().subList(listener.getFrom(), listener.getTo())) {
                    Node.updateNode(
                        node.getNodeID(),
                        node.getXCoord(),
                        node.getYCoord(),
                        node.getFloor(),
                        node.getBuilding(),
                        node.getNodeType(),
                        node.getLongName(),
                        node.getShortName(),
                        node.getTeamAssigned());
                  }
                }
              }
            });

    // Items are set last, so the table only sees the list once it is filled and its listener is in
    // place.
    firstTable.setItems(data);
  }
}
