/*
 * Lists every maintenance request in an editable table whose assignee and approver cells can be
 * typed into, and approves the selected request when both names are present. initialize calls
 * loadMaintenanceServices, which fetches the requests through the shared ServiceFacade and binds
 * eleven columns, including the lights, HVAC, water and other fields, to the matching getters.
 * Committing an edit in either name column updates the row object and sends both names to
 * updateApproved. approveMaintenanceRequest validates the selected row, where a blank value or
 * "none" counts as missing, then saves the pair, confirms with an alert and reloads the table.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.MaintenanceService;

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

public class MaintenanceApprovalWindowController {
    /**
     * The facade is shared by the fetch, both commit handlers and the approve action.
     */
    ServiceFacade service = new ServiceFacade("MaintenanceService");
    @FXML private TableView<MaintenanceService> maintenanceApprovalTable;
    @FXML private TableColumn<MaintenanceService, String> maintenanceTimestamp;
    @FXML private TableColumn<MaintenanceService, String> maintenanceServiceId;
    @FXML private TableColumn<MaintenanceService, String> maintenanceLocation;
    @FXML private TableColumn<MaintenanceService, String> maintenanceStatus;
    @FXML private TableColumn<MaintenanceService, String> maintenanceApprovedBy;
    @FXML private TableColumn<MaintenanceService, String> maintenanceAssignee;
    @FXML private TableColumn<MaintenanceService, String> maintenanceLights;
    @FXML private TableColumn<MaintenanceService, String> maintenanceHVAC;
    @FXML private TableColumn<MaintenanceService, String> maintenanceWater;
    @FXML private TableColumn<MaintenanceService, String> maintenanceOther;
    @FXML private TableColumn<MaintenanceService, String> maintenanceDetails;

    @FXML
    private void loadMaintenanceServices() {
        // Editing needs the table to be editable as well as the column, so the two text-field
        // columns depend on this line.
        maintenanceApprovalTable.setEditable(true);
        maintenanceApprovalTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        //  Get all services from the databases
        HashMap<String, MaintenanceService> services = service.getAllMaintenanceServices();
        // HashMap values come back in no defined order, so rows are not sorted. No requests means
        // an empty table.
        List<MaintenanceService> serviceList = new ArrayList<MaintenanceService>(services.values());

        // The extractor lists one observable per field, in the same order as the eleven columns
        // below.
        ObservableList<MaintenanceService> serviceData =
                FXCollections.observableArrayList(
                        param ->
                                new Observable[] {
                                        new SimpleStringProperty(param.getTimestampString()),
                                        new SimpleStringProperty(param.getRequestID()),
                                        new SimpleStringProperty(param.getLocationID()),
                                        new SimpleStringProperty(param.getStatus()),
                                        new SimpleStringProperty(param.getApprovedBy()),
                                        new SimpleStringProperty(param.getAssignee()),
                                        new SimpleStringProperty(param.getMaintenanceLights()),
                                        new SimpleStringProperty(param.getMaintenanceHVAC()),
                                        new SimpleStringProperty(param.getMaintenanceWater()),
                                        new SimpleStringProperty(param.getMaintenanceOther()),
                                        new SimpleStringProperty(param.getDetails())
                                });

        serviceData.addAll(serviceList);
        // In these lambdas, service is the cell's CellDataFeatures, not the facade field. Each
        // call wraps the current getter value in a new, detached property.
        maintenanceTimestamp.setCellValueFactory(service-> new SimpleStringProperty(service.getValue().getTimestampString()));
        maintenanceServiceId.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getRequestID()));
        maintenanceLocation.setCellValueFactory(service-> new SimpleStringProperty(service.getValue().getLocationID()));
        maintenanceStatus.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
        maintenanceApprovedBy.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
        maintenanceAssignee.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getAssignee()));
        maintenanceLights.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMaintenanceLights()));
        maintenanceHVAC.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMaintenanceHVAC()));
        maintenanceWater.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMaintenanceWater()));
        maintenanceOther.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMaintenanceOther()));
        maintenanceDetails.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDetails()));
        // Only the approver and assignee columns get text-field cells; the rest stay read-only.
        maintenanceAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
        maintenanceApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());
        // Replacing the default commit handler means the row changes only through setApprovedBy.
        // The new approver is paired with the row's current assignee, and a non-numeric request ID
        // makes parseInt throw NumberFormatException.
        maintenanceApprovedBy.setOnEditCommit(
                t -> {
                    t.getRowValue().setApprovedBy(t.getNewValue());
                    service.updateApproved(
                            Integer.parseInt(t.getRowValue().getRequestID()),
                            t.getRowValue().getAssignee(),
                            t.getNewValue());
                });
        // This mirrors the approver handler: the new assignee is paired with the row's current
        // approver.
        maintenanceAssignee.setOnEditCommit(
                t -> {
                    t.getRowValue().setAssignee(t.getNewValue());
                    service.updateApproved(
                            Integer.parseInt(t.getRowValue().getRequestID()),
                            t.getNewValue(),
                            t.getRowValue().getApprovedBy());
                });
        // Each column's minimum width is bound to an equal share of the table width. For example,
        // eleven columns in an 1100-pixel table are each at least 100 pixels wide. Calling this
        // again rebinds, replacing the earlier binding.
        for (TableColumn<MaintenanceService, ?> tb : maintenanceApprovalTable.getColumns()) {
            int columnCount = maintenanceApprovalTable.getColumns().size();
            tb.minWidthProperty().bind(maintenanceApprovalTable.widthProperty().divide(columnCount));
        }
        // Installing the new list replaces any rows from a previous load.
        maintenanceApprovalTable.setItems(serviceData);
    }

    @FXML
    public void initialize() {
        // FXMLLoader calls this after field injection, so the table and all columns exist when
        // loading runs.
        loadMaintenanceServices();
    }

    /**
     * Approves the selected row only when both names are usable; otherwise it shows one error
     * alert naming the first missing field.
     */
    public void approveMaintenanceRequest(ActionEvent actionEvent) {
        MaintenanceService MaintenanceOne =
                maintenanceApprovalTable.getSelectionModel().getSelectedItem();
        // There is no return after this alert; the separate non-null check below keeps the method
        // from going on.
        if (MaintenanceOne == null) {
            Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
            assigneeAlert.setTitle("Error");
            assigneeAlert.setHeaderText("Information Required");
            assigneeAlert.setContentText("Please select a row :)");
            assigneeAlert.showAndWait();
        }
        if (MaintenanceOne != null) {
            // A name counts as missing when it is null, empty, or "none" in any letter case. For
            // example, "None" and "NONE" both trigger this alert.
            if ((MaintenanceOne.getAssignee() == null) || (MaintenanceOne.getAssignee().length() == 0) || (MaintenanceOne.getAssignee().equalsIgnoreCase("none")))
            {
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing an Assignee.");
                assigneeAlert.showAndWait();
            } else if ((MaintenanceOne.getApprovedBy() == null) || (MaintenanceOne.getApprovedBy().length() == 0) || (MaintenanceOne.getApprovedBy().equalsIgnoreCase("none"))) {
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing who Approved.");
                assigneeAlert.showAndWait();
            } else {
                // Prints the approver and then the assignee to standard output before saving.
                System.out.println(MaintenanceOne.getApprovedBy());
                System.out.println(MaintenanceOne.getAssignee());
                // Commits already saved each edit, so this sends the current pair once more before
                // the confirmation.
                service.updateApproved(
                        Integer.parseInt(MaintenanceOne.getRequestID()),
                        MaintenanceOne.getAssignee(),
                        MaintenanceOne.getApprovedBy());

                Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
                assigneeAlert.setTitle("Approved");
                assigneeAlert.setHeaderText("Request Approved!");
                assigneeAlert.setContentText("You request was approved and all fields completed.");
                assigneeAlert.showAndWait();
                // Reloads from the database so the table shows freshly fetched rows.
                loadMaintenanceServices();
            }
        }
    }
}
