/*
 * Fills two editable tables, one of security requests and one of cleaning requests, from the
 * service classes, and writes any change to the assignee or approver cells to the database as soon
 * as the edit is committed. initialize loads both tables. Each load method builds a new item list
 * and attaches the cell factories and edit handlers again, so calling it a second time refreshes
 * that table. checkFields reads the current selection in both tables separately, checks each
 * selected row, and calls the matching update method for every row that passes.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.services.SecurityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.Observable;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;

public class ApproveRequestWindowController {

  /**
   * Injected by the FXML loader; each field name must match an fx:id in the view, or the field
   * stays null and the load methods throw.
   */
  @FXML private TableView<SecurityService> securityTable;
  @FXML private TableColumn<SecurityService, String> securityServiceId;
  @FXML private TableColumn<SecurityService, String> securityLocationNode;
  @FXML private TableColumn<SecurityService, String> securityStatus;
  @FXML private TableColumn<SecurityService, String> securityApprovedBy;
  @FXML private TableColumn<SecurityService, String> securityAssignee;
  @FXML private TableColumn<SecurityService, String> securityTimeStamp;
  @FXML private TableColumn<SecurityService, String> securityDesc;

  /**
   * Columns of the cleaning table; every cell is shown as a string taken from a CleaningService
   * getter.
   */
  @FXML private TableView<CleaningService> sanitationTable;
  @FXML private TableColumn<CleaningService, String> serviceId;
  @FXML private TableColumn<CleaningService, String> sanitationDesc;
  @FXML private TableColumn<CleaningService, String> locationNode;
  @FXML private TableColumn<CleaningService, String> status;
  @FXML private TableColumn<CleaningService, String> approvedBy;
  @FXML private TableColumn<CleaningService, String> assignee;
  @FXML private TableColumn<CleaningService, String> timeStamp;

  /** load sanitation requests into respective table */
  @FXML
  public void loadSanitationRequestList() {
    // Must be on for the text-field cells below to open an editor; without it the edit commit
    // handlers are never reached.
    sanitationTable.setEditable(true);
    sanitationTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    // Only the map's values are used, so rows appear in the map's iteration order, not sorted by
    // request ID.
    HashMap<String, CleaningService> services = CleaningService.getAllCleaningServices();
    List<CleaningService> serviceList = new ArrayList<>(services.values());

    // The extractor gives the list seven properties for each row, one per displayed field, built
    // from the row's getter values at the time the list asks for them.
    ObservableList<CleaningService> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getDetails())
                });
    serviceData.addAll(serviceList);
    // Each cell value factory reads its getter at render time, wrapping the current value of the
    // row object in a new property.
    serviceId.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getRequestID()));
    locationNode.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getLocationID()));
    status.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getStatus()));
    approvedBy.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getApprovedBy()));
    assignee.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getAssignee()));
    timeStamp.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getTimestampString()));
    sanitationDesc.setCellValueFactory(
        (TableColumn.CellDataFeatures<CleaningService, String> service) ->
            new SimpleStringProperty(service.getValue().getDetails()));

    // Only these two columns get text-field cells, so assignee and approver are the only editable
    // fields; the other columns keep plain display cells.
    assignee.setCellFactory(TextFieldTableCell.forTableColumn());
    approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    // The new value is first set on the row object, so the table and checkFields see it, and then
    // stored. getRowValue() returns the same row, so the call receives that row's current assignee
    // plus the new approver.
    approvedBy.setOnEditCommit(
        (TableColumn.CellEditEvent<CleaningService, String> t) -> {
          ((CleaningService) t.getTableView().getItems().get(t.getTablePosition().getRow()))
              .setApprovedBy(t.getNewValue());
          // Argument order is (id, assignee, approver). For example, setting the approver on row
          // "7" calls updateCleaningApproved(7, currentAssignee, newValue). A request ID that is
          // not numeric makes parseInt throw NumberFormatException.
          CleaningService.updateCleaningApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });
    // Mirror of the approver handler: here the new value fills the assignee slot and the approver
    // comes from the row.
    assignee.setOnEditCommit(
        (TableColumn.CellEditEvent<CleaningService, String> t) -> {
          ((CleaningService) t.getTableView().getItems().get(t.getTablePosition().getRow()))
              .setAssignee(t.getNewValue());
          CleaningService.updateCleaningApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });

    // setItems replaces any list set earlier, so a reload swaps in fresh rows instead of adding to
    // the old ones.
    sanitationTable.setItems(serviceData);
  }
  /** loads security requests into respective table */
  @FXML
  public void loadSecurityRequestList() {
    // Same setup as the sanitation table, applied to SecurityService rows and the
    // security-prefixed columns.
    securityTable.setEditable(true);
    securityTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    HashMap<String, SecurityService> services = SecurityService.getAllSecurityServices();
    List<SecurityService> serviceList = new ArrayList<>(services.values());

    ObservableList<SecurityService> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getDetails())
                });
    serviceData.addAll(serviceList);
    securityServiceId.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getRequestID()));
    securityLocationNode.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getLocationID()));
    securityStatus.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getStatus()));
    securityApprovedBy.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getApprovedBy()));
    securityAssignee.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getAssignee()));
    securityTimeStamp.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getTimestampString()));
    securityDesc.setCellValueFactory(
        (TableColumn.CellDataFeatures<SecurityService, String> service) ->
            new SimpleStringProperty(service.getValue().getDetails()));

    // As in the cleaning table, only assignee and approver can be edited.
    securityAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
    securityApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    // Updates the row object first, then stores (id, the row's assignee, the new approver).
    securityApprovedBy.setOnEditCommit(
        (TableColumn.CellEditEvent<SecurityService, String> t) -> {
          ((SecurityService) t.getTableView().getItems().get(t.getTablePosition().getRow()))
              .setApprovedBy(t.getNewValue());
          // Request IDs are strings on the row and are parsed to int for the update; a non-numeric
          // ID throws here.
          SecurityService.updateSecurityApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });
    // Stores (id, new assignee, the row's approver) after setting the assignee on the row.
    securityAssignee.setOnEditCommit(
        (TableColumn.CellEditEvent<SecurityService, String> t) -> {
          ((SecurityService) t.getTableView().getItems().get(t.getTablePosition().getRow()))
              .setAssignee(t.getNewValue());
          SecurityService.updateSecurityApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });

    // Replaces the security table's items, so repeated calls refresh rather than append.
    securityTable.setItems(serviceData);
  }

  /** initialize tables */
  @FXML
  public void initialize() {
    // Both tables are filled before the user can act, since checkFields reads the selection from
    // each of them.
    loadSecurityRequestList();
    loadSanitationRequestList();
  }

  /** loads administrator screen back in */
  @FXML
  private void loadAdministratorScreen() {
    // Replaces the current screen with the administrator view through the shared Mapp loader.
    Mapp.loadFXMLHelper("views/admin/AdministratorWindow.fxml");
  }

  /**
   * checks that the selected requests in both tables have an assignee and an approver, then
   * approves them
   */
  @FXML
  private void checkFields() {
    // Either selection may be null. The two tables are checked separately, so one click can
    // approve a selected row in each table, or show an alert for each.
    SecurityService securityOne = securityTable.getSelectionModel().getSelectedItem();
    CleaningService cleaningTwo = sanitationTable.getSelectionModel().getSelectedItem();

    // Only shows the alert and does not return; both blocks below are skipped anyway, because each
    // needs its own selection to be non-null.
    if (securityOne == null && cleaningTwo == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row :)");
      assigneeAlert.showAndWait();
    }

    if (securityOne != null) {
      // A field counts as missing when it is null, empty, or "none" in any case ("None" or "NONE"
      // fail). A single space passes, since its length is 1. The assignee is checked before the
      // approver, so at most one error alert appears for each table.
      if (securityOne.getAssignee() == null
          || securityOne.getAssignee().length() == 0
          || securityOne.getAssignee().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing an Assignee.");
        assigneeAlert.showAndWait();
      } else if (securityOne.getApprovedBy() == null
          || securityOne.getApprovedBy().length() == 0
          || securityOne.getApprovedBy().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing who Approved.");
        assigneeAlert.showAndWait();
      } else {
        // Writes both values to standard output before storing them.
        System.out.println(securityOne.getApprovedBy());
        System.out.println(securityOne.getAssignee());

        // Same argument order as the edit handlers. The values were already stored when each cell
        // edit was committed, so this call writes them again.
        SecurityService.updateSecurityApproved(
            Integer.parseInt(securityOne.getRequestID()),
            securityOne.getAssignee(),
            securityOne.getApprovedBy());

        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("Approved");
        assigneeAlert.setHeaderText("Request Approved!");
        assigneeAlert.setContentText("You request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        // Rebuilds the security table from the service so it shows what is stored after the
        // update.
        loadSecurityRequestList();
      }
    }

    // Same checks and update as the security block, applied to the selected cleaning request.
    if (cleaningTwo != null) {
      if (cleaningTwo.getAssignee() == null
          || cleaningTwo.getAssignee().length() == 0
          || cleaningTwo.getAssignee().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing an Assignee.");
        assigneeAlert.showAndWait();
      } else if (cleaningTwo.getApprovedBy() == null
          || cleaningTwo.getApprovedBy().length() == 0
          || cleaningTwo.getApprovedBy().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing who Approved.");
        assigneeAlert.showAndWait();
      } else {
        System.out.println(cleaningTwo.getApprovedBy());
        System.out.println(cleaningTwo.getAssignee());

        // Stores (id, assignee, approver) for the cleaning request; a non-numeric request ID
        // throws NumberFormatException here.
        CleaningService.updateCleaningApproved(
            Integer.parseInt(cleaningTwo.getRequestID()),
            cleaningTwo.getAssignee(),
            cleaningTwo.getApprovedBy());

        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("Approved");
        assigneeAlert.setHeaderText("Request Approved!");
        assigneeAlert.setContentText("You request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        // Reloads only the sanitation table; the security table is refreshed only by its own
        // block.
        loadSanitationRequestList();
      }
    }
  }
}
