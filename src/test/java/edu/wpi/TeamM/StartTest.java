/*
 * Checks the state the kiosk starts in: the bundled map loaded into the database row for row, the
 * default admin and staff users with hashed passwords, and the main screen with its clock and
 * buttons.
 */
package edu.wpi.TeamM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.userdata.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.ResultSet;

import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

class StartTest extends KioskTest {

    private static long lines(String resource) throws Exception {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(Mapp.class.getResourceAsStream(resource)))) {
            // One is taken off for the header line, so a file with a header and three rows counts
            // 3, matching the table's row count.
            return reader.lines().count() - 1;
        }
    }

    @Test
    void startGivesMapUsersAndMainScreen() throws Exception {
        load("views/MainScreen.fxml");
        assertEquals(lines("maps/MapMAllNodes.csv"), Database.getRowCount("NODES"));
        assertEquals(lines("maps/MapMAllEdges.csv"), Database.getRowCount("EDGES"));
        assertEquals("MSERV00903", Node.getNode("MSERV00903").getNodeID());

        ResultSet stored = Database.executeQuery("SELECT PASSWORD FROM USERS WHERE USERNAME = 'admin'");
        // The cursor starts before the first row, so next must move onto it before getString can
        // read.
        stored.next();
        // SHA-256 of "admin" as hex
        assertEquals("8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918", stored.getString(1));
        User admin = User.getUserByUsername("admin");
        assertTrue(admin.isPasswordCorrect("admin"));
        assertFalse(admin.isPasswordCorrect("staff"));
        assertTrue(User.getUserByUsername("staff").isPasswordCorrect("staff"));

        Label clock = find("clockLabel");
        assertFalse(clock.getText().isEmpty());
        // The lookup counts every Button node in the view, so adding or removing a button changes
        // the expected three.
        assertEquals(3, from(root()).lookup((javafx.scene.Node node) -> node instanceof Button).queryAll().size());
        assertNotNull(find("pathFindingButton"));
    }
}
