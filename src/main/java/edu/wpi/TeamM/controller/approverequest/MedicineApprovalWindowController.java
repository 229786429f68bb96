/*
 * Displays every medicine request in an editable table and approves the selected one when it has
 * both an assignee and an approver. initialize calls loadMedicineServices, which fetches the
 * requests through the shared ServiceFacade and binds nine columns, including medicine name and
 * dosage, to the row getters. Committing an edit in the assignee or approver column updates the
 * row object and passes both names to updateApproved. approveMedReq checks the selected row, where
 * null, empty or "none" counts as missing, saves the pair, confirms with an alert and reloads the
 * table.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.ServiceFacade;
import edu.wpi.TeamM.database.services.MedicineService;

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

public class MedicineApprovalWindowController {
    /**
     * The facade is shared by loading, both commit handlers and approval.
     */
    ServiceFacade service = new ServiceFacade("MedicineService");
    @FXML private TableView<MedicineService> approveMedicineTable;
    @FXML private TableColumn<MedicineService, String> medServiceId;
    @FXML private TableColumn<MedicineService, String> medLocation;
    @FXML private TableColumn<MedicineService, String> medName;
    @FXML private TableColumn<MedicineService, String> medDosage;
    @FXML private TableColumn<MedicineService, String> medStatus;
    @FXML private TableColumn<MedicineService, String> medApprovedBy;
    @FXML private TableColumn<MedicineService, String> medAssignee;
    @FXML private TableColumn<MedicineService, String> medTimeStamp;
    @FXML private TableColumn<MedicineService, String> medDetails;

    @FXML
    private void loadMedicineServices() {
        // Text-field cells only open for editing when the table itself is editable.
        approveMedicineTable.setEditable(true);
        approveMedicineTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        //  Get all services from the databases
        HashMap<String, MedicineService> services = service.getAllMedicineServices();
        // HashMap values arrive in no defined order, so rows are not sorted. An empty result gives
        // an empty table.
        List<MedicineService> serviceList = new ArrayList<MedicineService>(services.values());

        // The extractor lists one observable per field, in the same order as the nine columns
        // below.
        ObservableList<MedicineService> serviceData =
                FXCollections.observableArrayList(
                        param ->
                                new Observable[] {
                                        new SimpleStringProperty(param.getRequestID()),
                                        new SimpleStringProperty(param.getLocationID()),
                                        new SimpleStringProperty(param.getMedicineName()),
                                        new SimpleStringProperty(param.getDosage()),
                                        new SimpleStringProperty(param.getStatus()),
                                        new SimpleStringProperty(param.getApprovedBy()),
                                        new SimpleStringProperty(param.getAssignee()),
                                        new SimpleStringProperty(param.getTimestampString()),
                                        new SimpleStringProperty(param.getDetails()),
                                });

        serviceData.addAll(serviceList);

        // The lambda parameter service here is the cell's CellDataFeatures, shadowing the facade
        // field. getValue() is the row's MedicineService, and each call wraps the getter value in
        // a new, detached property.
        medServiceId.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getRequestID()));
        medLocation.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getLocationID()));
        medName.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getMedicineName()));
        medDosage.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDosage()));
        medStatus.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
        medApprovedBy.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
        medAssignee.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getAssignee()));
        medTimeStamp.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getTimestampString()));
        medDetails.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDetails()));
        // Only the approver and assignee columns become typeable; the other seven stay read-only.
        medApprovedBy.setCellFactory(TextFieldTableCell.forTableColumn());
        medAssignee.setCellFactory(TextFieldTableCell.forTableColumn());
        // Setting onEditCommit replaces the default handler, so setApprovedBy is the only thing
        // that changes the row. The new approver is sent with the row's current assignee. parseInt
        // throws NumberFormatException on a non-numeric request ID.
        medApprovedBy.setOnEditCommit(
                t -> {
                    t.getRowValue().setApprovedBy(t.getNewValue());
                    service.updateApproved(
                            Integer.parseInt(t.getRowValue().getRequestID()),
                            t.getRowValue().getAssignee(),
                            t.getNewValue());
                });
        // This mirrors the approver handler: the new assignee is sent with the row's current
        // approver.
        medAssignee.setOnEditCommit(
                t -> {
                    t.getRowValue().setAssignee(t.getNewValue());
                    service.updateApproved(
                            Integer.parseInt(t.getRowValue().getRequestID()),
                            t.getNewValue(),
                            t.getRowValue().getApprovedBy());
                });
        // Each column's minimum width is bound to an equal share of the table width. For example,
        // nine columns in a 900-pixel table are each at least 100 pixels wide. A reload rebinds,
        // replacing the earlier binding.
        for (TableColumn<MedicineService, ?> tb : approveMedicineTable.getColumns()) {
            int columnCount = approveMedicineTable.getColumns().size();
            tb.minWidthProperty().bind(approveMedicineTable.widthProperty().divide(columnCount));
        }
        // The freshly built list replaces any rows from a previous load.
        approveMedicineTable.setItems(serviceData);
    }

    @FXML
    private void initialize() {
        // FXMLLoader invokes this after injection, so all @FXML fields are set before loading.
        loadMedicineServices();
    }

    @FXML
    private void approveMedReq() {
        MedicineService medicineOne = approveMedicineTable.getSelectionModel().getSelectedItem();

        // The method does not return after this alert; the non-null check below stops it from
        // going on.
        if (medicineOne == null) {
            Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
            assigneeAlert.setTitle("Error");
            assigneeAlert.setHeaderText("Information Required");
            assigneeAlert.setContentText("Please select a row.");
            assigneeAlert.showAndWait();
        }
        if (medicineOne != null) {
            // A name is missing if it is null, empty, or "none" in any case. For example, "NONE"
            // triggers this alert just as an empty cell does.
            if ((medicineOne.getAssignee() == null) || (medicineOne.getAssignee().length() == 0) || (medicineOne.getAssignee().equalsIgnoreCase("none")))
            {
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing an Assignee.");
                assigneeAlert.showAndWait();
            } else if ((medicineOne.getApprovedBy() == null) || (medicineOne.getApprovedBy().length() == 0) || (medicineOne.getApprovedBy().equalsIgnoreCase("none"))) {
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing who Approved.");
                assigneeAlert.showAndWait();
            } else {
                // Prints the approver and then the assignee to standard output.
                System.out.println(medicineOne.getApprovedBy());
                System.out.println(medicineOne.getAssignee());
                // Each edit was already sent on commit, so this sends the current pair again
                // before confirming.
                service.updateApproved(
                        Integer.parseInt(medicineOne.getRequestID()),
                        medicineOne.getAssignee(),
                        medicineOne.getApprovedBy());

                Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
                assigneeAlert.setTitle("Approved");
                assigneeAlert.setHeaderText("Request Approved!");
                assigneeAlert.setContentText("Your request was approved and all fields completed.");
                assigneeAlert.showAndWait();
                // Rebuilds the table from a fresh fetch so it matches the database.
                loadMedicineServices();
            }
        }
    }
}
