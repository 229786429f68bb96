/*
 * Employee management screen. initialize fills both group combo boxes and wires the add and delete
 * buttons, and filterType checks that a group is chosen before calling loadEmployeeList to fetch
 * that group's users into the table. Each in-place cell edit is written to the row's User and
 * then, with the row's other fields, through User.updateEmployee. Adds go through
 * User.registerUser and deletes through User.deleteUserByID, with the table's item list changed
 * alongside so no reload is needed.
 */
package edu.wpi.TeamM.controller.admin;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.database.userdata.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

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

public class EmployeeWindowController {

    @FXML private JFXComboBox<String> selectEmployeeType;

    @FXML private TableView<User> employeeTable;
    @FXML private TableColumn<User, String> userID;
    @FXML private TableColumn<User, String> username;
    @FXML private TableColumn<User, String>  email;
    @FXML private TableColumn<User, String>  userType;

    @FXML private JFXTextField employeeName;
    @FXML private JFXTextField employeePassword;
    @FXML private JFXTextField employeeEmail;
    @FXML private JFXComboBox<String> employeeType;
    @FXML private JFXButton addEmployee;
    @FXML private JFXButton deleteEmployee;

    @FXML
    private void loadEmployeeList() {
        employeeTable.setEditable(true);
        // This replaces the MULTIPLE mode set in initialize, so after the first load at most one
        // row can be selected at a time.
        employeeTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Rows come from the map's values, so their order follows HashMap iteration, not ID or
        // name.
        HashMap<String, User> employees = User.getAllUsersAsGroup(selectEmployeeType.getValue());
        List<User> employeeList = new ArrayList<>(employees.values());

        ObservableList<User> userData = FXCollections.observableArrayList(
                param -> new Observable[]{
                        new SimpleStringProperty(param.getID()),
                        new SimpleStringProperty(param.getUsername()),
                        new SimpleStringProperty(param.getEmail()),
                        new SimpleStringProperty(param.getUserGroup())
                });

        // Each factory wraps the current getter value in a new property, so a cell shows what the
        // User holds at the time the cell is rendered.
        userID.setCellValueFactory(user -> new SimpleStringProperty(user.getValue().getID()));
        username.setCellValueFactory(user -> new SimpleStringProperty(user.getValue().getUsername()));
        email.setCellValueFactory(user -> new SimpleStringProperty(user.getValue().getEmail()));
        userType.setCellValueFactory(user -> new SimpleStringProperty(user.getValue().getUserGroup()));

        username.setCellFactory(TextFieldTableCell.forTableColumn());
        email.setCellFactory(TextFieldTableCell.forTableColumn());

        // updateEmployee always receives ID, email, group and username in that order, with only
        // the edited value taken from the event. The ID string goes through Integer.parseInt, so a
        // non-numeric ID throws NumberFormatException before anything is stored.
        email.setOnEditCommit(t -> {
            t.getRowValue().setEmail(t.getNewValue());
            User.updateEmployee(Integer.parseInt(t.getRowValue().getID()), t.getNewValue(), t.getRowValue().getUserGroup(), t.getRowValue().getUsername());
        });

        userType.setOnEditCommit(t -> {
            t.getRowValue().setUserGroup(t.getNewValue());
            User.updateEmployee(Integer.parseInt(t.getRowValue().getID()), t.getRowValue().getEmail(), t.getNewValue(), t.getRowValue().getUsername());

        });

        username.setOnEditCommit(t -> {
            t.getRowValue().setUserName(t.getNewValue());
            User.updateEmployee(Integer.parseInt(t.getRowValue().getID()), t.getRowValue().getEmail(), t.getRowValue().getUserGroup(), t.getNewValue());
        });

        userData.addAll(employeeList);

        // Binds each column's minimum width to an equal share of the table width. With 4 columns
        // and an 800-pixel table, every column is at least 200 pixels and widens as the table
        // does.
        for (TableColumn<User, ?> tb : employeeTable.getColumns()) {
            int columnCount = employeeTable.getColumns().size();
            tb.minWidthProperty().bind(employeeTable.widthProperty().divide(columnCount));
        }
        employeeTable.setItems(userData);

    }

    @FXML
    private void filterType() {
        // This check stops a null group from reaching User.getAllUsersAsGroup. When no group is
        // chosen, the table is left unchanged and an error dialog blocks until it is closed.
        if (selectEmployeeType.getValue() != null) {
            loadEmployeeList();
        } else {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle("No Filter");
            alert.setHeaderText("Filter not selected");
            alert.setContentText("Please select a filter");

            alert.showAndWait();
        }
    }


    @FXML
    private void initialize(){
        // Both combos get the same twelve group labels. These strings are what is passed as the
        // group to User.getAllUsersAsGroup and User.registerUser.
        selectEmployeeType.getItems().addAll("Admin", "Sanitation", "Security", "Interpreter",
                "IT", "Audio-Visual Services", "Gift Store Delivery", "Internal Patient Transportation", "Religious Services", "Patient Information Gathering", "Medicine Delivery", "Maintenance Request");
        employeeType.getItems().addAll("Admin", "Sanitation", "Security", "Interpreter",
                "IT", "Audio-Visual Services", "Gift Store Delivery", "Internal Patient Transportation", "Religious Services", "Patient Information Gathering", "Medicine Delivery", "Maintenance Request");
        selectEmployeeType.setPromptText("Select an Employee Type");
        employeeName.setPromptText("Employee Name");
        employeePassword.setPromptText("Employee Password");
        employeeEmail.setPromptText("Employee Email");
        employeeType.setPromptText("Employee Type");

        employeeTable.setEditable(true);
        employeeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        addEmployee.setOnAction(e -> {
            // Only the email is checked; name, password and a possibly null type go to
            // registerUser unchanged. Inputs are cleared only on success, so a rejected email can
            // be corrected without retyping the rest.
            if(isValidEmail(employeeEmail.getText())){
                employeeTable.getItems().add(User.registerUser(employeeName.getText(), employeePassword.getText(),
                    employeeEmail.getText(), employeeType.getValue()));
                employeeName.clear();
                employeePassword.clear();
                employeeEmail.clear();
                employeeType.getSelectionModel().clearSelection();
            } else {
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setTitle("Email not valid");
                alert.setHeaderText("Not a valid email");
                alert.setContentText("Please enter a valid email");

                alert.showAndWait();
            }
        });

        deleteEmployee.setOnAction(e -> {
            // getSelectedItem yields one row even when several are selected, so a single press
            // deletes at most one user.
            if(employeeTable.getSelectionModel().getSelectedItem() == null) {
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setTitle("No Filter");
                alert.setHeaderText("User was not selected.");
                alert.setContentText("Please select a user from the table to delete.");

                alert.showAndWait();
            } else if(User.getAllUsersAsGroup("ADMIN").size() == 1 && employeeTable.getSelectionModel().getSelectedItem().getUserGroup().equalsIgnoreCase("ADMIN")){
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setTitle("Warning");
                alert.setHeaderText("Deleting Last Admin");
                alert.setContentText("You can not delete the last admin!");

                alert.showAndWait();
            } else {
                // Deletes the focused selected user from the store, then removes that row from the
                // table.
                User.deleteUserByID((employeeTable.getSelectionModel().getSelectedItem()).getID());
                employeeTable.getItems().remove(employeeTable.getSelectionModel().getSelectedItem());
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Success!");
                alert.setHeaderText("User was deleted.");
                alert.setContentText("User was sucessfully deleted. Have a nice day :)");

                alert.showAndWait();
            }
        });
    }


    public static boolean isValidEmail(String email)
    {
        String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."+
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]" +
                "{2,7}$";

        Pattern pat = Pattern.compile(emailRegex);
        // This check comes before matching because Pattern.matcher throws on a null input.
        if (email == null) {
            return false;
        }
        return pat.matcher(email).matches();
    }

}
