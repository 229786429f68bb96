/*
 * Admin service request menu. Each handler passes Mapp.loadFXMLHelper the path of one service's
 * request form under views/servicerequest, and the back button returns to the admin service page.
 * The class holds no state.
 */
package edu.wpi.TeamM.controller.admin;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class AdminServiceRequestController {


    /**
     * The security and sanitation handlers take no ActionEvent. The FXML loader accepts a handler
     * with either no argument or a single event argument, so both forms bind the same way.
     */
    @FXML
    private void loadSecurityRequest(){
        Mapp.loadFXMLHelper("views/servicerequest/SecurityWindow.fxml");
    }

    @FXML
    private void loadSanitationRequest(){
        Mapp.loadFXMLHelper("views/servicerequest/SanitationWindow.fxml");
    }

    @FXML
    private void loadMedicineRequest(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/MedicineRequest.fxml");
    }

    @FXML
    private void loadReligiousService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/ReligiousService.fxml");
    }

    @FXML
    private void loadGiftShopService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/GiftStoreServices.fxml");
    }

    @FXML
    private void loadAudioVisualService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/AudioVisualWindow.fxml");
    }

    @FXML
    private void loadITService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/InformationTechnology.fxml");
    }

    @FXML
    private void loadInterpreterService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/InterpreterWindow.fxml");
    }

    @FXML
    private void loadMaintenanceService(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/MaintenanceRequest.fxml");
    }

    @FXML
    private void loadInternalTransportation(ActionEvent event){
        Mapp.loadFXMLHelper("views/servicerequest/InternalTransportation.fxml");
    }

    //Back Button
    public void backButton(ActionEvent actionEvent) {
        Mapp.loadFXMLHelper("views/admin/AdminServicePage.fxml");
    }

    /**
     * Like backButton, this handler is public and unannotated, which is enough for the FXML loader
     * to find it by name.
     */
    public void loadPatientInformation(ActionEvent actionEvent) {

        Mapp.loadFXMLHelper("views/servicerequest/PatientInformation.fxml");
    }
}
