/*
 * Shows all gift store requests in a single-selection table where the approver and assignee cells
 * can be edited in place, and sends each committed edit and each approval through the service
 * facade. initialize builds the table via loadGiftStore, which fetches the requests, wraps them in
 * an observable list and wires the display and edit handlers. approve checks the selected row and,
 * if it passes, saves it and reloads. Edit handlers set the new value on the row object before
 * saving, so approve checks the edited names.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.GiftStore;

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

public class GiftStoreApproveRequestController {

  /**
   * Created with the controller, before FXML injection, and used by the load, both edit handlers
   * and approve.
   */
  ServiceFacade service = new ServiceFacade("GiftStore");

  @FXML public TableView<GiftStore> approveGiftTable;
  @FXML public TableColumn<GiftStore, String> locationID;
  @FXML public TableColumn<GiftStore, String> status;
  @FXML public TableColumn<GiftStore, String> approvedBy;
  @FXML public TableColumn<GiftStore, String> assignee;
  @FXML public TableColumn<GiftStore, String> timeStamp;
  @FXML public TableColumn<GiftStore, String> gift;
  @FXML public TableColumn<GiftStore, String> requestID;

  @FXML
  private void initialize() {
    loadGiftStore();
  }

  private void loadGiftStore() {
    approveGiftTable.setEditable(true);
    approveGiftTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

    // Only the map's values become rows, in the map's iteration order, so rows are not sorted by
    // request ID.
    HashMap<String, GiftStore> services = service.getAllGiftStoreServices();
    List<GiftStore> serviceList = new ArrayList<>(services.values());
    ObservableList<GiftStore> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getGift())
                });
    serviceData.addAll(serviceList);

    // Each factory calls the getter when the cell is drawn and wraps the result in a new property,
    // so a cell shows what the row object holds at that moment.
    requestID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    locationID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    status.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
    assignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    approvedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    timeStamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    gift.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getGift()));

    // Only these two columns get text-field cells, so approver and assignee are the only editable
    // fields even though the whole table is editable.
    approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    assignee.setCellFactory(TextFieldTableCell.forTableColumn());
    // The setter runs first so a later approve sees the typed name, then updateApproved saves it.
    // That call takes the assignee before the approver, so the row's stored assignee goes first
    // and the typed approver second. Integer.parseInt throws NumberFormatException if the request
    // ID is not numeric.
    approvedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          this.service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });
    // Mirrors the approver handler: the typed text is passed as the assignee and the row's stored
    // approver is passed unchanged.
    assignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          this.service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });

    // A new list is built on every call, so the reload after approve replaces all earlier rows
    // with fresh data.
    approveGiftTable.setItems(serviceData);
  }

  @FXML
  private void approve(ActionEvent actionEvent) {
    // Null when no row is selected, which the check below rejects.
    GiftStore gf = approveGiftTable.getSelectionModel().getSelectedItem();
    // Null, an empty string, or exactly "NONE" (case-sensitive) counts as missing for either name.
    if (gf == null
        || gf.getApprovedBy() == null
        || gf.getAssignee() == null
        || gf.getApprovedBy().equals("NONE")
        || gf.getAssignee().equals("NONE")
        || gf.getApprovedBy().equals("")
        || gf.getAssignee().equals("")) {
      // One error alert covers every failed check. showAndWait blocks until it is dismissed, and
      // nothing is saved.
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Invalid Approval");
      assigneeAlert.setContentText("Please select a row, and enter Assigned By and Assignee.");
      assigneeAlert.showAndWait();

    } else {
      // Sends the row's current assignee and approver once more, although edit commits may already
      // have sent them, then reloads the table from the facade.
      this.service.updateApproved(
          Integer.parseInt(gf.getRequestID()), gf.getAssignee(), gf.getApprovedBy());
      loadGiftStore();
    }
  }
}
