/*
 * Shows every religious-service request in an editable table and lets the user approve the
 * selected one. A ServiceFacade is used both to fetch the requests and to save approvals.
 * initialize calls loadReligionServices, which fills the table and wires the Approved By and
 * Assignee columns so that a committed edit is saved right away through the facade. approveReReq
 * validates the selected row's assignee and approver, saves them, confirms with a dialog and
 * reloads the table from a fresh fetch.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.ReligiousService;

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

public class ReligiousApprovalWindowController {
    /**
     * This field is shared by loading and saving. Inside the cell value factory lambdas, the
     * parameter named service hides it, while the edit-commit lambdas, whose parameter is event,
     * use the field.
     */
    ServiceFacade service = new ServiceFacade("ReligiousService");

    /**
     * The table is in single-selection mode, and approveReReq reads its selected ReligiousService.
     */
    @FXML private TableView<ReligiousService> approveReligiousTable;
    @FXML private TableColumn<ReligiousService, String> reServiceId;
    @FXML private TableColumn<ReligiousService, String> reLocationId;
    @FXML private TableColumn<ReligiousService, String> reBookName;
    @FXML private TableColumn<ReligiousService, String> reMinister;
    @FXML private TableColumn<ReligiousService, String> reDom;
    @FXML private TableColumn<ReligiousService,String> reStatus;
    @FXML private TableColumn<ReligiousService,String> reApprovedBy;
    @FXML private TableColumn<ReligiousService,String> reAssignee;
    @FXML private TableColumn<ReligiousService,String> reTimeStamp;
    @FXML private TableColumn<ReligiousService,String> reDetails;

    /**
     * Runs from initialize and again after each approval. Each run fetches all requests,
     * reinstalls the factories and handlers, and replaces the item list.
     */
    @FXML
    private void loadReligionServices() {
        approveReligiousTable.setEditable(true);
        approveReligiousTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        // Only the map's values become rows, in HashMap iteration order, which is not fixed.
        HashMap<String, ReligiousService> services = service.getAllReligiousServices();
        List<ReligiousService> serviceList = new ArrayList<>(services.values());
        // Each row gets an extractor array built from its getter values at the moment it is added
        // to this list.
        ObservableList<ReligiousService> serviceData =
                FXCollections.observableArrayList(
                        param ->
                                new Observable[] {
                                        new SimpleStringProperty(param.getRequestID()),
                                        new SimpleStringProperty(param.getLocationID()),
                                        new SimpleStringProperty(param.getBook()),
                                        new SimpleStringProperty(param.getMinister()),
                                        new SimpleStringProperty(param.getDenomination()),
                                        new SimpleStringProperty(param.getStatus()),
                                        new SimpleStringProperty(param.getApprovedBy()),
                                        new SimpleStringProperty(param.getAssignee()),
                                        new SimpleStringProperty(param.getTimestampString()),
                                        new SimpleStringProperty(param.getDetails()),
                                });
        serviceData.addAll(serviceList);

        // Here service is the CellDataFeatures for one row, not the facade. Each factory reads the
        // getter whenever a cell requests its value, so the cell shows the value as of that call.
        reServiceId.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getRequestID()));
        reLocationId.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getLocationID()));
        reBookName.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getBook()));
        reMinister.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMinister()));
        reDom.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDenomination()));
        reStatus.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
        reApprovedBy.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
        reAssignee.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getAssignee()));
        reTimeStamp.setCellValueFactory(
                service -> new SimpleStringProperty(service.getValue().getTimestampString()));
        reDetails.setCellValueFactory(service -> new  SimpleStringProperty(service.getValue().getDetails()));

        // Only these two columns get text-field cells, so they are the only editable ones in the
        // editable table.
        reApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());
        reAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
        // The row is updated first, then the row's existing assignee is saved with the new
        // approver. A request ID that does not parse as an int makes Integer.parseInt throw
        // NumberFormatException, leaving the row changed but not saved.
        reApprovedBy.setOnEditCommit(
                event -> {
                    event.getRowValue().setApprovedBy(event.getNewValue());
                    service.updateApproved(Integer.parseInt(event.getRowValue().getRequestID()), event.getRowValue().getAssignee(), event.getNewValue());
                });
        // This mirrors the handler above, saving the new assignee with the row's existing
        // approver.
        reAssignee.setOnEditCommit(
                event -> {
                    event.getRowValue().setAssignee(event.getNewValue());
                    service.updateApproved(Integer.parseInt(event.getRowValue().getRequestID()), event.getNewValue(), event.getRowValue().getApprovedBy());
                });

        // Each column's minimum width is bound to an equal share of the table width; with ten
        // columns in a 1000-pixel table, each minimum is 100 pixels and follows later resizes. An
        // empty column list skips the loop, so no division by zero occurs.
        for (TableColumn<ReligiousService, ?> tb : approveReligiousTable.getColumns()) {
            int columnCount = approveReligiousTable.getColumns().size();
            tb.minWidthProperty().bind(approveReligiousTable.widthProperty().divide(columnCount));
        }
        // Replaces any list from an earlier call, so after an approval the rows show the
        // re-fetched data.
        approveReligiousTable.setItems(serviceData);
    }
    @FXML
    private void initialize(){
        loadReligionServices();
    }
    /**
     * Checks run in order: a selected row, then an assignee, then an approver. A name that is
     * null, empty or "none" in any letter case is treated as missing. The first failing check
     * shows its error and the others are skipped. Only when all checks pass is the request saved
     * and the table reloaded.
     */
    @FXML
    private void approveReReq(ActionEvent actionEvent) {
        ReligiousService religionOne = approveReligiousTable.getSelectionModel().getSelectedItem(); //gets selected religious service requests from table
        if(religionOne == null){ // if no row is selected
            Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
            assigneeAlert.setTitle("Error");
            assigneeAlert.setHeaderText("Information Required");
            assigneeAlert.setContentText("Please select a row.");
            assigneeAlert.showAndWait();
        }
        // This second test is needed because the null branch above does not return.
        if(religionOne != null) {
            if(religionOne.getAssignee() == null || religionOne.getAssignee().length() == 0 || religionOne.getAssignee().equalsIgnoreCase("none")){ //they didn't put in assignee
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing an Assignee.");
                assigneeAlert.showAndWait();
            } else {
                if (religionOne.getApprovedBy() == null || religionOne.getApprovedBy().length() == 0 || religionOne.getApprovedBy().equalsIgnoreCase("none")) { //they didn't put in approvedBy
                    Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                    assigneeAlert.setTitle("Error");
                    assigneeAlert.setHeaderText("Information Required");
                    assigneeAlert.setContentText("You're missing who Approved.");
                    assigneeAlert.showAndWait();
                } else {
                    // Passes the request ID parsed as an int with the row's assignee and approver;
                    // a non-numeric ID throws before the confirmation dialog appears.
                    service.updateApproved(Integer.parseInt(religionOne.getRequestID()), religionOne.getAssignee(), religionOne.getApprovedBy()); //update approve in the database
                    Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
                    assigneeAlert.setTitle("Approved");
                    assigneeAlert.setHeaderText("Request Approved!");
                    assigneeAlert.setContentText("You request was approved and all fields completed.");
                    assigneeAlert.showAndWait();
                    // This runs only after the confirmation is closed, because showAndWait blocks
                    // until then.
                    loadReligionServices();
                }
            }
        }
    }
}
