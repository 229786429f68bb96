/*
 * Drives the menu, security, sanitation, religious, gift store, audio-visual and status forms
 * through their controls, then checks the alert text and the database rows each submit leaves. A
 * typical test loads a view and fills it with the shared pickNode, choose and type helpers. It
 * then submits, reading the stored row back by the ID the confirmation alert gives. The failure
 * cases require each missing-field alert to be the only alert and compare every table's row count
 * before and after. The status test inserts requests through the service classes and then looks
 * them up through the status window.
 */
package edu.wpi.TeamM.servicerequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTimePicker;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.services.GiftStore;
import edu.wpi.TeamM.database.services.InternalTransport;
import edu.wpi.TeamM.database.services.MedicineService;
import edu.wpi.TeamM.database.services.ReligiousService;
import edu.wpi.TeamM.database.services.SecurityService;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Map;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.Test;

/** Menu, security, sanitation, status, religious, gift store and audio-visual forms. */
class FormsATest extends FormTest {

    @Test
    void menuOpensEachOfTheseForms() {
        // Each pair is a menu button's fx:id and the fx:id of a control that the opened form
        // should contain.
        String[][] buttons = {{"securityButton", "urgency"}, {"sanitationButton", "requestLocation"},
            {"statusButton", "serviceType"}, {"religiousButton", "ministerType"},
            {"giftShopButton", "Gifts"}, {"audioVisualButton", "avLocation"}};
        for (String[] button : buttons) {
            // The menu is loaded anew on each pass, so every button is fired from the menu itself
            // rather than from the form the previous button opened.
            load("views/servicerequest/ServiceRequest.fxml");
            open(button[0]);
            // The lookup starts at the scene root, so it finds the control wherever it sits in the
            // newly opened view.
            assertTrue(from(root()).lookup("#" + button[1]).tryQuery().isPresent(), button[0]);
        }
    }

    @Test
    void securityStoresOneRequest() throws Exception {
        load("views/servicerequest/SecurityWindow.fxml");
        pickNode("requestLocation", DEPT);
        choose("urgency", "very urgent");
        type("details", "FormsA guard");
        Map<String, String> row = submitAndRead("SecurityServices");
        assertEquals(DEPT, row.get("LOCATIONID"));
        assertEquals("very urgent", row.get("URGENCY"));
        assertEquals("FormsA guard", row.get("DETAILS"));
        // No control sets the status, so this checks the value the form stores by default.
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void sanitationStoresOneRequest() throws Exception {
        load("views/servicerequest/SanitationWindow.fxml");
        pickNode("requestLocation", REST);
        type("details", "FormsA spill");
        Map<String, String> row = submitAndRead("CleaningServices");
        assertEquals(REST, row.get("LOCATIONID"));
        assertEquals("FormsA spill", row.get("DETAILS"));
        // No urgency is chosen here, so the stored urgency is the sanitation form's own default.
        assertEquals("Not Urgent", row.get("URGENCY"));
    }

    @Test
    void secondRequestFromSameWindowGetsItsOwnId() throws Exception {
        // Each pair is a window's file name and the table its submits go to.
        String[][] windows = {{"SecurityWindow", "SecurityServices"}, {"SanitationWindow", "CleaningServices"}};
        for (String[] window : windows) {
            load("views/servicerequest/" + window[0] + ".fxml");
            int[] ids = new int[2];
            // Both requests go through the same loaded window without a reload, so this also
            // covers reusing the form after a submit.
            for (int i = 0; i < 2; i++) {
                pickNode("requestLocation", DEPT);
                // Only the security form has an urgency box.
                if (window[0].equals("SecurityWindow")) {
                    choose("urgency", "not urgent");
                }
                type("details", "FormsA again " + i);
                ids[i] = submit();
            }
            assertNotEquals(ids[0], ids[1], window[0]);
            assertEquals("FormsA again 1", row(window[1], ids[1]).get("DETAILS"));
            if (window[0].equals("SecurityWindow")) {
                // A security submit also writes an analytics row keyed by REQUESTID, with the
                // location in its own LOCATION column.
                assertEquals(DEPT, row("SecurityRequestAnalytics", "REQUESTID", ids[1]).get("LOCATION"));
            }
        }
    }

    @Test
    void religiousConfirmsEachRequestsOwnId() throws Exception {
        load("views/servicerequest/ReligiousService.fxml");
        int before = Database.getRowCount("ReligiousServices");
        // The location is picked once, before the loop, so the second request relies on it still
        // being selected.
        pickNode("locationComb", DEPT);
        for (String minister : new String[] {"FormsA priest", "FormsA rabbi"}) {
            type("ministerType", minister);
            type("denomination", "FormsA faith");
            type("religiousBook", "FormsA book");
            type("detailReligious", "FormsA prayer");
            // Each row is read by the ID its own confirmation gave, so a wrong ID would show up as
            // the other minister's row.
            Map<String, String> row = row("ReligiousServices", submit());
            assertEquals(minister, row.get("MINISTER"));
            assertEquals("FormsA faith", row.get("DENOM"));
            assertEquals("FormsA book", row.get("BOOK"));
            assertEquals("FormsA prayer", row.get("DETAILS"));
            assertEquals(DEPT, row.get("LOCATIONID"));
        }
        // Checked after both submits: exactly two rows were added, one per request.
        assertEquals(before + 2, Database.getRowCount("ReligiousServices"));
    }

    @Test
    void giftStoreStoresOneOrder() throws Exception {
        load("views/servicerequest/GiftStoreServices.fxml");
        pickNode("finalDestination", DEPT);
        choose("Gifts", "Balloon");
        Map<String, String> row = submitAndRead("GiftServices");
        assertEquals(DEPT, row.get("LOCATIONID"));
        assertEquals("Balloon", row.get("GIFT"));
        assertEquals("Not approved", row.get("STATUS"));
    }

    @Test
    void audioVisualStoresOneRequest() throws Exception {
        load("views/servicerequest/AudioVisualWindow.fxml");
        pickNode("avLocation", REST);
        choose("deviceType", "Desk Phone");
        choose("requestType", "Repair");
        JFXDatePicker date = find("avDate");
        JFXTimePicker time = find("avTime");
        interact(() -> {
            date.setValue(LocalDate.of(2027, 3, 4));
            time.setValue(LocalTime.of(14, 30));
            ((JFXCheckBox) find("setup")).setSelected(true);
        });
        // The technician control is fired the way a click would fire it, not set directly, and the
        // stored TECH flag below comes out true.
        interact(((ButtonBase) find("technician"))::fire);
        Map<String, String> row = submitAndRead("AudioVisualService");
        assertEquals(REST, row.get("LOCATIONID"));
        assertEquals("Desk Phone", row.get("DEVICETYPE"));
        assertEquals("Repair", row.get("REQUESTTYPE"));
        // The date and time pickers are combined into one timestamp, read back as its string form.
        assertEquals("2027-03-04 14:30:00.0", row.get("EVENTTIME"));
        assertEquals("Pending", row.get("STATUS"));
        // The flags are recording, setup, conferencing, streaming and tech; only setup and
        // technician were turned on.
        assertEquals("false true false false true", String.join(" ", row.get("RECORDING"), row.get("SETUP"),
                row.get("CONFERENCING"), row.get("STREAMING"), row.get("TECH")));
    }

    /**
     * Takes the text of the alert that submit raised, then requires a second closeAlert to give
     * null.
     */
    private void assertOnlyAlert(String expected) {
        assertEquals(expected, press("submitButton"));
        assertNull(closeAlert());
    }

    @Test
    void missingFieldsAlertAndStoreNothing() {
        // Counts are taken before any form is loaded, so the final checks cover every partial
        // submit below.
        int[] before = {Database.getRowCount("SecurityServices"), Database.getRowCount("CleaningServices"),
            Database.getRowCount("ReligiousServices"), Database.getRowCount("GiftServices"),
            Database.getRowCount("AudioVisualService")};
        load("views/servicerequest/SecurityWindow.fxml");
        pickNode("requestLocation", DEPT);
        // A location is given but no urgency.
        assertOnlyAlert("Please enter a location and urgency to submit request");
        load("views/servicerequest/SanitationWindow.fxml");
        assertOnlyAlert("Please enter a location to submit request");
        load("views/servicerequest/ReligiousService.fxml");
        pickNode("locationComb", DEPT);
        type("ministerType", "FormsA priest");
        assertOnlyAlert("You cannot submit a request without entering all fields.");
        load("views/servicerequest/GiftStoreServices.fxml");
        choose("Gifts", "Candy");
        // The gift is set but the location is still empty.
        assertOnlyAlert("Please enter a location to submit request");
        pickNode("finalDestination", DEPT);
        // Now the location is set and the gift is cleared back to null, so each field's own
        // message is checked.
        interact(() -> ((ComboBox<?>) find("Gifts")).setValue(null));
        assertOnlyAlert("Please enter a gift");
        load("views/servicerequest/AudioVisualWindow.fxml");
        // Nothing is filled in, and the service check comes first.
        assertOnlyAlert("Please check at least one service");
        interact(() -> ((JFXCheckBox) find("streaming")).setSelected(true));
        pickNode("avLocation", DEPT);
        // One service and a location are set, but the date, time and types are still empty.
        assertOnlyAlert("Please make sure all request fields are completed");
        assertEquals(before[0], Database.getRowCount("SecurityServices"));
        assertEquals(before[1], Database.getRowCount("CleaningServices"));
        assertEquals(before[2], Database.getRowCount("ReligiousServices"));
        assertEquals(before[3], Database.getRowCount("GiftServices"));
        assertEquals(before[4], Database.getRowCount("AudioVisualService"));
    }

    /**
     * Selects the request type, types the ID and returns the alert text that the search button
     * raises.
     */
    private String status(String serviceType, String id) {
        choose("serviceType", serviceType);
        type("confirmationID", id);
        return press("searchButton");
    }

    @Test
    void statusWindowAnswersFromEachTypesTable() {
        // The create methods return the new request's ID, kept as the second entry of each triple;
        // the third entry is the text the status window should echo.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Object[][] stored = {
            {"Security", SecurityService.createSecurityService(
                "NONE", "NONE", REST, "FormsA sec", now, "not urgent", "FormsA"), "FormsA sec"},
            {"Gift Store Delivery", GiftStore.createGiftService(REST, "FormsA gift", now, "Candy"), "FormsA gift"},
            {"Religious Services", ReligiousService.createReligiousService(
                "NONE", "NONE", REST, "FormsA rel", now, "FormsA", "FormsA", "FormsA", "FormsA"), "FormsA rel"},
            {"Medicine Delivery", MedicineService.createMedicineService(
                REST, "FormsA", "1 mg", "FormsA med", "NONE", "NONE", now, "FormsA"), "FormsA med"},
            {"Internal Patient Transportation", InternalTransport.createInternalTransport(
                "FormsA", REST, DEPT, now, now, "FormsA trans", "FormsA"), "FormsA trans"}};
        load("views/servicerequest/ServiceRequestStatusWindow.fxml");
        for (Object[] request : stored) {
            // The ID is passed as text, the way a user would type it.
            assertEquals("Status: " + request[2], status((String) request[0], "" + request[1]));
        }

        JFXComboBox<String> serviceType = find("serviceType");
        // Every type the box offers is tried with ID 0, expecting the not-found message for each.
        for (String type : serviceType.getItems()) {
            assertEquals("Status: Request with ID 0 not found", status(type, "0"), type);
        }
        // Both a blank ID and one with a non-digit character are refused before any lookup.
        assertEquals("Please select Service ID to submit request", status("IT", " "));
        assertEquals("Please select Service ID to submit request", status("IT", "12a"));
        // The stored gift ID is padded with spaces and still finds its request.
        assertEquals("Status: FormsA gift", status("Gift Store Delivery", " " + stored[1][1] + " "));
    }
}
