/*
 * Drives each service-request form through its JavaFX view: fields are filled by fx:id with
 * inherited helpers, the form is submitted, and the stored row is read back as a map from
 * upper-case column names to strings to check what each controller writes. DEPT and REST serve as
 * location IDs. A second test submits every form empty and checks both the alert text and that the
 * table's row count stays the same. The last test walks the admin page's submit menu and checks
 * that each button shows a view containing a field only its target form has.
 */
package edu.wpi.TeamM.servicerequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTimePicker;

import edu.wpi.TeamM.database.Database;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Map;

import javafx.scene.control.CheckBox;

import org.junit.jupiter.api.Test;

/** The IT, interpreter, maintenance, transport, patient-information and medicine forms, and the admin's submit menu. */
class FormsBTest extends FormTest {
    /**
     * Casting to CheckBox lets the same helper tick plain and JFoenix check boxes, and interact
     * runs the change on the FX thread.
     */
    private void tick(String id) {
        interact(() -> ((CheckBox) find(id)).setSelected(true));
    }

    @Test
    void itRequestIsStored() throws Exception {
        load("views/servicerequest/InformationTechnology.fxml");
        pickNode("itLocation", DEPT);
        choose("urgencyBox", "Urgent");
        type("itDetails", "FormsB printer jammed");
        // The argument is the table name, and the returned row uses its column names as keys.
        Map<String, String> row = submitAndRead("IT");
        assertEquals(DEPT, row.get("LOCATIONID"));
        assertEquals("Urgent", row.get("URGENCY"));
        assertEquals("FormsB printer jammed", row.get("DETAILS"));
        // The status is never set here, so "Not approved" is what the IT form stores for a new
        // request.
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void interpreterRequestIsStored() throws Exception {
        load("views/servicerequest/InterpreterWindow.fxml");
        pickNode("finalDestination", REST);
        choose("languages", "French");
        type("details", "FormsB visitor at the desk");
        Map<String, String> row = submitAndRead("InterpreterServices");
        assertEquals(REST, row.get("LOCATIONID"));
        assertEquals("French", row.get("LANGUAGE"));
        assertEquals("FormsB visitor at the desk", row.get("DETAILS"));
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void maintenanceRequestIsStored() throws Exception {
        load("views/servicerequest/MaintenanceRequest.fxml");
        pickNode("maintenanceLocation", DEPT);
        tick("HVAC");
        tick("maintenanceOther");
        type("maintenanceDetails", "FormsB door squeaks");
        Map<String, String> row = submitAndRead("MaintenanceServices");
        assertEquals(DEPT, row.get("LOCATIONID"));
        // Unticked boxes are stored as a single space and ticked ones as "x". Here LIGHTS and
        // WATER stay unticked, while HVAC and OTHER are ticked.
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
        pickNode("internalTransportationStartLocation", DEPT);
        pickNode("internalTransportationEndLocation", REST);
        // The date and the time come from separate pickers, and the row holds them as one value.
        interact(() -> ((JFXDatePicker) find("transportDate")).setValue(LocalDate.of(2026, 12, 24)));
        interact(() -> ((JFXTimePicker) find("transportTime")).setValue(LocalTime.of(10, 30)));
        type("Details", "FormsB wheelchair");
        Map<String, String> row = submitAndRead("InternalTransportServices");
        assertEquals("FormsB-P1", row.get("PATIENTID"));
        assertEquals(DEPT, row.get("CURRENTLOCATION"));
        assertEquals(REST, row.get("DESTINATION"));
        // 2026-12-24 and 10:30 read back as "2026-12-24 10:30:00.0", with seconds and a fractional
        // part added.
        assertEquals("2026-12-24 10:30:00.0", row.get("TRANSPORTDATETIME"));
        // Transport stores "Unapproved", unlike the "Not approved" of the IT and interpreter
        // forms.
        assertEquals("Unapproved", row.get("STATUS"));
        assertEquals("FormsB wheelchair", row.get("DETAILS"));
    }

    @Test
    void patientInformationIsStored() throws Exception {
        load("views/servicerequest/PatientInformation.fxml");
        type("patientName", "FormsB Patient");
        type("age", "36");
        interact(() -> ((JFXDatePicker) find("dob")).setValue(LocalDate.of(1990, 5, 17)));
        type("patientRoom", REST);
        type("currDoctor", "Dr FormsB");
        interact(() -> ((JFXCheckBox) find("handicap")).setSelected(true));
        type("details", "FormsB allergies");
        Map<String, String> row = submitAndRead("PatientInfo");
        assertEquals("FormsB Patient", row.get("PATIENTNAME"));
        assertEquals("36", row.get("PATIENTAGE"));
        // The picked date 1990-05-17 comes back as month/day/year text, the age stays the typed
        // string, and a ticked handicap box reads "Yes".
        assertEquals("05/17/1990", row.get("DOB"));
        assertEquals(REST, row.get("PATIENTROOM"));
        assertEquals("Dr FormsB", row.get("DOCTOR"));
        assertEquals("Yes", row.get("HANDICAP"));
        assertEquals("FormsB allergies", row.get("DETAILS"));
    }

    @Test
    void medicineRequestIsStored() throws Exception {
        load("views/servicerequest/MedicineRequest.fxml");
        // The medicine form takes its location as typed text rather than a picked node.
        type("locationInfo", DEPT);
        type("medName", "FormsB aspirin");
        type("dosage", "100 mg");
        type("details", "FormsB after lunch");
        Map<String, String> row = submitAndRead("MedicineServices");
        assertEquals(DEPT, row.get("LOCATIONID"));
        assertEquals("FormsB aspirin", row.get("MEDICINENAME"));
        assertEquals("100 mg", row.get("DOSAGE"));
        assertEquals("FormsB after lunch", row.get("DETAILS"));
    }

    @Test
    void eachFormAlertsOnAMissingFieldAndStoresNothing() {
        // Each row holds the view's file name, its table and the exact alert text. The text must
        // match character for character, including the space before the final period in the
        // patient message.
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
            // Comparing before and after counts proves that nothing was inserted, even when
            // earlier tests left rows in the table.
            int before = Database.getRowCount(form[1]);
            // press returns the alert's text, and the form name labels any failure.
            assertEquals(form[2], press("submitButton"), form[0]);
            assertEquals(before, Database.getRowCount(form[1]), form[0]);
        }
    }

    @Test
    void adminSubmitMenuReachesTheForms() {
        // Each pair is a menu button and an fx:id found in the view it should open. The back
        // button should lead to the approval page.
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
            // The admin page is reloaded on every pass because each open swaps out the root.
            load("views/admin/AdminServicePage.fxml");
            open("submitRequestButton");
            open(button[0]);
            assertTrue(from(root()).lookup("#" + button[1]).tryQuery().isPresent(), button[0]);
        }
        // The test finishes on the main screen rather than on whatever view the last button left.
        load("views/MainScreen.fxml");
    }
}
