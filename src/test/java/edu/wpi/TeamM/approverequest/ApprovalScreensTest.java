/*
 * Runs each of the eleven approval screens through the same steps. Each stores a request with the
 * screen's own create call and opens the screen from the admin menu. It checks that the table
 * lists exactly the stored requests, types an assignee and approver into the cells, approves the
 * selected row, and checks status and names in the database and in the reloaded table. Further
 * tests check the approve alerts for a missing row or name, and the audio-visual drop-down of
 * users.
 */
package edu.wpi.TeamM.approverequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.testfx.matcher.control.LabeledMatchers.hasText;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.database.services.AudioVisualService;
import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.services.GiftStore;
import edu.wpi.TeamM.database.services.InformationTechnology;
import edu.wpi.TeamM.database.services.InternalTransport;
import edu.wpi.TeamM.database.services.InterpreterService;
import edu.wpi.TeamM.database.services.MaintenanceService;
import edu.wpi.TeamM.database.services.MedicineService;
import edu.wpi.TeamM.database.services.PatientInfo;
import edu.wpi.TeamM.database.services.ReligiousService;
import edu.wpi.TeamM.database.services.SecurityService;
import edu.wpi.TeamM.database.services.ServiceRequest;
import edu.wpi.TeamM.database.userdata.User;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.api.Test;

/**
 * The admin approval menu and its eleven approval screens, each loaded through the menu's button
 * with requests stored as the request forms store them.
 */
class ApprovalScreensTest extends KioskTest {
    /**
     * HERE is the location of every stored request; THERE is the internal transport's destination.
     */
    private static final String HERE = "MHALL00101";
    private static final String THERE = "MHALL00201";

    /**
     * One approval screen: menu button, table and editable columns, whether approving confirms
     * with an alert, how its form stores a request and how the stored requests are read.
     */
    record Screen(String button, String table, String assignee, String approver, boolean confirms,
                  Consumer<String> store, Supplier<Map<String, ? extends ServiceRequest>> stored) {
        /**
         * Parameterized test names show the screen's button label.
         */
        @Override
        public String toString() {
            return button;
        }
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    static Stream<Screen> screens() {
        // The screens are labelled as the menu's buttons, and confirms is false only for the gift
        // store and audio-visual screens. Each store call receives d, a unique details text; the
        // gift store and audio-visual calls ignore it, and store() tells their rows apart by ID
        // alone.
        return Stream.of(
            new Screen("Security", "securityTable", "securityAssignee", "securityApprovedBy", true,
                d -> SecurityService.createSecurityService("NONE", "NONE", HERE, "Not approved", now(), "Low", d),
                SecurityService::getAllSecurityServices),
            new Screen("Sanitation", "sanitationTable", "assignee", "approvedBy", true,
                d -> CleaningService.createCleaningService("NONE", "NONE", HERE, "Not approved", now(), "Not Urgent", d),
                CleaningService::getAllCleaningServices),
            new Screen("Medicine", "approveMedicineTable", "medAssignee", "medApprovedBy", true,
                d -> MedicineService.createMedicineService(HERE, "Aspirin", "10 mg", "", "NONE", "NONE", now(), d),
                MedicineService::getAllMedicineServices),
            new Screen("Religious", "approveReligiousTable", "reAssignee", "reApprovedBy", true,
                d -> ReligiousService.createReligiousService("NONE", "NONE", HERE, "", now(), d, "Psalms", "Ann", "Quaker"),
                ReligiousService::getAllReligiousServices),
            new Screen("Gift Store", "approveGiftTable", "assignee", "approvedBy", false,
                d -> GiftStore.createGiftService(HERE, "Not approved", now(), "Flowers"),
                GiftStore::getAllGiftStoreServices),
            new Screen("Audio-Visual", "avTable", "assignee", "approvedBy", false,
                d -> AudioVisualService.createAudioVisualService("NONE", "NONE", HERE, "Pending", now(), "Projector",
                    now(), "Setup", true, false, false, true, false),
                AudioVisualService::getAllAudioVisualService),
            new Screen("Information Technology", "informationTechTable", "informationTechnologyAssignee",
                "informationTechnologyApprovedBy", true,
                d -> InformationTechnology.createInformationTechnologyRequest("NONE", "NONE", HERE, "Not approved", now(), d, "High"),
                InformationTechnology::getAllInformationTechnology),
            new Screen("Interpreter", "interpreterAssigneeTable", "assignee", "approvedBy", true,
                d -> InterpreterService.createInterpreterService("Not approved", HERE, "Spanish", "", "", now(), d),
                InterpreterService::getAllInterpreterServices),
            new Screen("Maintenance", "maintenanceApprovalTable", "maintenanceAssignee", "maintenanceApprovedBy", true,
                d -> MaintenanceService.createMaintenanceService("", "", HERE, "Not approved", "x", " ", " ", " ",
                    now(), d),
                MaintenanceService::getAllMaintenanceServices),
            new Screen("Internal Transportation", "approveInternalTransportTable", "assignee", "approvedBy", true,
                d -> InternalTransport.createInternalTransport("P-17", HERE, THERE, now(), now(), "Unapproved", d),
                InternalTransport::getAllInternalTransports),
            new Screen("Patient Information", "approvePatientInformation", "assignee", "approvedBy", true,
                d -> PatientInfo.createPatientInformation("", "Pat Doe", "40", HERE, "Dr. Lee", "1984-02-03", "No",
                    "NONE", "NONE", now(), d),
                PatientInfo::getAllPatientInformation));
    }

    /** Stores a request as the screen's form does and returns its new ID. */
    private static String store(Screen s) {
        // The IDs before and after the store call differ by the new request.
        Set<String> before = new HashSet<>(s.stored().get().keySet());
        // The nanoTime suffix keeps the details distinct between requests.
        s.store().accept("approval test " + System.nanoTime());
        Set<String> added = new HashSet<>(s.stored().get().keySet());
        added.removeAll(before);
        // Exactly one new ID must appear; the store call added none or several otherwise.
        assertEquals(1, added.size());
        return added.iterator().next();
    }

    /** Opens the screen from the admin approval menu and returns its table. */
    private TableView<ServiceRequest> open(Screen s) {
        load("views/admin/AdminApproveRequest.fxml");
        // The menu button is matched by its label text.
        Button button = from(root()).lookup(".button").match(hasText(s.button())).queryButton();
        // Firing runs the button's action directly, without moving the pointer to it.
        interact(button::fire);
        // The home button, part of the bottom bar, must be present once the screen has opened.
        assertNotNull(find("homeButton"), "bottom bar");
        return find(s.table());
    }

    private static ServiceRequest row(TableView<ServiceRequest> table, String id) {
        // Fails when the ID is not listed in the table.
        return table.getItems().stream().filter(r -> id.equals(r.getRequestID())).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    private static TableColumn<ServiceRequest, String> column(TableView<ServiceRequest> table, String id) {
        // Columns are found by fx:id; the cast takes the column as holding strings, as the
        // editable name columns do.
        return (TableColumn<ServiceRequest, String>) table.getColumns().stream()
                .filter(c -> id.equals(c.getId())).findFirst().orElseThrow();
    }

    /** Commits a typed value into the row's cell, as the text cell does on Enter. */
    private void type(TableView<ServiceRequest> table, String columnId, ServiceRequest row, String value) {
        TableColumn<ServiceRequest, String> column = column(table, columnId);
        // A commit event fired at the column is what a text cell sends on Enter; the column's
        // commit handler then receives the value as the new one for that row's index.
        interact(() -> Event.fireEvent(column, new TableColumn.CellEditEvent<>(table,
                new TablePosition<>(table, table.getItems().indexOf(row), column),
                TableColumn.editCommitEvent(), value)));
    }

    /** Presses the screen's approve button and returns the alert it shows, or null. */
    private String approve() {
        Button button = from(root()).lookup(".button").match(hasText("Approve")).queryButton();
        // runLater queues the press instead of waiting for it as interact would, so a handler
        // still waiting on its own alert does not hold up the test; closeAlert then waits for FX
        // events and closes that alert.
        Platform.runLater(button::fire);
        return closeAlert();
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("screens")
    void listsStoresTypedNamesAndApproves(Screen s) {
        String id = store(s);
        TableView<ServiceRequest> table = open(s);
        // The table must hold exactly the stored IDs, no more and no fewer.
        assertEquals(s.stored().get().keySet(),
                table.getItems().stream().map(ServiceRequest::getRequestID).collect(Collectors.toSet()));

        ServiceRequest row = row(table, id);
        type(table, s.assignee(), row, "asg" + id);
        type(table, s.approver(), row, "apr" + id);
        // Rereading from the database shows that the typed names were stored, not only shown.
        ServiceRequest stored = s.stored().get().get(id);
        assertEquals("asg" + id, stored.getAssignee());
        assertEquals("apr" + id, stored.getApprovedBy());

        interact(() -> table.getSelectionModel().select(row));
        String alert = approve();
        // Confirming screens show an alert ending in the approval text; the others show none, so
        // closeAlert returns null.
        if (s.confirms()) {
            assertTrue(alert.endsWith("request was approved and all fields completed."), alert);
        } else {
            assertNull(alert);
        }
        assertEquals("Approved", s.stored().get().get(id).getStatus());
        ServiceRequest reloaded = row(table, id);
        // After approving, the table holds new row objects read again, and these keep the typed
        // names along with the Approved status.
        assertNotSame(row, reloaded);
        assertEquals(List.of("Approved", "asg" + id, "apr" + id),
                List.of(reloaded.getStatus(), reloaded.getAssignee(), reloaded.getApprovedBy()));
    }

    private static Screen screen(String button) {
        // Fails when no screen has that label.
        return screens().filter(s -> s.button().equals(button)).findFirst().orElseThrow();
    }

    /**
     * The three kinds of approve checks, each with the names its form stores: "NONE" counted as
     * missing (security and seven more), blank counted as missing (interpreter), and one shared
     * alert (gift store and audio-visual).
     */
    static Stream<Object[]> alertKinds() {
        // The messages in order: no row selected, a row without an assignee, and a row with an
        // assignee but no approver.
        List<String> each = List.of("Please select a row :)", "You're missing an Assignee.", "You're missing who Approved.");
        String shared = "Please select a row, and enter Assigned By and Assignee.";
        return Stream.of(
            new Object[] {screen("Security"), each},
            new Object[] {screen("Interpreter"), each},
            new Object[] {screen("Gift Store"), List.of(shared, shared, shared)});
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("alertKinds")
    void approveAlertsWithoutRowOrName(Screen s, List<String> alerts) {
        String id = store(s);
        TableView<ServiceRequest> table = open(s);
        // Pressed before any row is selected.
        assertEquals(alerts.get(0), approve());
        ServiceRequest row = row(table, id);
        interact(() -> table.getSelectionModel().select(row));
        assertEquals(alerts.get(1), approve());
        // Only the assignee is typed, so the approver is still absent on the last press.
        type(table, s.assignee(), row, "asg" + id);
        assertEquals(alerts.get(2), approve());
    }

    @Test
    void audioVisualOffersUsersOfItsGroup() {
        long n = System.nanoTime();
        // One user in the audio-visual group and one outside it; the drop-down must offer the
        // first group's users and no others.
        User tech = User.registerUser("avtech" + n, "pw", "avtech" + n + "@example.org", "Audio-Visual Services");
        User other = User.registerUser("other" + n, "pw", "other" + n + "@example.org", "Maintenance");
        try {
            Screen s = screen("Audio-Visual");
            String id = store(s);
            TableView<ServiceRequest> table = open(s);
            int index = table.getItems().indexOf(row(table, id));
            TableColumn<ServiceRequest, String> assignee = column(table, "assignee");
            interact(() -> {
                // The table makes cells only for rows and columns in view, so the target is
                // scrolled into sight before its cell is looked up.
                table.scrollTo(index);
                table.scrollToColumn(assignee);
            });
            // The cell is matched by column and row index, since cells are reused between rows.
            TableCell<?, ?> cell = from(table).lookup(".table-cell")
                    .match((TableCell<?, ?> c) -> c.getTableColumn() == assignee && c.getIndex() == index).query();
            clickOn(cell); // selects the row
            clickOn(cell); // starts editing: the cell shows its drop-down
            ComboBox<String> choices = from(table).lookup(".combo-box").queryComboBox();
            // The choices are user IDs and must equal, as a set, the keys of the group's users.
            assertEquals(User.getAllUsersAsGroup("Audio-Visual Services").keySet(), new HashSet<>(choices.getItems()));

            // Opens the drop-down and picks the user with the arrow keys and Enter (a click into the
            // drop-down works as well, but without a window manager the pointer takes the focus).
            clickOn(choices);
            // Presses Down at most once per choice, stopping once the technician's ID is the
            // value.
            for (int i = 0; i < choices.getItems().size() && !tech.getID().equals(choices.getValue()); i++) {
                // This type is the robot's key press, not the cell-commit helper above.
                type(KeyCode.DOWN);
            }
            type(KeyCode.ENTER);
            // The stored assignee is the chosen user's ID.
            assertEquals(tech.getID(), AudioVisualService.getAllAudioVisualService().get(id).getAssignee());
        } finally {
            // Both users are removed by ID even if the test failed.
            User.deleteUserByID(tech.getID());
            User.deleteUserByID(other.getID());
        }
    }
}
