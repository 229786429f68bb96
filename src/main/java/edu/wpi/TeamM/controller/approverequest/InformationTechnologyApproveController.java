/*
 * Lists information technology requests in a table with editable approver and assignee cells, and
 * lets the user approve the selected request. loadInformationTechnologyRequestList fetches every
 * request, wires the cell display, the edit handlers that save each change at once, and column
 * widths that follow the table width. checkFields rejects a missing selection, assignee or
 * approver with an alert. Otherwise it saves the row, confirms with an alert and calls the loader
 * again to replace the rows.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.InformationTechnology;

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

public class InformationTechnologyApproveController {

  /**
   * Shared by the loader, both edit handlers and checkFields.
   */
  ServiceFacade service = new ServiceFacade("InformationTechnology");

  @FXML public TableColumn<InformationTechnology, String> informationTechnologyId;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyDesc;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyLocationNode;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyStatus;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyUrgency;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyApprovedBy;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyAssignee;
  @FXML public TableColumn<InformationTechnology, String> informationTechnologyTimeStamp;
  @FXML public TableView<InformationTechnology> informationTechTable;

  @FXML
  public void initialize() {
    loadInformationTechnologyRequestList();
  }

  private void loadInformationTechnologyRequestList() {
    informationTechTable.setEditable(true);
    informationTechTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

    // Map keys are discarded, and row order follows the map's iteration order.
    HashMap<String, InformationTechnology> services = service.getAllInformationTechnology();
    List<InformationTechnology> serviceList = new ArrayList<>(services.values());
    ObservableList<InformationTechnology> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getUrgency()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getDetails())
                });
    serviceData.addAll(serviceList);

    // Each factory calls the getter when the cell is drawn, so a cell shows the row object's value
    // at that moment.
    informationTechnologyId.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    informationTechnologyLocationNode.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    informationTechnologyStatus.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getStatus()));
    informationTechnologyUrgency.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getUrgency()));
    informationTechnologyApprovedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    informationTechnologyAssignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    informationTechnologyTimeStamp.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    informationTechnologyDesc.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getDetails()));
    // Only these two columns get text-field cells, so only assignee and approver can be edited in
    // the table.
    informationTechnologyAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
    informationTechnologyApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());

    // The row object is updated before the save, so a later checkFields validates the typed name.
    // updateApproved takes the assignee before the approver, so the stored assignee goes first
    // here. A non-numeric request ID makes Integer.parseInt throw NumberFormatException.
    informationTechnologyApprovedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          this.service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });

    // Mirrors the approver handler, passing the typed text as the assignee and the stored approver
    // unchanged.
    informationTechnologyAssignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          this.service.updateApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });

    // Automatically resizes all the columns as the page or window grows or shrinks
    for (TableColumn<InformationTechnology, ?> tb : informationTechTable.getColumns()) {
      // The count is the same on every pass. For example, eight columns in an 800-pixel-wide table
      // bind each minimum width to 100, and the bindings follow later resizes. With no columns the
      // body never runs.
      int columnCount = informationTechTable.getColumns().size();
      tb.minWidthProperty().bind(informationTechTable.widthProperty().divide(columnCount));
    }

    // Rows are set last and replace any earlier list, so each reload shows fresh data.
    informationTechTable.setItems(serviceData);
  }

  /**
   * Approve handler. Each click shows exactly one alert: a missing selection, a missing assignee,
   * a missing approver, or the success message.
   */
  public void checkFields(ActionEvent actionEvent) {
    InformationTechnology itRequest = informationTechTable.getSelectionModel().getSelectedItem();

    // The separate check below skips everything else when nothing is selected, so only this alert
    // appears.
    if (itRequest == null) {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Information Required");
      assigneeAlert.setContentText("Please select a row :)");
      assigneeAlert.showAndWait();
    }

    if (itRequest != null) {
      // The assignee is checked before the approver, and "none" is matched in any letter case. For
      // example, assignee "NONE" with an empty approver shows only the missing-assignee alert.
      if (itRequest.getAssignee() == null
          || itRequest.getAssignee().length() == 0
          || itRequest.getAssignee().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing an Assignee.");
        assigneeAlert.showAndWait();
      } else if (itRequest.getApprovedBy() == null
          || itRequest.getApprovedBy().length() == 0
          || itRequest.getApprovedBy().equalsIgnoreCase("none")) {
        Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
        assigneeAlert.setTitle("Error");
        assigneeAlert.setHeaderText("Information Required");
        assigneeAlert.setContentText("You're missing who Approved.");
        assigneeAlert.showAndWait();
      } else {
        // Both names are printed to standard output before saving.
        System.out.println(itRequest.getApprovedBy());
        System.out.println(itRequest.getAssignee());
        // The argument order is request ID, assignee, approver, the same order the edit handlers
        // use.
        this.service.updateApproved(
            Integer.parseInt(itRequest.getRequestID()),
            itRequest.getAssignee(),
            itRequest.getApprovedBy());
        // showAndWait blocks, so the reload below runs only after the user dismisses the
        // confirmation.
        Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
        assigneeAlert.setTitle("Approved");
        assigneeAlert.setHeaderText("Request Approved!");
        assigneeAlert.setContentText("You request was approved and all fields completed.");
        assigneeAlert.showAndWait();
        // The rebuilt list holds new row objects, so the previously selected row is no longer in
        // the table.
        loadInformationTechnologyRequestList();
      }
    }
  }
}
