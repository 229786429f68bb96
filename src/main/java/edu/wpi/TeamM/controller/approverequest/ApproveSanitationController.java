/*
 * Shows every cleaning request in an editable JavaFX table where a user types who approved each
 * request and who is assigned to it, then confirms the approval. initialize calls
 * loadSanitationRequestList, which fetches the requests through the facade, binds each column to a
 * getter and installs commit handlers. Each handler updates the row object and saves the request's
 * assignee and approver right away. checkFields validates the selected row, saves that pair again
 * and reloads the whole table.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.CleaningService;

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

public class ApproveSanitationController {

  /**
   * Facade used by the load, edit and approval paths; it is built with the name CleaningRequest
   * and supplies getAllCleaningServices.
   */
  ServiceFacade service = new ServiceFacade("CleaningRequest");

  @FXML private TableView<CleaningService> sanitationTable;
  @FXML private TableColumn<CleaningService, String> serviceId;

  @FXML private TableColumn<CleaningService, String> sanitationDesc;

  @FXML private TableColumn<CleaningService, String> locationNode;

  @FXML private TableColumn<CleaningService, String> status;

  @FXML private TableColumn<CleaningService, String> approvedBy;

  @FXML private TableColumn<CleaningService, String> assignee;

  @FXML private TableColumn<CleaningService, String> timeStamp;

  /**
   * The row object takes the new approver first, so the table shows it without a reload. The row's
   * current assignee is then saved with it, in the order ID, assignee, approver. A request ID that
   * is not a whole number makes parseInt throw before anything is saved.
   */
  private static void commitApprovedBy(TableColumn.CellEditEvent<CleaningService, String> t) {
    t.getRowValue().setApprovedBy(t.getNewValue());
    CleaningService.updateCleaningApproved(
        Integer.parseInt(t.getRowValue().getRequestID()),
        t.getRowValue().getAssignee(),
        t.getNewValue());
  }

  /**
   * Can run more than once. Each call fetches a fresh copy of the requests into a new list and
   * sets every factory, handler and width binding again. The setters replace the old ones rather
   * than adding to them, so reloads from checkFields do not stack handlers.
   */
  @FXML
  private void loadSanitationRequestList() {

    sanitationTable.setEditable(true);
    sanitationTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    HashMap<String, CleaningService> services = service.getAllCleaningServices();
    // Rows follow the HashMap's iteration order, not request ID order.
    List<CleaningService> serviceList = new ArrayList<>(services.values());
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

    serviceId.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    locationNode.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    status.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getStatus()));
    approvedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    assignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    timeStamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    sanitationDesc.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getDetails()));

    // Text cells require String columns. They can only be edited because the table was made
    // editable above; the other columns stay read-only.
    assignee.setCellFactory(TextFieldTableCell.forTableColumn());
    approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    approvedBy.setOnEditCommit(ApproveSanitationController::commitApprovedBy);
    // Mirrors commitApprovedBy: the new assignee is stored together with the row's current
    // approver, so every commit writes both fields.
    assignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });
    // Each column's minimum width is an equal share of the table width: 7 columns in a 700-pixel
    // table get at least 100 pixels each. Binding again on a reload replaces the old binding, and
    // with no columns the loop body never runs.
    for (TableColumn<CleaningService, ?> tb : sanitationTable.getColumns()) {

      int columnCount = sanitationTable.getColumns().size();
      tb.minWidthProperty().bind(sanitationTable.widthProperty().divide(columnCount));
    }
    sanitationTable.setItems(serviceData);
  }



  @FXML
  private void initialize() {
    loadSanitationRequestList();
  }

  @FXML
  private void checkFields() {
    CleaningService cleaningTwo = sanitationTable.getSelectionModel().getSelectedItem();
    if (cleaningTwo == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row :)");
      assigneeAlert.showAndWait();
    }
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
        // Saves the same assignee and approver pair that the edit handlers already stored. The
        // reload after the alert then re-reads every request.
        service.updateApproved(
            Integer.parseInt(cleaningTwo.getRequestID()),
            cleaningTwo.getAssignee(),
            cleaningTwo.getApprovedBy());
        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("Approved");
        assigneeAlert.setHeaderText("Request Approved!");
        assigneeAlert.setContentText("You request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        loadSanitationRequestList();
      }
    }
  }
}
