/*
 * Works the employee window through its controls: adding an employee with a bad and then a good
 * email, filtering the table by group, editing an email in its cell, deleting a selected employee,
 * and refusing to delete the only admin. Each test uses a fresh user name and removes that user
 * afterwards.
 */
package edu.wpi.TeamM.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.database.userdata.User;

import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EmployeeWindowTest extends KioskTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own name and email.
     */
    private final String name = "i4emp" + System.nanoTime();
    private final String mail = name + "@hospital.example";

    @AfterEach
    void removeEmployee() {
        // Runs after every test, whether or not the test created the user.
        User.deleteUserByUsername(name);
    }

    private void filter(String group) {
        JFXComboBox<String> type = find("selectEmployeeType");
        interact(() -> type.setValue(group));
        clickOn("#filterButton");
    }

    private User row(String username) {
        TableView<User> table = find("employeeTable");
        // Returns null when the name is not listed, which the tests use to check that a user is
        // absent.
        return table.getItems().stream().filter(u -> username.equals(u.getUsername())).findFirst().orElse(null);
    }

    private Node cell(String text) {
        // Takes the first table cell whose shown text equals the given text, so that text must be
        // unique on screen.
        return from(root()).lookup((Node n) -> n instanceof TableCell && text.equals(((TableCell<?, ?>) n).getText())).query();
    }

    @Test
    void addAnEmployeeAndRefuseAnInvalidEmail() {
        load("views/admin/EmployeeWindow.fxml");
        JFXTextField email = find("employeeEmail");
        interact(() -> {
            ((JFXTextField) find("employeeName")).setText(name);
            ((JFXTextField) find("employeePassword")).setText("secret");
            email.setText("not an email");
            ((JFXComboBox<String>) find("employeeType")).setValue("Sanitation");
        });
        clickOn("#addEmployee");
        assertEquals("Please enter a valid email", closeAlert());
        assertNull(User.getUserByUsername(name));

        // Only the email is retyped; the rest of the form must still hold its earlier values for
        // this second add to pass.
        interact(() -> email.setText(mail));
        clickOn("#addEmployee");
        User added = User.getUserByUsername(name);
        assertEquals("Sanitation", added.getUserGroup());
        assertTrue(added.isPasswordCorrect("secret"));
        assertNotNull(row(name));
        // A successful add empties the form, as the cleared email field shows.
        assertEquals("", email.getText());
    }

    @Test
    void filterByType() {
        User.registerUser(name, "secret", mail, "Security");
        load("views/admin/EmployeeWindow.fxml");
        clickOn("#filterButton");
        // Pressing filter with no group chosen shows an alert instead of filtering.
        assertEquals("Please select a filter", closeAlert());

        filter("Security");
        assertNotNull(row(name));
        TableView<User> table = find("employeeTable");
        // Every listed user must be in the chosen group, compared ignoring case.
        assertTrue(table.getItems().stream().allMatch(u -> u.getUserGroup().equalsIgnoreCase("Security")));
        filter("Admin");
        // Filtering again replaces the rows, so the Security user leaves the list.
        assertNull(row(name));
        assertNotNull(row("admin"));
    }

    @Test
    void editAnEmail() {
        User.registerUser(name, "secret", mail, "IT");
        load("views/admin/EmployeeWindow.fxml");
        filter("IT");
        Node cell = cell(mail);
        // Double-clicking the cell starts its edit, which puts a text field inside the cell.
        doubleClickOn(cell);
        TextField editor = from(cell).lookup(".text-field").query();
        // Enter in the cell's field fires its action, which commits the edit.
        interact(() -> {
            editor.setText("new" + mail);
            editor.fireEvent(new ActionEvent());
        });
        assertEquals("new" + mail, User.getUserByUsername(name).getEmail());
    }

    @Test
    void deleteAnEmployee() {
        User.registerUser(name, "secret", mail, "Interpreter");
        load("views/admin/EmployeeWindow.fxml");
        filter("Interpreter");
        clickOn(cell(name));
        clickOn("#deleteEmployee");
        assertEquals("User was sucessfully deleted. Have a nice day :)", closeAlert());
        assertNull(User.getUserByUsername(name));
        assertNull(row(name));
    }

    @Test
    void theLastAdminIsKept() {
        // Every admin except "admin" is collected, with the group each had before any change.
        List<User> others = User.getAllUsersAsGroup("ADMIN").values().stream()
                .filter(u -> !u.getUsername().equals("admin")).collect(Collectors.toList());
        try {
            // Moving the others to Security leaves "admin" as the only admin for the delete
            // attempt.
            others.forEach(u -> User.updateEmployee(Integer.parseInt(u.getID()), u.getEmail(), "Security", u.getUsername()));
            load("views/admin/EmployeeWindow.fxml");
            filter("Admin");
            clickOn(cell("admin"));
            clickOn("#deleteEmployee");
            assertEquals("You can not delete the last admin!", closeAlert());
            assertNotNull(User.getUserByUsername("admin"));
        } finally {
            // Puts each user back in the group captured before the change, even if an assertion
            // failed.
            others.forEach(u -> User.updateEmployee(Integer.parseInt(u.getID()), u.getEmail(), u.getUserGroup(), u.getUsername()));
        }
    }
}
