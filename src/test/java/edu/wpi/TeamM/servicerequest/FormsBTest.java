package edu.wpi.TeamM.servicerequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTimePicker;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Node;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.Test;

/** The IT, interpreter, maintenance, transport, patient-information and medicine forms, and the admin's submit menu. */
class FormsBTest extends KioskTest {
    private static final String CONFIRMED = "Your request is being processed. Your confirmation ID is ";

    private void type(String id, String text) {
        interact(() -> ((TextInputControl) find(id)).setText(text));
    }

    /** Selects the node with this ID among the items the form filled its box with. */
    private void pick(String id, String nodeId) {
        JFXComboBox<Node> box = find(id);
        interact(() -> box.setValue(box.getItems().stream()
                .filter(node -> node.getNodeID().equals(nodeId)).findFirst().orElseThrow()));
    }

    @SuppressWarnings("unchecked")
    private void choose(String id, Object value) {
        interact(() -> ((ComboBox<Object>) find(id)).setValue(value));
    }

    private void tick(String id) {
        interact(() -> ((CheckBox) find(id)).setSelected(true));
    }

    private void press(String id) {
        interact(() -> ((Button) find(id)).fire());
    }

    /** Presses the form's submit button and returns the text of the alert it shows. */
    private String submit() {
        Button button = find("submitButton");
        Platform.runLater(button::fire);
        return closeAlert();
    }

    /** Submits, checks the confirmation and returns the stored row of that ID. */
    private Map<String, Object> submitAndRead(String table) throws Exception {
        int before = Database.getRowCount(table);
        String text = submit();
        assertTrue(text.startsWith(CONFIRMED), text);
        int id = Integer.parseInt(text.substring(CONFIRMED.length()));
        assertEquals(before + 1, Database.getRowCount(table));
        Map<String, Object> row = new HashMap<>();
        try (PreparedStatement statement =
                Database.connection.prepareStatement("SELECT * FROM " + table + " WHERE ID = ?")) {
            statement.setInt(1, id);
            ResultSet results = statement.executeQuery();
            assertTrue(results.next(), "no row " + id + " in " + table);
            for (int column = 1; column <= results.getMetaData().getColumnCount(); column++) {
                row.put(results.getMetaData().getColumnName(column), results.getObject(column));
            }
        }
        return row;
    }

    @Test
    void itRequestIsStored() throws Exception {
        load("views/servicerequest/InformationTechnology.fxml");
        pick("itLocation", "MDEPT00103");
        choose("urgencyBox", "Urgent");
        type("itDetails", "FormsB printer jammed");
        Map<String, Object> row = submitAndRead("IT");
        assertEquals("MDEPT00103", row.get("LOCATIONID"));
        assertEquals("Urgent", row.get("URGENCY"));
        assertEquals("FormsB printer jammed", row.get("DETAILS"));
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void interpreterRequestIsStored() throws Exception {
        load("views/servicerequest/InterpreterWindow.fxml");
        pick("finalDestination", "MREST00102");
        choose("languages", "French");
        type("details", "FormsB visitor at the desk");
        Map<String, Object> row = submitAndRead("InterpreterServices");
        assertEquals("MREST00102", row.get("LOCATIONID"));
        assertEquals("French", row.get("LANGUAGE"));
        assertEquals("FormsB visitor at the desk", row.get("DETAILS"));
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void maintenanceRequestIsStored() throws Exception {
        load("views/servicerequest/MaintenanceRequest.fxml");
        pick("maintenanceLocation", "MDEPT00103");
        tick("HVAC");
        tick("maintenanceOther");
        type("maintenanceDetails", "FormsB door squeaks");
        Map<String, Object> row = submitAndRead("MaintenanceServices");
        assertEquals("MDEPT00103", row.get("LOCATIONID"));
        assertEquals(" ", row.get("LIGHTS"));
        assertEquals("x", row.get("HVAC"));
        assertEquals(" ", row.get("WATER"));
        assertEquals("x", row.get("OTHER"));
        assertEquals("FormsB door squeaks", row.get("DETAILS"));
    }

    @Test
    void internalTransportIsStored() throws Exception {
        load("views/servicerequest/InternalTransportation.fxml");
        type("PatientID", "FormsB-P1");
        pick("internalTransportationStartLocation", "MDEPT00103");
        pick("internalTransportationEndLocation", "MREST00102");
        interact(() -> ((JFXDatePicker) find("transportDate")).setValue(LocalDate.of(2026, 12, 24)));
        interact(() -> ((JFXTimePicker) find("transportTime")).setValue(LocalTime.of(10, 30)));
        type("Details", "FormsB wheelchair");
        Map<String, Object> row = submitAndRead("InternalTransportServices");
        assertEquals("FormsB-P1", row.get("PATIENTID"));
        assertEquals("MDEPT00103", row.get("CURRENTLOCATION"));
        assertEquals("MREST00102", row.get("DESTINATION"));
        assertEquals(Timestamp.valueOf(LocalDateTime.of(2026, 12, 24, 10, 30)), row.get("TRANSPORTDATETIME"));
        assertEquals("Unapproved", row.get("STATUS"));
        assertEquals("FormsB wheelchair", row.get("DETAILS"));
    }

    @Test
    void patientInformationIsStored() throws Exception {
        load("views/servicerequest/PatientInformation.fxml");
        type("patientName", "FormsB Patient");
        type("age", "36");
        interact(() -> ((JFXDatePicker) find("dob")).setValue(LocalDate.of(1990, 5, 17)));
        type("patientRoom", "MREST00102");
        type("currDoctor", "Dr FormsB");
        interact(() -> ((JFXCheckBox) find("handicap")).setSelected(true));
        type("details", "FormsB allergies");
        Map<String, Object> row = submitAndRead("PatientInfo");
        assertEquals("FormsB Patient", row.get("PATIENTNAME"));
        assertEquals("36", row.get("PATIENTAGE"));
        assertEquals("05/17/90", row.get("DOB"));
        assertEquals("MREST00102", row.get("PATIENTROOM"));
        assertEquals("Dr FormsB", row.get("DOCTOR"));
        assertEquals("Yes", row.get("HANDICAP"));
        assertEquals("FormsB allergies", row.get("DETAILS"));
    }

    @Test
    void medicineRequestIsStored() throws Exception {
        load("views/servicerequest/MedicineRequest.fxml");
        type("locationInfo", "MDEPT00103");
        type("medName", "FormsB aspirin");
        type("dosage", "100 mg");
        type("details", "FormsB after lunch");
        Map<String, Object> row = submitAndRead("MedicineServices");
        assertEquals("MDEPT00103", row.get("LOCATIONID"));
        assertEquals("FormsB aspirin", row.get("MEDICINENAME"));
        assertEquals("100 mg", row.get("DOSAGE"));
        assertEquals("FormsB after lunch", row.get("DETAILS"));
    }

    @Test
    void eachFormAlertsOnAMissingFieldAndStoresNothing() {
        String[][] forms = {
            {"InformationTechnology", "IT", "Please enter a location to submit request"},
            {"InterpreterWindow", "InterpreterServices", "Please enter a location to submit request"},
            {"MaintenanceRequest", "MaintenanceServices", "Please select a location to submit request"},
            {"InternalTransportation", "InternalTransportServices",
                "You cannot submit a request without entering all fields."},
            {"PatientInformation", "PatientInfo", "You cannot submit a request without entering the patient"
                + " name, age, date of birth, room number and the current doctor ."},
            {"MedicineRequest", "MedicineServices",
                "You cannot submit a request without entering the room number, medicine name, and dosage."},
        };
        for (String[] form : forms) {
            load("views/servicerequest/" + form[0] + ".fxml");
            int before = Database.getRowCount(form[1]);
            assertEquals(form[2], submit(), form[0]);
            assertEquals(before, Database.getRowCount(form[1]), form[0]);
        }
    }

    @Test
    void adminSubmitMenuReachesTheForms() {
        String[][] buttons = {
            {"medicineButton", "medName"},
            {"itButton", "itLocation"},
            {"interpreterButton", "finalDestination"},
            {"maintenanceButton", "maintenanceLocation"},
            {"internalTransportButton", "transportTime"},
            {"patientInformationButton", "patientRoom"},
            {"adminBackButton", "approveRequestButton"},
        };
        for (String[] button : buttons) {
            load("views/admin/AdminServicePage.fxml");
            press("submitRequestButton");
            press(button[0]);
            assertTrue(from(root()).lookup("#" + button[1]).tryQuery().isPresent(), button[0]);
        }
        load("views/MainScreen.fxml");
    }
}
