/*
 * Admin approval menu. Each button handler passes Mapp.loadFXMLHelper the classpath-relative path
 * of one service type's approval view, and goBack returns to the admin service page. No state is
 * kept, so every handler is independent of the others.
 */
package edu.wpi.TeamM.controller.admin;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class AdminApproveServiceRequestController {

    /**
     * The approval view file names follow no single pattern (Approve..., ...ApprovalScreen,
     * ...ApprovalWindow, ...Approve), so when a view is renamed or added, its path must be copied
     * exactly from the resource name.
     */
    @FXML
    private void loadApproveSecurity(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/ApproveSecurityRequest.fxml");
    }

    @FXML
    private void loadApproveSanitation(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/ApproveSanitationRequest.fxml");
    }

    @FXML
    private void loadApproveMedicine(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/MedicineApprovalScreen.fxml");
    }

    @FXML
    private void loadApproveReligious(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/ReligiousApprovalScreen.fxml");
    }

    @FXML
    private void loadApproveGiftStore(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/GiftStoreServicesApprovalScreen.fxml");
    }

    @FXML
    private void loadApproveAudioVisual(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/AudioVisualApprovalWindow.fxml");
    }

    @FXML
    private void loadApproveIT(ActionEvent event) {
        Mapp.loadFXMLHelper("views/approverequest/InformationTechnologyApprove.fxml");
    }

    @FXML
    private void loadApproveInterpreter(ActionEvent event){
        Mapp.loadFXMLHelper("views/approverequest/InterpreterApprovalScreen.fxml");
    }

    @FXML
    private void loadApproveMaintenance(ActionEvent event){
        Mapp.loadFXMLHelper("views/approverequest/MaintenanceApprovalScreen.fxml");
    }

    @FXML
    private void loadApproveInternalTransportation(ActionEvent event){
        Mapp.loadFXMLHelper("views/approverequest/InternalTransportationApproval.fxml");
    }


    @FXML
    private void goBack(ActionEvent event) {
        Mapp.loadFXMLHelper("views/admin/AdminServicePage.fxml");
    }

    public void loadApprovePatientInformation(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/approverequest/PatientInformationApprovalWindow.fxml");
    }
}
