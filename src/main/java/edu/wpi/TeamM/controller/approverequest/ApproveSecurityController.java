/*
 * Lists every security request in an editable JavaFX table where a user can type the approver and
 * assignee of each request and then confirm the approval. initialize calls
 * loadSecurityRequestList, which fetches the requests through a facade built for SecurityRequest
 * and binds each column to a getter. It also installs commit handlers that update the row object
 * and save its assignee and approver at once. checkFields checks the selected row, saves the pair
 * through SecurityService and reloads the table.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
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

public class ApproveSecurityController {

  ServiceFacade service = new ServiceFacade("SecurityRequest");

  @FXML private TableView<SecurityService> securityTable;

  @FXML private TableColumn<SecurityService, String> securityServiceId;

  @FXML private TableColumn<SecurityService, String> securityLocationNode;

  @FXML private TableColumn<SecurityService, String> securityStatus;

  @FXML private TableColumn<SecurityService, String> securityApprovedBy;

  @FXML private TableColumn<SecurityService, String> securityAssignee;

  @FXML private TableColumn<SecurityService, String> securityTimeStamp;

  @FXML private TableColumn<SecurityService, String> securityDesc;

  /**
   * Can run more than once. Each call fetches all requests into a new list and resets the
   * factories, handlers and width bindings, which replaces the previous ones rather than stacking
   * them.
   */
  @FXML
  private void loadSecurityRequestList() {

    securityTable.setEditable(true);
    securityTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    HashMap<String, SecurityService> services = service.getAllSecurityServices();
    // Row order follows the map's iteration order, not the request IDs.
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
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    securityLocationNode.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    securityStatus.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getStatus()));
    securityApprovedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    securityAssignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    securityTimeStamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    securityDesc.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getDetails()));

    securityAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
    securityApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());
    // The row object changes first. The new approver is then saved together with the row's current
    // assignee; every save in this class passes its arguments as ID, assignee, approver.
    securityApprovedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });
    // Same write as the approver handler with the roles swapped: the new assignee is saved
    // together with the approver already on the row.
    securityAssignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });
    // Each column's minimum width tracks an equal share of the table width; for example, 7 columns
    // in a 700-pixel table each get at least 100 pixels.
    for (TableColumn<SecurityService, ?> tb : securityTable.getColumns()) {

      int columnCount = securityTable.getColumns().size();
      tb.minWidthProperty().bind(securityTable.widthProperty().divide(columnCount));
    }
    securityTable.setItems(serviceData);
  }

  @FXML
  private void initialize() {
    loadSecurityRequestList();
  }

  @FXML
  private void checkFields() {
    SecurityService securityOne = securityTable.getSelectionModel().getSelectedItem();
    if (securityOne == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row :)");
      assigneeAlert.showAndWait();
    }

    if (securityOne != null) {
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
        System.out.println(securityOne.getApprovedBy());
        System.out.println(securityOne.getAssignee());
        // Saves through the static SecurityService method, not the facade the edit handlers use. A
        // request ID that is not numeric makes parseInt throw before the save and before the
        // success alert.
        SecurityService.updateSecurityApproved(
            Integer.parseInt(securityOne.getRequestID()),
            securityOne.getAssignee(),
            securityOne.getApprovedBy());
        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("Approved");
        assigneeAlert.setHeaderText("Request Approved!");
        assigneeAlert.setContentText("You request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        // Reloading re-reads every request, so the table shows the stored values after approval.
        loadSecurityRequestList();
      }
    }
  }
}
