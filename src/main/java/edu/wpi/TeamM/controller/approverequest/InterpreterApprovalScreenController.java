/*
 * Shows every interpreter request from the database in an editable table and approves the selected
 * request once its assignee and approver are both filled in. initialize runs
 * loadInterpreterServices after the FXML fields are injected. That method fetches the requests
 * through the shared ServiceFacade, wires each column to a getter, and installs commit handlers
 * that write an edited name onto the row object and send it to the facade. assignInterpreter reads
 * the selected row, checks its two names, sends them through updateApproved and then reloads the
 * whole table from the database.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.InterpreterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.Observable;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;

public class InterpreterApprovalScreenController {
  /**
   * The same facade serves the initial fetch and every updateApproved call, whether it comes from
   * an edit commit or the approve button.
   */
  ServiceFacade service = new ServiceFacade("InterpreterService");
  @FXML private TableView<InterpreterService> interpreterAssigneeTable;
  @FXML private TableColumn<InterpreterService, String> serviceId;
  @FXML private TableColumn<InterpreterService, String> status;
  @FXML private TableColumn<InterpreterService, String> locationInterpreter;
  @FXML private TableColumn<InterpreterService, String> language;
  @FXML private TableColumn<InterpreterService, String> assignee;
  @FXML private TableColumn<InterpreterService, String> approvedBy;
  @FXML private TableColumn<InterpreterService, String> timeStamp;
  @FXML private TableColumn<InterpreterService, String> details;

  @FXML
  public void loadInterpreterServices() {
    // A cell enters edit mode only when both the table and its column are editable, so the two
    // text-field columns below depend on this.
    interpreterAssigneeTable.setEditable(true);
    interpreterAssigneeTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

    //  Get all services from the databases

    HashMap<String, InterpreterService> services = service.getAllInterpreterServices();
    // HashMap iteration order is unspecified, so rows are not sorted by request ID or by time. An
    // empty map gives an empty table.
    List<InterpreterService> serviceList = new ArrayList<InterpreterService>(services.values());

    // The extractor lists one observable per displayed field, in the same order as the columns
    // wired below.
    ObservableList<InterpreterService> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getLanguage()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getDetails())
                });

    serviceData.addAll(serviceList);

    // Inside these factories the lambda parameter named service is the cell's CellDataFeatures,
    // which shadows the facade field, and getValue() returns the row's InterpreterService. Each
    // call builds a detached property, so a cell shows a snapshot of the getter.
    serviceId.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    status.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
    locationInterpreter.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    language.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getLanguage()));
    assignee.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getAssignee()));
    approvedBy.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    timeStamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    details.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDetails()));
    // Only these two columns get text-field cells and can be typed into. The other columns keep
    // their default read-only cells.
    assignee.setCellFactory(TextFieldTableCell.forTableColumn());
    approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    // Setting onEditCommit replaces the column's default commit handler, so the row object changes
    // only through setAssignee here. The new assignee is sent together with the row's current
    // approver, so updateApproved always receives both names. parseInt throws
    // NumberFormatException if a request ID is not a decimal integer.
    assignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });
    // This mirrors the assignee handler: the new approver is sent together with the row's current
    // assignee.
    approvedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });

    // Each column's minimum width is bound to an equal share of the table width. For example, 8
    // columns in an 800-pixel table are each at least 100 pixels wide. A reload rebinds, which
    // replaces the earlier binding.
    for (TableColumn<InterpreterService, ?> tb : interpreterAssigneeTable.getColumns()) {
      int columnCount = interpreterAssigneeTable.getColumns().size();
      tb.minWidthProperty().bind(interpreterAssigneeTable.widthProperty().divide(columnCount));
    }
    // Setting a new list drops the old rows, so after a reload the table shows exactly what the
    // facade returned.
    interpreterAssigneeTable.setItems(serviceData);
  }

  @FXML
  public void initialize() {
    // FXMLLoader calls initialize only after injecting the @FXML fields, so the table and columns
    // are non-null when loading starts.
    loadInterpreterServices();
  }

  /**
   * The assignee is checked before the approver, so a single click shows at most one error alert.
   */
  public void assignInterpreter(ActionEvent actionEvent) {
    InterpreterService interpreterRequest =
        interpreterAssigneeTable.getSelectionModel().getSelectedItem();
    // With no selection the method returns at once. showAndWait blocks until the alert is closed.
    if (interpreterRequest == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row :)");
      assigneeAlert.showAndWait();
      return;
    }

    if (interpreterRequest.getAssignee() == null || interpreterRequest.getAssignee().length() == 0) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("You're missing an Assignee.");
      assigneeAlert.showAndWait();
    } else if (interpreterRequest.getApprovedBy() == null
        || interpreterRequest.getApprovedBy().length() == 0) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("You're missing who Approved.");
      assigneeAlert.showAndWait();
    } else {
      // Edits already reach the facade on commit, so this call sends the current pair again before
      // confirming.
      service.updateApproved(
          Integer.parseInt(interpreterRequest.getRequestID()),
          interpreterRequest.getAssignee(),
          interpreterRequest.getApprovedBy());

      Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
      assigneeAlert.setTitle("Approved");
      assigneeAlert.setHeaderText("Request Approved!");
      assigneeAlert.setContentText("You request was approved and all fields completed.");
      assigneeAlert.showAndWait();
      // The rows are rebuilt from a fresh fetch rather than patched in place.
      loadInterpreterServices();
    }
  }
}
