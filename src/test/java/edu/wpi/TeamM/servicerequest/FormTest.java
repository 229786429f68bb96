package edu.wpi.TeamM.servicerequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXComboBox;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Node;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

/** What the form tests share: filling a form, pressing its buttons and reading the row it stored. */
abstract class FormTest extends KioskTest {
    static final String DEPT = "MDEPT00103";
    static final String REST = "MREST00102";
    private static final String CONFIRMED = "Your request is being processed. Your confirmation ID is";

    void type(String fxId, String text) {
        TextInputControl field = find(fxId);
        interact(() -> field.setText(text));
    }

    /** Selects the node with this ID among the items the form filled its box with. */
    void pickNode(String fxId, String nodeId) {
        JFXComboBox<Node> box = find(fxId);
        interact(() -> box.setValue(box.getItems().stream()
                .filter(node -> node.getNodeID().equals(nodeId)).findFirst().orElseThrow()));
    }

    @SuppressWarnings("unchecked")
    void choose(String fxId, Object value) {
        interact(() -> ((ComboBox<Object>) find(fxId)).setValue(value));
    }

    /** Fires a button that opens another view. */
    void open(String fxId) {
        interact(((Button) find(fxId))::fire);
    }

    /** Fires the button as a click would and returns the alert's text. */
    String press(String fxId) {
        Button button = find(fxId);
        Platform.runLater(button::fire);
        return closeAlert();
    }

    /** Fires the submit button and returns the ID the confirmation gives. */
    int submit() {
        String text = press("submitButton");
        assertTrue(text.startsWith(CONFIRMED), text);
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    /** Submits, checks that one row was added and returns the row of the confirmed ID. */
    Map<String, String> submitAndRead(String table) throws Exception {
        int before = Database.getRowCount(table);
        int id = submit();
        assertEquals(before + 1, Database.getRowCount(table));
        return row(table, id);
    }

    static Map<String, String> row(String table, String key, int id) throws Exception {
        Map<String, String> row = new HashMap<>();
        try (PreparedStatement statement =
                     Database.connection.prepareStatement("SELECT * FROM " + table + " WHERE " + key + " = ?")) {
            statement.setInt(1, id);
            ResultSet rs = statement.executeQuery();
            assertTrue(rs.next(), table + " has no row " + id);
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.put(meta.getColumnName(i), rs.getString(i));
            }
        }
        return row;
    }

    static Map<String, String> row(String table, int id) throws Exception {
        return row(table, "ID", id);
    }
}
