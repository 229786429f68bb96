/*
 * Admin service page: one handler opens the admin request submission view, one opens the approval
 * menu, and the back button returns to the administrator window.
 */
package edu.wpi.TeamM.controller.admin;

import edu.wpi.TeamM.Mapp;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

public class AdminServiceController {

    @FXML
    private void openAdminSubmit(ActionEvent event){
        Mapp.loadFXMLHelper("views/admin/AdminSubmitRequest.fxml");
    }

    @FXML
    private void loadAcceptRequest(ActionEvent event){
        Mapp.loadFXMLHelper("views/admin/AdminApproveRequest.fxml");
    }

    @FXML
    private void backButton(ActionEvent event){Mapp.loadFXMLHelper("views/admin/AdministratorWindow.fxml");}
}
