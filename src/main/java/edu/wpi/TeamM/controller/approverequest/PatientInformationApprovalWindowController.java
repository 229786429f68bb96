/*
 * Shows every patient-information request in an editable table and lets the user approve the
 * selected one. initialize runs loadPatientInformation, which fetches all requests through
 * PatientInfo and fills the table. It also wires the Approved By and Assignee columns so that each
 * committed edit is saved at once through PatientInfo.updateServiceApproved. approve checks the
 * selected row for both names, saves them again, and then calls loadPatientInformation to rebuild
 * the table from freshly fetched data.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.services.PatientInfo;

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

public class PatientInformationApprovalWindowController {
    /**
     * The table holds one PatientInfo object per row and allows a single selected row, which
     * approve reads.
     */
    @FXML
    private TableView<PatientInfo> approvePatientInformation;
    @FXML
    private TableColumn<PatientInfo, String> requestID;
    @FXML
    private TableColumn<PatientInfo, String> patientName;
    @FXML
    private TableColumn<PatientInfo, String> patientAge;
    @FXML
    private TableColumn<PatientInfo, String> dob;
    @FXML
    private TableColumn<PatientInfo, String> patientRoom;
    @FXML
    private TableColumn<PatientInfo, String> doctor;
    @FXML
    private TableColumn<PatientInfo, String> handicap;
    @FXML
    private TableColumn<PatientInfo,String> status;
    @FXML
    private TableColumn<PatientInfo,String> approvedBy;
    @FXML
    private TableColumn<PatientInfo,String> assignee;
    @FXML
    private TableColumn<PatientInfo,String> timeStamp;
    @FXML
    private void initialize(){
        loadPatientInformation();
    }
    /**
     * This can run more than once, because approve calls it again after a save. Each run
     * re-fetches the data, installs new factories and handlers, and replaces the table's item
     * list.
     */
    private void loadPatientInformation() {
        approvePatientInformation.setEditable(true);
        approvePatientInformation.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        // The map's keys are dropped and only its values become rows; because HashMap has no set
        // iteration order, the row order is not fixed.
        HashMap<String, PatientInfo> services = PatientInfo.getAllPatientInformation();
        List<PatientInfo> serviceList = new ArrayList<>(services.values());
        // Each row gets an extractor array built from its getter values at the moment it is added
        // to this list.
        ObservableList<PatientInfo> serviceData =
                FXCollections.observableArrayList(
                        param ->
                                new Observable[] {
                                        new SimpleStringProperty(param.getRequestID()),
                                        new SimpleStringProperty(param.getStatus()),
                                        new SimpleStringProperty(param.getPatientName()),
                                        new SimpleStringProperty(param.getPatientAge()),
                                        new SimpleStringProperty(param.getPatientRoom()),
                                        new SimpleStringProperty(param.getDoctor()),
                                        new SimpleStringProperty(param.getDob()),
                                        new SimpleStringProperty(param.getHandicap()),
                                        new SimpleStringProperty(param.getAssignee()),
                                        new SimpleStringProperty(param.getTimestampString()),
                                        new SimpleStringProperty(param.getDetails()),
                                });
        serviceData.addAll(serviceList);

        // Each factory reads the row's getter whenever a cell asks for its value and wraps it in a
        // new property, so a cell shows the value current at that call.
        requestID.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getRequestID()));
        status.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getStatus()));
        patientName.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getPatientName()));
        patientAge.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getPatientAge()));
        patientRoom.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getPatientRoom()));
        dob.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDob()));
        doctor.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getDoctor()));
        handicap.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getHandicap()));
        approvedBy.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
        assignee.setCellValueFactory(service -> new SimpleStringProperty(service.getValue().getAssignee()));
        timeStamp.setCellValueFactory(
                service -> new SimpleStringProperty(service.getValue().getTimestampString()));
        // Only these two columns get text-field cells, so they are the only columns a user can
        // edit in the editable table.
        approvedBy.setCellFactory(TextFieldTableCell.forTableColumn());
        assignee.setCellFactory(TextFieldTableCell.forTableColumn());
        // The setter runs first so the row object holds the new approver. The save then passes the
        // row's current assignee with that new approver. If the request ID does not parse as an
        // int, Integer.parseInt throws NumberFormatException, leaving the row changed but not
        // saved.
        approvedBy.setOnEditCommit(
                event -> {
                    event.getRowValue().setApprovedBy(event.getNewValue());
                    PatientInfo.updateServiceApproved(Integer.parseInt(event.getRowValue().getRequestID()), event.getRowValue().getAssignee(), event.getNewValue());
                });
        // This mirrors the handler above, saving the new assignee together with the row's existing
        // approver.
        assignee.setOnEditCommit(
                event -> {
                    event.getRowValue().setAssignee(event.getNewValue());
                    PatientInfo.updateServiceApproved(Integer.parseInt(event.getRowValue().getRequestID()), event.getNewValue(), event.getRowValue().getApprovedBy());
                });

        // Binds each column's minimum width to an equal share of the table width, so the share
        // follows the table as it resizes. For example, a 1100-pixel table with 11 columns gives
        // each column a 100-pixel minimum. With no columns the loop body never runs, so no
        // division by zero occurs.
        for (TableColumn<PatientInfo, ?> tb : approvePatientInformation.getColumns()) {
            int columnCount = approvePatientInformation.getColumns().size();
            tb.minWidthProperty().bind(approvePatientInformation.widthProperty().divide(columnCount));
        }
        // Replaces any list set by an earlier call, so after an approval the rows reflect the
        // re-fetched data.
        approvePatientInformation.setItems(serviceData);
    }
    /**
     * Checks run in order: a selected row, then an assignee, then an approver. A name that is
     * null, empty or "none" in any letter case counts as missing. The first failing check shows
     * its error and stops the remaining checks. Only when every check passes is the request saved
     * and the table reloaded.
     */
    public void approve(ActionEvent actionEvent) {
        PatientInfo PatientOne = approvePatientInformation.getSelectionModel().getSelectedItem(); //gets selected requests from table
        if(PatientOne == null){ // if no row is selected
            Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
            assigneeAlert.setTitle("Error");
            assigneeAlert.setHeaderText("Information Required");
            assigneeAlert.setContentText("Please select a row.");
            assigneeAlert.showAndWait();
        }
        // This second test is needed because the null branch above does not return.
        if(PatientOne != null) {
            if(PatientOne.getAssignee() == null || PatientOne.getAssignee().length() == 0 || PatientOne.getAssignee().equalsIgnoreCase("none")){ //they didn't put in assignee
                Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                assigneeAlert.setTitle("Error");
                assigneeAlert.setHeaderText("Information Required");
                assigneeAlert.setContentText("You're missing an Assignee.");
                assigneeAlert.showAndWait();
            } else {
                if (PatientOne.getApprovedBy() == null || PatientOne.getApprovedBy().length() == 0  || PatientOne.getApprovedBy().equalsIgnoreCase("none")) { //they didn't put in approvedBy
                    Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
                    assigneeAlert.setTitle("Error");
                    assigneeAlert.setHeaderText("Information Required");
                    assigneeAlert.setContentText("You're missing who Approved.");
                    assigneeAlert.showAndWait();
                } else {
                    System.out.println(PatientOne.getApprovedBy());
                    System.out.println(PatientOne.getAssignee());
                    // Saves the row's current assignee and approver under its request ID, parsed
                    // as an int; for example, ID "42" is passed as 42 along with both names.
                    PatientInfo.updateServiceApproved(Integer.parseInt(PatientOne.getRequestID()), PatientOne.getAssignee(), PatientOne.getApprovedBy()); //approve it
                    Alert assigneeAlert = new Alert(Alert.AlertType.INFORMATION);
                    assigneeAlert.setTitle("Approved");
                    assigneeAlert.setHeaderText("Request Approved!");
                    assigneeAlert.setContentText("You request was approved and all fields completed.");
                    assigneeAlert.showAndWait();
                    // This runs only after the user closes the confirmation, since showAndWait
                    // blocks until then.
                    loadPatientInformation();
                }
            }
        }
    }
}
