/*
 * Lists internal transport requests in a table with editable approver and assignee cells, and
 * approves the selected request. loadInternalTransportServices fetches every request, sets ten
 * display columns, edit handlers that save each change at once, and column widths bound to the
 * table width. approveInternalTransportRequest rejects a missing selection, assignee or approver
 * with an alert. Otherwise it saves the row, confirms and reloads. Every save here goes through
 * updateInternalTransport, which takes the approver before the assignee, followed by the literal
 * status "Approved".
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.InternalTransport;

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

public class InternalTransportApprovalWindowController {

  /**
   * Shared by the loader, both edit handlers and the approve handler.
   */
  ServiceFacade service = new ServiceFacade("InternalTransport");

  @FXML private TableColumn<InternalTransport, String> internalTransportID;
  @FXML private TableColumn<InternalTransport, String> patientID;
  @FXML private TableColumn<InternalTransport, String> currentLocation;
  @FXML private TableColumn<InternalTransport, String> destination;
  @FXML private TableColumn<InternalTransport, String> transportDateTime;
  @FXML private TableColumn<InternalTransport, String> status;
  @FXML private TableColumn<InternalTransport, String> timestamp;
  @FXML private TableColumn<InternalTransport, String> approvedBy;
  @FXML private TableColumn<InternalTransport, String> assignee;
  @FXML private TableColumn<InternalTransport, String> details;
  @FXML private TableView<InternalTransport> approveInternalTransportTable;

  /**
   * Public and repeatable. Each run refetches all requests, reinstalls the factories and handlers,
   * and replaces the table's rows.
   */
  public void loadInternalTransportServices() {
    approveInternalTransportTable.setEditable(true);
    approveInternalTransportTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

    // Only the map's values are kept, in the map's iteration order.
    HashMap<String, InternalTransport> services = service.getAllInternalTransports();
    List<InternalTransport> serviceList = new ArrayList<>(services.values());
    ObservableList<InternalTransport> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getPatientID()),
                  new SimpleStringProperty(param.getCurrentLocation()),
                  new SimpleStringProperty(param.getDestination()),
                  new SimpleStringProperty(param.getTransportDateTimeString()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getDetails())
                });
    serviceData.addAll(serviceList);

    // Each factory calls the getter when the cell is drawn, so a cell reflects the row object's
    // current field.
    internalTransportID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    patientID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getPatientID()));
    currentLocation.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getCurrentLocation()));
    destination.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getDestination()));
    transportDateTime.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTransportDateTimeString()));
    timestamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    status.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
    approvedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    assignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    details.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDetails()));

    // Only approver and assignee get text-field cells, so no other column can be edited.
    approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    assignee.setCellFactory(TextFieldTableCell.forTableColumn());
    // Even a single-cell edit passes "Approved" as the fourth argument, the same value the approve
    // button sends. The setter runs first so approval checks see the typed name. A non-numeric
    // request ID makes Integer.parseInt throw NumberFormatException.
    approvedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          this.service.updateInternalTransport(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getAssignee(),
              "Approved");
        });

    // Mirrors the approver handler: the stored approver goes second and the typed assignee third,
    // matching updateInternalTransport's order.
    assignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          this.service.updateInternalTransport(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getApprovedBy(),
              t.getNewValue(),
              "Approved");
        });

    // Automatically resizes all the columns as the page or window grows or shrinks
    for (TableColumn<InternalTransport, ?> tb : approveInternalTransportTable.getColumns()) {
      // With ten columns and a table 1000 pixels wide, each column's minimum width is bound to 100
      // and follows resizes. With no columns the body never runs.
      int columnCount = approveInternalTransportTable.getColumns().size();
      tb.minWidthProperty().bind(approveInternalTransportTable.widthProperty().divide(columnCount));
    }

    // Rows are set last and replace the previous list, which is how a reload shows fresh data.
    approveInternalTransportTable.setItems(serviceData);
  }

  /**
   * FXMLLoader calls this after injecting the fields, so the table exists when the loader runs.
   */
  @FXML
  private void initialize() {
    loadInternalTransportServices();
  }

  /**
   * Each click shows exactly one alert: no selection, missing assignee, missing approver, or
   * success.
   */
  public void approveInternalTransportRequest(ActionEvent actionEvent) {
    InternalTransport transportOne =
        approveInternalTransportTable.getSelectionModel().getSelectedItem();

    // The separate non-null check below makes the remaining steps skip when nothing is selected.
    if (transportOne == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row");
      assigneeAlert.showAndWait();
    }

    if (transportOne != null) {
      // The assignee is checked first, and "none" matches in any case. For example, assignee
      // "None" with approver "Sam" is rejected with the missing-assignee alert.
      if (transportOne.getAssignee() == null
          || transportOne.getAssignee().length() == 0
          || transportOne.getAssignee().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("ERROR");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing an Assignee");
        assigneeAlert.showAndWait();
      } else if (transportOne.getApprovedBy() == null
          || transportOne.getApprovedBy().length() == 0
          || transportOne.getApprovedBy().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("ERROR");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing who Approved");
        assigneeAlert.showAndWait();
      } else {
        System.out.println(transportOne.getApprovedBy());
        System.out.println(transportOne.getAssignee());
        // The approver is passed before the assignee here, the reverse of updateApproved in the
        // other approval controllers, and the status argument is "Approved".
        this.service.updateInternalTransport(
            Integer.parseInt(transportOne.getRequestID()),
            transportOne.getApprovedBy(),
            transportOne.getAssignee(),
            "Approved");

        // showAndWait blocks, so the reload runs only after the confirmation is dismissed.
        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("APPROVED");
        assigneeAlert.setHeaderText("Request Approved");
        assigneeAlert.setContentText("Your request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        // The reload builds new row objects, so the approved row's selection does not carry over.
        loadInternalTransportServices();
      }
    }
  }
}
